/*
 * Click handler bound to a YTActivity; all it does is finish that activity.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class ExitVideoClickListener implements View.OnClickListener {
  final YTActivity activity;

  ExitVideoClickListener(final YTActivity activity) {
    this.activity = activity;
  }

  /**
   * Closes the video screen with no result set, so Player gets RESULT_CANCELED and plays the next
   * entry.
   */
  @Override
  public final void onClick(final View v) {
    activity.finish();
  }
}
