// Stand-in for Google Play services' wearable data layer (not on these machines): a data item's map.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.mDataMap);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
