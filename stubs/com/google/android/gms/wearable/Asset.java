// Stand-in for Google Play services' wearable data layer (not on these machines): binary data sent with a data item.
package com.google.android.gms.wearable;

public class Asset {
    private final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }

    public byte[] getData() {
        return mData;
    }
}
