/*
 * Shows the settings screen built from the preferences XML resource, in the light Sherlock theme.
 */
package com.selravo.senegalnews.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.selravo.senegalnews.R;

/**
 * The settings: number of news items, the weather text colours and the temperature unit.
 */
public class PreferencesActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views created there use it.
		setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
