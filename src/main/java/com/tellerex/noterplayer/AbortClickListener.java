/*
 * Handles the abort button of the camera dialog: it shows the camera request text as a long toast,
 * sets the shared static state to "menu" and finishes the owning activity.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.widget.Toast;

final class AbortClickListener implements DialogInterface.OnClickListener {
	final CameraPermissionDialog dialog;
	AbortClickListener(CameraPermissionDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.dialog.activity.context, R.string.camera_request1, Toast.LENGTH_LONG).show();
        wusjpmain.state = "menu";
        this.dialog.activity.finish();
    }
}
