package com.gardeza.keeper.managers;

import android.content.Context;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.utils.IabHelper;

/**
 * Handles all interaction with Google Play in-app billing
 * 
 */
public class InAppPurchasesManager {

	private static InAppPurchasesManager INSTANCE;

	private IabHelper mHelper;

	/**
	 * Billing key is passed once here; the helper keeps it for purchase verification.
	 */
	public InAppPurchasesManager(Context context) {
		mHelper = new IabHelper(context, Constants.PUBLIC_KEY);
	}

	public IabHelper getHelper() {
		return mHelper;
	}

	/**
	 * Returns singleton of InAppPurchasesManager
	 * 
	 * @param context
	 * @return
	 */
	public static InAppPurchasesManager getInstance(Context context) {
		// Not synchronized; only the first context passed is ever used.
		if (INSTANCE == null) {
			INSTANCE = new InAppPurchasesManager(context);
		}
		return INSTANCE;
	}

}
