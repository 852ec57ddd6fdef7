// Stand-in for Google Play services' wearable data layer (not on these machines): a message as received.
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String mPath;
    private final byte[] mData;

    MessageEvent(String path, byte[] data) {
        mPath = path;
        mData = data;
    }

    public String getPath() {
        return mPath;
    }

    public byte[] getData() {
        return mData;
    }
}
