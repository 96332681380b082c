// Stand-in for Google Play services' Wear data layer: the items a query found.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class DataItemBuffer {

    private final Status mStatus;
    private final List<DataItem> mItems;

    DataItemBuffer(Status status, List<DataItem> items) {
        mStatus = status;
        mItems = items;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mItems.size();
    }

    public DataItem get(int index) {
        return mItems.get(index);
    }

    // Nothing to free in-process.
    public void release() {
    }
}
