/*
 * Confirms the storage choice. With nothing chosen it only shows a toast. A label ending in a
 * period sets the matching path as the storage root and continues with the stored flag, and any
 * other label resets the choice and ends the activity.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.widget.Toast;

final class StorageConfirmListener implements DialogInterface.OnClickListener {

	final UpdateCList list;
	final String flag;

	StorageConfirmListener(UpdateCList updateCList, String flag) {
		super();
		this.list = updateCList;
		this.flag = flag;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// -1 means no storage has been chosen yet.
		if (this.list.selectedStorage != -1) {

			// storageLabels and storagePaths are parallel arrays indexed by selectedStorage; the
			// trailing period on the label is the only test of whether the choice is usable.
			if (this.list.storageLabels[this.list.selectedStorage].endsWith(".")) {
				DeviceUtil.setStorageRoot(this.list.storagePaths[this.list.selectedStorage]);
				Toast.makeText(this.list.getApplicationContext(), "Choose " + this.list.storageLabels[this.list.selectedStorage],
						Toast.LENGTH_SHORT).show();
				this.list.continueWithPath(flag);
			} else {
				// The choice is reset to -1 before the activity finishes.
				this.list.selectedStorage = -1;
				Toast.makeText(this.list.getApplicationContext(), "Storage insufficient!",
						Toast.LENGTH_SHORT).show();
				this.list.finish();
			}
		} else {
			Toast.makeText(this.list.getApplicationContext(), "You have to choose storage first!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
