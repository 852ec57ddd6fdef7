// Stand-in for Google Play services (not on these machines): told the result of a data layer call.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
