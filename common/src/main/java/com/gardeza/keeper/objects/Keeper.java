/*
 * Holds one note in four public fields and converts it to and from a Wear DataMap. The DataMap
 * constructor reads the same four keys that toDataMap writes, so a note written on one side and
 * read on the other keeps its id, title, content and order.
 */
package com.gardeza.keeper.objects;

import com.gardeza.keeper.utils.Constants;
import com.google.android.gms.wearable.DataMap;

/**
 * One note: stored in the phone's database and shared with the watch as a DataMap.
 */
public class Keeper {

    public int id;
    public String title;
    public String content;
    public int order;

    /**
     * Leaves id and order at 0 and title and content null; callers fill in the fields.
     */
    public Keeper() {
    }

    public Keeper(DataMap dataMap) {
        id = dataMap.getInt(Constants.EXTRA_SHARED_ID);
        title = dataMap.getString(Constants.EXTRA_SHARED_TITLE);
        content = dataMap.getString(Constants.EXTRA_SHARED_CONTENT);
        order = dataMap.getInt(Constants.EXTRA_SHARED_ORDER);
    }

    public void toDataMap(DataMap dataMap) {
        dataMap.putInt(Constants.EXTRA_SHARED_ID, id);
        dataMap.putString(Constants.EXTRA_SHARED_TITLE, title);
        dataMap.putString(Constants.EXTRA_SHARED_CONTENT, content);
        dataMap.putInt(Constants.EXTRA_SHARED_ORDER, order);
    }

    @Override
    public String toString() {
        return "Keeper{id=" + id + ", title=" + title + ", content=" + content + ", order=" + order + "}";
    }
}
