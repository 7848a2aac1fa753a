package com.tellerex.noterplayer;

import android.content.DialogInterface;

/**
 * resume: nothing to do, the dialog just closes
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final CameraPermissionDialog dialog;
	CancelClickListener(CameraPermissionDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * A button click dismisses the dialog by default, so no code is needed.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
    }
}
