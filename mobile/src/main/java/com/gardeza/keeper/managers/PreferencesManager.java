package com.gardeza.keeper.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.utils.Log;

/**
 * Handles all preference reads and writes
 * 
 */
public class PreferencesManager {

	/**
	 * Const for logs
	 */
	private final static String TAG = "PreferencesManager";

	/**
	 * Indicates, if should display rate me dialog
	 * 
	 * @param context
	 * @return
	 */
	public static boolean shouldShowRateMe(Context context) {
		boolean showDialog = false;
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		// Once the user opts out, the counter and first-launch date stop updating.
		if (prefs.getBoolean(Constants.RATE_ME_NEVER_PREF, false)) {
			showDialog = false;
		} else {
			SharedPreferences.Editor editor = prefs.edit();

			// Increment launch counter
			long launch_count = prefs.getLong(Constants.RATE_ME_COUNT_PREF, 0) + 1;
			editor.putLong(Constants.RATE_ME_COUNT_PREF, launch_count);
			Log.d(TAG, "launchCount=" + launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong(Constants.RATE_ME_DATE_PREF, 0);
			// Zero means never stored; the first call records the current time.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong(Constants.RATE_ME_DATE_PREF, date_firstLaunch);
			}

			// Wait at least n days before opening
			editor.commit();
			if (launch_count >= Constants.LAUNCHES_UNTIL_PROMPT) {
				// 3 days * 24 * 60 * 60 * 1000 = 259,200,000 ms, within int range. Both the launch
				// and day thresholds must be met.
				if (System.currentTimeMillis() >= date_firstLaunch + (Constants.DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
					showDialog = true;
				}
			}
		}
		return showDialog;
	}

	/**
	 * Disables rate me dialog
	 * 
	 * @param context
	 */
	public static void neverShowRateMe(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(Constants.RATE_ME_NEVER_PREF, true);
		editor.commit();
	}

	/**
	 * Marks application as premium
	 * 
	 * @param premium
	 * @param context
	 */
	public static void setPremium(boolean premium, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(Constants.PREMIUM, premium);
		editor.commit();
	}

	/**
	 * Indicates, if this is premium version
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPremium(Context context) {
		// Defaults to false when never set.
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, 0);
		return prefs.getBoolean(Constants.PREMIUM, false);
	}
}
