package com.tellerex.noterplayer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * This class is to read all preference definitions and save the key-value pairs as settings
 */
public class pref extends PreferenceActivity {
	/**
	 * Preference values are saved to the default shared preferences under each key.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// R.xml.pref is the XML document showing the layout reference
		addPreferencesFromResource(R.xml.pref);
	}
}
