// Stand-in for Google Play services' Wear data layer: a stored item, its uri is "wear:" + path.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {

    private final String mPath;
    final DataMap mDataMap;

    DataItem(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return Uri.parse("wear:" + mPath);
    }
}
