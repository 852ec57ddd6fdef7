// Stand-in for Google Play services' wearable data layer (not on these machines): a service that gets
// the messages and data items of the peer. Every running one gets each of them, on the main thread.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WearableListenerService extends Service {
    private static final List<WearableListenerService> RUNNING = new CopyOnWriteArrayList<>();

    static void deliver(final Object event) {
        for (final WearableListenerService service : RUNNING) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (event instanceof MessageEvent) {
                    service.onMessageReceived((MessageEvent) event);
                } else {
                    service.onDataChanged((DataEventBuffer) event);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RUNNING.add(this);
    }

    @Override
    public void onDestroy() {
        RUNNING.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
