/*
 * Array adapter over strings that takes its row views from ArrayAdapter using mylistviewitem and
 * restyles the text of each row.
 */
package com.tellerex.noterplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class StyledListAdapter extends ArrayAdapter
{
	final Player player;
	StyledListAdapter(Player player, Context context, String[] values)
	{
		super(context, R.layout.mylistviewitem, values);
		this.player=player;
	}

	@Override public final View getView(int position, View convertView, ViewGroup parent)
	{
		// The base class creates or recycles the row and binds the string. The 20sp size, dark
		// grey color and 10-pixel left padding are set again on every call, so recycled rows also
		// get them.
		View v=super.getView(position, convertView, parent);
		TextView textView=(TextView)v.findViewById(android.R.id.text1);
		textView.setTextSize(20);
		textView.setTextColor(Color.parseColor("#404040"));
		textView.setPadding(10,0,0,0);
		return v;
	}
}
