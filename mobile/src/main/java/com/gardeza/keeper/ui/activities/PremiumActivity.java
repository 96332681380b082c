/*
 * Buys Constants.DONATE_SKU through the IabHelper held by InAppPurchasesManager and reports the
 * outcome. The donate button starts the purchase flow. The billing result comes back in
 * onActivityResult, which passes it to the helper first and to the superclass only when the helper
 * does not take it. On success the premium preference is set and the activity closes with
 * RESULT_OK and EXTRA_PREMIUM true; otherwise it stays open and shows a toast with the result
 * message.
 */
package com.gardeza.keeper.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;
import com.gardeza.keeper.managers.InAppPurchasesManager;
import com.gardeza.keeper.managers.PreferencesManager;
import com.gardeza.keeper.utils.IabHelper;
import com.gardeza.keeper.utils.IabResult;
import com.gardeza.keeper.utils.Log;
import com.gardeza.keeper.utils.Purchase;

/**
 * Donate screen: buys Constants.DONATE_SKU and returns EXTRA_PREMIUM on success.
 */
public class PremiumActivity extends BaseActivity {

	private IabHelper mHelper;

	public static Intent newInstance(Activity activity, String source) {
		Intent intent = new Intent(activity, PremiumActivity.class);
		intent.putExtra(Constants.EXTRA_PREMIUM_SRC, source);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium);
		setTitle(R.string.donate);
		mHelper = InAppPurchasesManager.getInstance(getApplicationContext()).getHelper();
		findViewById(R.id.btn_donate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHelper.launchPurchaseFlow(PremiumActivity.this, Constants.DONATE_SKU, Constants.PLAY_UNLOCK_CODE,
						mPurchaseListener);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Because this is a field initializer, the listener exists before onCreate wires the button.
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(this, "onIabPurchaseFinished result=" + result.isSuccess());
			// purchase is read only after isSuccess, through the short-circuit; a successful
			// purchase of another sku is treated as a failure.
			if (result.isSuccess() && Constants.DONATE_SKU.equals(purchase.getSku())) {
				PreferencesManager.setPremium(true, getApplicationContext());
				setResult(RESULT_OK, new Intent().putExtra(Constants.EXTRA_PREMIUM, true));
				finish();
			} else {
				Toast.makeText(PremiumActivity.this, getString(R.string.premium_failed, result.getMessage()),
						Toast.LENGTH_LONG).show();
			}
		}
	};
}
