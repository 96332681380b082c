/*
 * Stand-in for Google Play in-app billing (Purchase): the SKU a purchase flow bought.
 */
package com.gardeza.keeper.utils;

public class Purchase {

    private final String mSku;

    /**
     * Keeps only the SKU.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
