/*
 * Checks that clicking the first row of the settings screen, opened from MainActivity's side menu,
 * stores the never-rate flag. It then checks that PreferencesManager declines the rate-me prompt
 * even with the launch count at LAUNCHES_UNTIL_PROMPT.
 */
package com.gardeza.keeper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;
import com.gardeza.keeper.TestSupport;
import com.gardeza.keeper.managers.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	// Settings opens from the side menu; ticking the rate-me setting stops the prompt for good.
	@Test
	public void rateMeSettingIsStoredAndStopsThePrompt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView sideMenu = (ListView) main.findViewById(R.id.lv_side_menu);
		// Here the settings position comes from the fixed SIDE_MENU_TEXTS list rather than from
		// the adapter.
		int settingsRow = Constants.SIDE_MENU_TEXTS.indexOf(R.string.settings);
		sideMenu.performItemClick(null, settingsRow, settingsRow);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// The preference fragment is placed in android.R.id.content, the activity's root
		// container.
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		ListView list = fragment.getListView();
		assertTrue(list.isShown());
		// Row 0 is expected to be the rate-me setting, and one click must store RATE_ME_NEVER_PREF
		// as true.
		list.performItemClick(null, 0, 0);

		// Opens the same named preferences file the settings screen wrote, through MainActivity's
		// context.
		SharedPreferences prefs = main.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean(Constants.RATE_ME_NEVER_PREF, false));
		// Sets the launch count to LAUNCHES_UNTIL_PROMPT and the stored date to 1. commit writes
		// synchronously, so shouldShowRateMe reads these values.
		prefs.edit().putLong(Constants.RATE_ME_COUNT_PREF, Constants.LAUNCHES_UNTIL_PROMPT)
				.putLong(Constants.RATE_ME_DATE_PREF, 1).commit();
		assertFalse(PreferencesManager.shouldShowRateMe(main));
	}
}
