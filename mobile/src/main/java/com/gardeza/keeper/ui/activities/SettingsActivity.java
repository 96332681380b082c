/*
 * Shows the preferences declared in R.xml.preferences in a PreferenceFragment that fills the
 * content area. The fragment reads and writes the file named by Constants.PREFS_NAME, not the
 * default preferences.
 */
package com.gardeza.keeper.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;

/**
 * Settings screen over the app's preferences file (Constants.PREFS_NAME).
 */
public class SettingsActivity extends BaseActivity {

	public static Intent create(Context context) {
		return new Intent(context, SettingsActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings);
		// After recreation the fragment manager restores the fragment, so a new one is created
		// only on first start.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This must come before addPreferencesFromResource so the preferences bind to that
			// file.
			getPreferenceManager().setSharedPreferencesName(Constants.PREFS_NAME);
			addPreferencesFromResource(R.xml.preferences);
		}
	}
}
