/*
 * Drives the donate flow end to end under Robolectric. It opens PremiumActivity from
 * MainActivity's side menu and taps donate twice: first while IabHelper holds no purchase, then
 * with the donate SKU recorded. It then hands PremiumActivity's result back to MainActivity and
 * checks that the ad banner and the donate row disappear.
 */
package com.gardeza.keeper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;
import com.gardeza.keeper.TestSupport;
import com.gardeza.keeper.managers.PreferencesManager;
import com.gardeza.keeper.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	// Unpaid the purchase fails and nothing changes; a purchase makes MainActivity premium.
	@Test
	public void donateFailsUnpaidAndPurchaseMakesMainPremium() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView sideMenu = (ListView) main.findViewById(R.id.lv_side_menu);
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		// The donate row is found by its text because premium removes it; performItemClick takes
		// both position and id, and both get that index.
		int donate = indexOf(sideMenu.getAdapter(), R.string.donate);
		sideMenu.performItemClick(null, donate, donate);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PremiumActivity.class.getName(), started.intent.getComponent().getClassName());

		PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, started.intent).setup().get();
		// With no SKU recorded, the purchase flow reports failure, so a toast appears and the
		// activity stays open and not premium.
		premium.findViewById(R.id.btn_donate).performClick();
		assertNotNull(ShadowToast.getLatestToast());
		assertFalse(PreferencesManager.isPremium(premium));
		assertFalse(premium.isFinishing());

		// Recording the donate SKU makes the next purchase flow succeed at once, so this click
		// finishes with RESULT_OK, EXTRA_PREMIUM set and premium stored.
		IabHelper.setTestPurchases(Constants.DONATE_SKU);
		premium.findViewById(R.id.btn_donate).performClick();
		assertTrue(premium.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());
		Intent data = shadowOf(premium).getResultIntent();
		assertTrue(data.getBooleanExtra(Constants.EXTRA_PREMIUM, false));
		assertTrue(PreferencesManager.isPremium(premium));

		// MainActivity learns of the purchase only through this result, reusing the intent it
		// started PremiumActivity with.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		assertEquals(-1, indexOf(sideMenu.getAdapter(), R.string.donate));
	}

	/**
	 * Compares each adapter item with the boxed resource id by equals, and gives -1 when none
	 * matches.
	 */
	private static int indexOf(ListAdapter adapter, int textId) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).equals(textId))
				return i;
		return -1;
	}
}
