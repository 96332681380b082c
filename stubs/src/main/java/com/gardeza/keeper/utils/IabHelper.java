/*
 * Stand-in for Google Play in-app billing (IabHelper), which no machine here has. It answers unpaid:
 * setup succeeds, the inventory holds no purchase and a purchase flow fails, unless a test set a
 * purchase. The licence key is kept, never checked.
 */
package com.gardeza.keeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    /** Purchased SKUs of this process; only tests write it (setTestPurchases). */
    private static final Set<String> sPurchases = new HashSet<>();

    private final String mBase64Key;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64Key) {
        mBase64Key = base64Key;
    }

    /** Test-only: replaces the purchased SKUs (none clears them). */
    public static void setTestPurchases(String... skus) {
        sPurchases.clear();
        sPurchases.addAll(Arrays.asList(skus));
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."),
                new Inventory(sPurchases));
    }

    /**
     * Answers at once and shows no purchase screen, unlike Play billing, which reports through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        if (sPurchases.contains(sku))
            listener.onIabPurchaseFinished(new IabResult(true, "Success"), new Purchase(sku));
        else
            listener.onIabPurchaseFinished(new IabResult(false, "Google Play billing is not available"), null);
    }

    /** This stand-in starts no activity, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
