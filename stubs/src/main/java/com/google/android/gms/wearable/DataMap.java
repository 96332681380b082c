// Stand-in for Google Play services' Wear data layer: the key-value map of a data item.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values in a plain HashMap; integer lists are copied on put and get, and equality compares
 * stored entries.
 */
public class DataMap {

    private final Map<String, Object> mValues = new HashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        mValues.put(key, new ArrayList<>(value));
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Integer> getIntegerArrayList(String key) {
        Object value = mValues.get(key);
        return value instanceof ArrayList ? new ArrayList<>((ArrayList<Integer>) value) : null;
    }

    // The data layer's copies of a map.
    void putAll(DataMap dataMap) {
        mValues.putAll(dataMap.mValues);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataMap && mValues.equals(((DataMap) other).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
