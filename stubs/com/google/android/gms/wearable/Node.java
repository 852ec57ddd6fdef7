// Stand-in for Google Play services' wearable data layer (not on these machines): a connected device.
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
