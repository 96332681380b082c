/*
 * Stand-in for Google Play in-app billing (Inventory): the SKUs owned when it was queried.
 */
package com.gardeza.keeper.utils;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

    private final Set<String> mSkus;

    Inventory(Set<String> skus) {
        mSkus = new HashSet<>(skus);
    }

    /**
     * Holds no purchase details.
     */
    public boolean hasPurchase(String sku) {
        return mSkus.contains(sku);
    }
}
