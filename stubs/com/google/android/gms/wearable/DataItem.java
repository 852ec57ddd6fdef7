// Stand-in for Google Play services' wearable data layer (not on these machines): a data item at its
// path on the peer node.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    final DataMap mDataMap;
    private final Uri mUri;

    DataItem(PutDataRequest request) {
        mDataMap = request.mDataMap;
        mUri = Uri.parse("wear://peer" + request.mPath);
    }

    public Uri getUri() {
        return mUri;
    }
}
