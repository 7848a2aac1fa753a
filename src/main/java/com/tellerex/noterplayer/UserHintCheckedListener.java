/*
 * Reacts to the select-all checkbox. Checking it selects every course and then shows a hint that
 * can only be closed with OK. Unchecking it deselects all courses without a dialog.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.widget.CompoundButton;

final class UserHintCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UpdateCList list;

    UserHintCheckedListener(final UpdateCList list) {
        this.list = list;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Selection happens before the dialog, so the list is already updated behind the hint.
            list.selectAllCourses();
            new AlertDialog.Builder(this.list.context)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.user_hint_sall)
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            list.deselectAllCourses();
        }
    }
}
