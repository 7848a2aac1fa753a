/*
 * Handles an incoming file or link. If the main screen's state is neither "init" nor "exit", a
 * toast says a paused course is being resumed and that the old course must be closed before a new
 * one can play. Otherwise, data whose last path segment ends in "npl" becomes wusjpmain.launchUrl
 * and wusjpmain is started.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class FileAssoc extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		if (wusjpmain.state.equalsIgnoreCase("init") == false && wusjpmain.state.equalsIgnoreCase("exit") == false) {
    		// A duration of 1 equals Toast.LENGTH_LONG.
    		Toast toast = Toast.makeText(this, "回到之前暫停播放的課程...\n若要播放新課程,請先關閉舊課程,謝謝!", 1);
    		toast.show(); 
		} else {
			if (getIntent().getData() != null) {
				String lastPathSegment = getIntent().getData().getLastPathSegment();
				if (lastPathSegment.endsWith("npl") == true) {
					// The scheme-specific part is kept in encoded form, so escapes in the link
					// survive into launchUrl.
					wusjpmain.launchUrl = getIntent().getData().getScheme() + ":" + getIntent().getData().getEncodedSchemeSpecificPart();
					startActivity(new Intent(this, wusjpmain.class));
				} else {
					getIntent().getData().getPath();
				}
			}
		}
		// The activity always finishes, whichever branch ran.
		this.finish();
	}
}
