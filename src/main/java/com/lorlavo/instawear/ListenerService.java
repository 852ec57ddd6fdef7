/*
 * Handles messages that arrive over the Wearable message API. Each payload is read as a one-digit
 * op code followed by an argument, then dispatched to a fetch helper in GetUtils or InstaUtils, or
 * to opening a profile activity. A new InstagramApp is built for every message from string
 * resources and the callback URL, and its access token is passed to the helpers. sendMessage works
 * in the other direction: it pushes text to every connected node on a worker thread through the
 * static mApiClient, which initGoogleApiClient assigns and so must run first.
 */
package com.lorlavo.instawear;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorlavo.instawear.instagram.InstagramApp;
import com.lorlavo.instawear.utils.GetUtils;
import com.lorlavo.instawear.utils.InstaUtils;
import com.lorlavo.instawear.utils.Utils;

import java.util.Map;

public class ListenerService extends WearableListenerService {

    private InstagramApp mApp;

    /**
     * Only onFail reacts, showing the error as a short toast through the application context,
     * since a service has no window of its own.
     */
    InstagramApp.OAuthAuthenticationListener mListener = new InstagramApp.OAuthAuthenticationListener() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        final String CLIENT_ID = getResources().getString(R.string.client_id);
        final String CLIENT_SECRET = getResources().getString(R.string.client_secret);
        mApp = new InstagramApp(this, CLIENT_ID, CLIENT_SECRET, Utils.CALLBACKURL);
        mApp.setListener(mListener);
        // The first character selects the request, the rest is its argument
        String msg = new String(messageEvent.getData());
        // Only one character is parsed, so op codes run from 0 to 9, and a non-digit first
        // character makes parseInt throw. Example: "1sunset" gives opCode 1 and argument "sunset".
        int opCode = Integer.parseInt("" + msg.charAt(0));

        // Empty for a one-character payload; cases 0, 3, 4 and 5 never read it.
        String argument = msg.substring(1, msg.length());
        Map<String, String> friendMapObj;

        // A code with no matching case does nothing.
        switch(opCode) {
            case 0:
                GetUtils.getUserFeed(getApplicationContext(), "PARSE_USER_FEED", mApp.mAccessToken);
                break;

            case 7:
                String[] paramUserSelfFeed = {"pagination"};
                new InstaUtils(getApplicationContext(),"PARSE_USER_FEED",paramUserSelfFeed).execute(argument);
                break;

            case 6:
                GetUtils.getMediaRecent(getApplicationContext(), "PARSE_MEDIA_RECENT", argument, mApp.mAccessToken);
                break;

            case 1:
                GetUtils.getMediaRecentByTag(getApplicationContext(), "PARSE_MEDIA_RECENT_BY_TAG", argument, mApp.mAccessToken);
                break;

            case 3:
                String[] paramUserSelfInfo = new String[1];
                GetUtils.getUserInfo(getApplicationContext(), "PARSE_USER_INFO", "self", paramUserSelfInfo, mApp.mAccessToken);
                break;

            case 4:
                GetUtils.getRelationshipFollows(getApplicationContext(), "PARSE_RELATIONSHIP_FOLLOWS", "self", mApp.mAccessToken);
                break;

            // Reads the friend map that the picker saved under "<own id>_friend_map" and requests
            // info for each stored friend id; an empty map sends no request.
            case 5:
                friendMapObj = Utils.loadStringMap(mApp.getId()
                        + "_friend_map", getApplicationContext());
                String[] paramFriendList = {"pagination"};
                for (String friendId : friendMapObj.keySet()) {
                    GetUtils.getUserInfo(
                            getApplicationContext(),
                            "PARSE_SELECTED_FOLLOWS",
                            friendId,
                            paramFriendList,
                            mApp.mAccessToken
                    );
                }
                break;

            case 8:
                Intent i = Utils.newInstagramProfileIntent(
                        getApplicationContext(),
                        argument
                );
                // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(i);
                break;
        }
    }

    private void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        initGoogleApiClient();
    }

    /**
     * Each call replaces the shared static client with a new one and starts connecting it;
     * connect() returns without waiting for the connection.
     */
    private void initGoogleApiClient() {
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mApiClient.connect();
    }

    public static GoogleApiClient mApiClient;
    public static void sendMessage(final String path, final String text ) {
        // await() blocks until its result arrives, so the node lookup and the sends run on a new
        // thread; the same bytes go to each connected node, and the send results are not
        // inspected.
        new Thread( new Runnable() {
            @Override
            public void run() {

                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mApiClient).await();
                for (Node node : nodes.getNodes()) {
                    MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                            mApiClient, node.getId(), path, text.getBytes() ).await();
                }
            }
        }).start();
    }
}
