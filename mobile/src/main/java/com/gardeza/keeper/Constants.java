/*
 * Holds the string keys, request codes and list constants shared across the app: intent extra
 * keys, the preference names that PreferencesManager reads and writes, and the paths under which
 * WearableConnector publishes data items. The two side-menu lists each hold five entries in
 * matching positions, so the icon at an index belongs to the text at the same index.
 */
package com.gardeza.keeper;

import java.util.Arrays;
import java.util.List;

/**
 * General application constants
 * 
 */
public class Constants {

	public static final String DONATE_SKU = "donative";

	public static final String EXTRA_SHARED_ID = "extra_id";
	public static final String EXTRA_SHARED_CONTENT = "extra_content";
	public static final String EXTRA_SHARED_TITLE = "extra_title";
	/**
	 * Key must match what the receiving screen reads.
	 */
	public static final String EXTRA_SHARED_ORDER = "extra_order";

	public static final String PROVIDER_AUTHORITY = "com.gardeza.keeper";

	public static final int REQUEST_CODE_CREATE = 1;
	public static final int REQUEST_CODE_PURCHASE = 2;

	/**
	 * KeepersManager.updateKeepersOrder compares its originalEntryId with this value and skips
	 * setting the moved row's order when they are equal.
	 */
	public static final int INVALID_ID = -1;

	public static final int PLAY_UNLOCK_CODE = 10001;

	public static final String GOOGLE_PLAY_LINK = "market://details?id=com.gardeza.keeper";

	// Days before displaying rate me dialog
	public static final int DAYS_UNTIL_PROMPT = 3;

	// Launches before displaying rate me dialog
	public static final int LAUNCHES_UNTIL_PROMPT = 7;

	// Preference names
	public static final String PREFS_NAME = "keeper_free_preferences";
	/**
	 * PreferencesManager.shouldShowRateMe adds one to this stored launch count on each call until
	 * the never-show flag is set.
	 */
	public static final String RATE_ME_COUNT_PREF = "launch_count";
	/**
	 * Holds the first launch time in milliseconds; a stored 0 (the default) is read as unset and
	 * replaced with the current time.
	 */
	public static final String RATE_ME_DATE_PREF = "date_first_launch";
	public static final String RATE_ME_NEVER_PREF = "dontshowagain";

	// Property identifying the app as premium
	public static final String PREMIUM = "premium";

	// Extras for wearable
	public static final String EXTRA_KEEPERS = "extra_keepers";
	public static final String EXTRA_KEEPERS_PICKED = "extra_keepers_picked";
	public static final String EXTRA_PREMIUM = "extra_premium";
	public static final String EXTRA_PREMIUM_SRC = "premium_src";

	/**
	 * WEAR_KEEPERS_PATH carries the list of keeper ids. The keeper id is appended to
	 * WEAR_KEEPER_PATH, which ends in a slash, so id 12 gives "/keepers/12".
	 */
	public static final String WEAR_MESSAGE_PATH = "/message";
	public static final String WEAR_KEEPERS_PATH = "/keepers_list";
	public static final String WEAR_KEEPER_PATH = "/keepers/";

	// Google play public key
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgpFLqiMoYZ7bZ3JJGYJlEyiI+WJ2BSUZyaYkkTiRoIuKzXCuqcCGIJn+tqAXorHEtJ83tjdp8zftZrAETkV9lz8AIaaCJI7HGPnTUBnqjmsQHayq9Q7GUZvsazw5X0NIaFZhvtuPFKwTyvLpdNXaiHWHF2EQHcpZGpGNNNeu05eSbKsW+hozSRKHpknG1lNZinFc2GARuiPQe+j6Imi+Z67bgE++zT5/WfO93EHc6xj6IvHwOymwkZxnphqO1rwRGhkJKhKvcNscvGqzO0RiroVp3xTfLm/eevqdc6VcD0l5L8c5lz8JrDal9T4C1nTL5np/KKr/krr58lvvvSd+yQIDAQAB";

	/**
	 * Constant showing which menu should be displayed in side menu
	 * 
	 */
	public static final List<Integer> SIDE_MENU_TEXTS = Arrays.asList(R.string.opt_create_note, R.string.rate_us, R.string.donate, R.string.settings, R.string.share_us);

	/**
	 * Must stay in step with SIDE_MENU_TEXTS, since entries are paired by index.
	 */
	public static final List<Integer> SIDE_MENU_ICONS = Arrays.asList(R.drawable.ic_add_dark, R.drawable.ic_rate, R.drawable.donate, R.drawable.ic_action_settings, R.drawable.ic_action_share_dark);
}
