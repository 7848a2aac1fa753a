/*
 * Toggles a course row's checkbox on tap, records the new state by position in CourseListAdapter's
 * shared checkedStates, and has the list refresh its selection count.
 */
package com.tellerex.noterplayer;

import android.view.View;
import android.widget.AdapterView;

final class ItemCheckToggleListener implements AdapterView.OnItemClickListener {

	final UpdateCList list;
	ItemCheckToggleListener(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
		// Each row view must carry a ListItemViews tag; the state is keyed by the position i, not
		// by the row id j.
		ListItemViews listItemViews = (ListItemViews) view.getTag();
		listItemViews.checkBox.toggle();
		CourseListAdapter.checkedStates.put(i, listItemViews.checkBox.isChecked());
		this.list.updateSelectionCount();
	}



}
