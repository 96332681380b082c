package com.gardeza.keeper.utils;

import android.os.Build;

public class Utils {

	/**
	 * True on Android 3.x (API 11 to 13)
	 */
	public static boolean isHoneycomb() {
		// Both bounds are inclusive; API 14 and later give false.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2;
	}
}
