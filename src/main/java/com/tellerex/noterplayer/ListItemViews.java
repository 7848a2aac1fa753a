/*
 * Groups the title, subtitle, icon and checkbox views of one list row.
 */
package com.tellerex.noterplayer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemViews {
	TextView titleView;
	TextView subtitleView;
	ImageView icon;
	CheckBox checkBox;
}
