// Stand-in for Google Play services' wearable data layer (not on these machines): a data item to put.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String mPath;
    final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }
}
