/*
 * Shows the settings screen built from the same preference XML whose defaults Principal applies at
 * startup.
 */
package com.lorleto.warriorsoulcrono;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.general_settings);
	}
}
