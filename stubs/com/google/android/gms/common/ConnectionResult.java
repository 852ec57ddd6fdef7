// Stand-in for Google Play services (not on these machines): the result of a connection, which always succeeds in process.
package com.google.android.gms.common;

public class ConnectionResult {
    public boolean isSuccess() {
        return true;
    }
}
