// Stand-in for Google Play services (not on these machines): a client of the in-process data layer.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.TimeUnit;

public class GoogleApiClient {
    private boolean mConnected;

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    public void connect() {
        mConnected = true;
    }

    /**
     * Ignores the timeout and always succeeds at once, unlike the real client, which can fail.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        connect();
        return new ConnectionResult();
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return false;
    }
}
