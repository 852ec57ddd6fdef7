// Stand-in for Google Play services' wearable data layer (not on these machines): typed values by key;
// an absent key reads as null, or 0 for an int.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> mMap = new HashMap<>();

    /**
     * A getter whose key holds another type throws ClassCastException through this unchecked cast,
     * where the real DataMap logs a type warning and returns null or the default.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(String key) {
        return (T) mMap.get(key);
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public String getString(String key) {
        return get(key);
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public int getInt(String key) {
        Integer value = get(key);
        return value == null ? 0 : value;
    }

    public void putLong(String key, long value) {
        mMap.put(key, value);
    }

    public void putStringArray(String key, String[] value) {
        mMap.put(key, value);
    }

    public String[] getStringArray(String key) {
        return get(key);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        mMap.put(key, value);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return get(key);
    }

    public void putDataMap(String key, DataMap value) {
        mMap.put(key, value);
    }

    public DataMap getDataMap(String key) {
        return get(key);
    }

    public void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        mMap.put(key, value);
    }

    public ArrayList<DataMap> getDataMapArrayList(String key) {
        return get(key);
    }

    public void putAsset(String key, Asset value) {
        mMap.put(key, value);
    }

    public Asset getAsset(String key) {
        return get(key);
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
