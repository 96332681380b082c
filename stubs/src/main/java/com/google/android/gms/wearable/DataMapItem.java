// Stand-in for Google Play services' Wear data layer: a data item read as a DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap mDataMap = new DataMap();

    private DataMapItem(DataItem item) {
        // A copy, so changing it leaves the stored item as it was.
        mDataMap.putAll(item.mDataMap);
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
