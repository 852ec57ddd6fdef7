// Stand-in for Google Play services' wearable data layer (not on these machines): a changed data item.
package com.google.android.gms.wearable;

public class DataEvent {
    public static final int TYPE_CHANGED = 1;
    private final DataItem mItem;

    DataEvent(DataItem item) {
        mItem = item;
    }

    public int getType() {
        return TYPE_CHANGED;
    }

    public DataItem getDataItem() {
        return mItem;
    }
}
