/*
 * Turns Wearable data-layer items into broadcasts inside the app. onCreate connects a
 * GoogleApiClient to the Wearable API. onDataChanged then handles items on the "/image" and
 * "/user_profile" paths: it rebuilds a FeedModel or UserModel from the item's nested "map"
 * DataMap, loads its "image" Asset through loadBitmapFromAsset, re-encodes the bitmap as PNG bytes
 * and sends everything through a LocalBroadcastManager. Receivers tell the two kinds apart by the
 * INSTA_RESULT and USER_PROFILE_RESULT actions, and onDestroy disconnects the client.
 */
package com.lorlavo.instawear;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorlavo.instawear.models.FeedModel;
import com.lorlavo.instawear.models.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class WearMessageListenerService extends WearableListenerService implements DataApi.DataListener{

    /**
     * Shared by the lifecycle methods and loadBitmapFromAsset: it is connected in onCreate,
     * disconnected after each asset read, and connected again on demand by the next read.
     */
    private GoogleApiClient mApiClient;
    /**
     * Message path that onMessageReceived takes in and ignores.
     */
    private static final String START_ACTIVITY = "/instawear";
    /**
     * Extra key under which the feed image's PNG bytes travel in INSTA_RESULT broadcasts.
     */
    public static final String INSTA_MESSAGE = "com.lorlavo.instawear.INSTA_MSG";
    public static final String INSTA_RESULT = "com.lorlavo.instawear.REQUEST_PROCESSED";
    public static final String USER_PROFILE_MESSAGE = "com.lorlavo.instawear.USER_PROFILE_MSG";
    public static final String USER_PROFILE_RESULT = "com.lorlavo.instawear.USER_PROFILE_REQUEST_PROCESSED";

    /**
     * Delivers results only to receivers registered inside this app's own process.
     */
    private LocalBroadcastManager broadcaster;

    public WearMessageListenerService() {}

    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mApiClient.connect();
    }

    @Override
    public void onDestroy() {
        mApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // A message on the START_ACTIVITY path, matched ignoring case, is taken in with no effect;
        // every other path goes to the base class.
        if( messageEvent.getPath().equalsIgnoreCase( START_ACTIVITY)){}
        else {
            super.onMessageReceived(messageEvent);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        // Events in the buffer are handled one at a time and in order, and each one that passes a
        // path check produces its own broadcast.
        for (DataEvent event : dataEvents) {

            if (event.getType() == DataEvent.TYPE_CHANGED &&
                    event.getDataItem().getUri().getPath().equals("/image")) {
                DataItem item = event.getDataItem();
                DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

                DataMap map = dataMap.getDataMap("map");
                // The FeedModel is rebuilt from the nested "map" DataMap the sender packed, and
                // params is handed on to receivers as it is.
                FeedModel feedModel = new FeedModel(map);

                String[] params = dataMap.getStringArray("params");
                Asset profileAsset = dataMap.getAsset("image");
                Intent intent = null;
                Bitmap b = loadBitmapFromAsset(profileAsset);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is re-encoded to bytes so it can travel as an Intent extra. The
                // quality value is ignored for PNG because PNG is lossless. A picture that can't be
                // loaded leaves the bytes empty, and the post shows without it.
                if (b != null) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                byte[] byteArray = stream.toByteArray();

                // which picks the broadcast. Values 0, 1 and 6 build identical intents carrying
                // the image bytes, the value itself, the FeedModel and params, so receivers read
                // "which" to tell them apart.
                int which = dataMap.getInt("which");
                switch (which){
                    case 0:{
                        intent = new Intent(INSTA_RESULT);
                        intent.putExtra(INSTA_MESSAGE,byteArray);
                        intent.putExtra("which", which);
                        intent.putExtra("feedModel", feedModel);
                        intent.putExtra("params", params);
                        break;
                    }
                    case 1:{
                        intent = new Intent(INSTA_RESULT);
                        intent.putExtra(INSTA_MESSAGE,byteArray);
                        intent.putExtra("which", which);
                        intent.putExtra("feedModel", feedModel);
                        intent.putExtra("params", params);
                        break;
                    }
                    case 6:
                    {
                        intent = new Intent(INSTA_RESULT);
                        intent.putExtra(INSTA_MESSAGE,byteArray);
                        intent.putExtra("which", which);
                        intent.putExtra("feedModel", feedModel);
                        intent.putExtra("params", params);
                        break;
                    }

                }
                broadcaster.sendBroadcast(intent);
            }
            else if (event.getType() == DataEvent.TYPE_CHANGED &&
                    event.getDataItem().getUri().getPath().equals("/user_profile")){
                DataItem item = event.getDataItem();
                DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                DataMap map = dataMap.getDataMap("map");

                // An item without a nested "map" is dropped with no broadcast.
                if (map != null){
                    Log.d("userMap", map + "");
                    UserModel userModel = new UserModel(map);

                    Intent intent = new Intent(USER_PROFILE_RESULT);

                    Asset profileAsset = dataMap.getAsset("image");
                    // The image is optional here, and left out when it can't be loaded. Receivers
                    // must handle the "userImage" extra being absent.
                    Bitmap b = profileAsset == null ? null : loadBitmapFromAsset(profileAsset);
                    if (b != null){
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        intent.putExtra("userImage", byteArray);
                    }
                    // The UserModel and which ride on every profile broadcast, so receivers can
                    // rely on these two extras.
                    int which = dataMap.getInt("which");
                    intent.putExtra("userModel", userModel);
                    intent.putExtra("which", which);

                    broadcaster.sendBroadcast(intent);
                }

            } else {
                // Shown for each event that is not a change on one of the two handled paths,
                // deletions included.
                Toast.makeText(getApplicationContext(), "Not changed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Blocks the calling thread for up to 2000 ms to connect, then with no timeout until the
     * asset's file descriptor arrives. Returns null when the connection fails, when the asset is
     * unknown, when the data isn't a decodable image or when closing the stream fails; a null
     * asset throws IllegalArgumentException instead. Because it disconnects after each fetch, the
     * next call has to connect again through blockingConnect.
     */
    public Bitmap loadBitmapFromAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        ConnectionResult result =
                mApiClient.blockingConnect(2000, TimeUnit.MILLISECONDS);
        if (!result.isSuccess()) {
            return null;
        }
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
                mApiClient, asset).await().getInputStream();
        mApiClient.disconnect();

        if (assetInputStream == null) {
            Log.w("TAG", "Requested an unknown Asset.");
            return null;
        }

        // The try-with-resources closes the stream whether decoding succeeds or not, and
        // decodeStream itself returns null for data it cannot decode.
        try (InputStream stream = assetInputStream) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
