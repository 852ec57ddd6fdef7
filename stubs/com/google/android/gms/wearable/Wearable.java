// Stand-in for Google Play services' wearable data layer (not on these machines): the entry points.
package com.google.android.gms.wearable;

public class Wearable {
    public static final Object API = new Object();
    public static final DataApi DataApi = new DataApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
}
