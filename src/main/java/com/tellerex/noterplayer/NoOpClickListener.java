/*
 * Dialog button handler that does nothing itself. The press only has AlertDialog's default effect
 * of closing the dialog.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

  final InAppActivity activity;

  NoOpClickListener(final InAppActivity referenceA) {
    this.activity = referenceA;
  }

  @Override
  public final void onClick(final DialogInterface arg0, final int arg1) {
  	return;
  }
}
