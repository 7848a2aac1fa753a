/*
 * Dialog button handler that asks the system for the camera permission on behalf of wusjpmain,
 * whose permission callback carries on once the user has answered.
 */
package com.tellerex.noterplayer;

import android.Manifest;
import android.content.DialogInterface;

final class CameraPermissionListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    CameraPermissionListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        // 125 is wusjpmain's cameraRequestCode: onRequestPermissionsResult opens the menu (or the face
        // unlock) once the camera is allowed.
        activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, 125);
    }
}
