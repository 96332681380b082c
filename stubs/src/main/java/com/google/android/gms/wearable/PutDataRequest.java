// Stand-in for Google Play services' Wear data layer: an item to put, with its own copy of the map.
package com.google.android.gms.wearable;

public class PutDataRequest {

    final String mPath;
    final DataMap mDataMap = new DataMap();

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap.putAll(dataMap);
    }
}
