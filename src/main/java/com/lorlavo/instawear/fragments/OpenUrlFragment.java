/*
 * Shows a page whose single button sends the post's link, prefixed with "8", as a Wearable API
 * message on the "/instawear" path to every connected node. A static Google API client is created
 * and connected on demand. The static sendMessage reuses that client, so messages can be sent
 * without a fragment instance.
 */
package com.lorlavo.instawear.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lorlavo.instawear.R;
import com.lorlavo.instawear.models.FeedModel;

public class OpenUrlFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_MESSAGE = "section_message";
    FeedModel feedModel;

    /**
     * UserFragment's messages use the same path and differ only in their leading digit.
     */
    public static final String WEAR_MESSAGE_PATH = "/instawear";
    /**
     * Static and shared by every view and the watch's activities; initGoogleApiClient builds it
     * only while it is null and connects it again when needed.
     */
    public static GoogleApiClient mApiClient;

    public static OpenUrlFragment newInstance(int sectionNumber, FeedModel feedModel) {
        OpenUrlFragment fragment = new OpenUrlFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable(ARG_SECTION_MESSAGE, feedModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_open_url, container, false);

        // Called on every view creation; repeated calls reuse the existing client and reconnect
        // only when it is neither connected nor connecting.
        initGoogleApiClient(getActivity());

        if (getArguments() != null) {
            feedModel = (FeedModel) getArguments().getSerializable(ARG_SECTION_MESSAGE);
        }

        ImageButton ivOpenUrl = (ImageButton) rootView.findViewById(R.id.ivOpenUrl);
        ivOpenUrl.setOnClickListener(new View.OnClickListener() {
            // The message text is "8" followed by the post's link, taken from the feedModel read
            // from the arguments.
            @Override
            public void onClick(View view) {
                // send message to mobile
                sendMessage(WEAR_MESSAGE_PATH, "8" + feedModel.getLink());
            }
        });

        return rootView;
    }



    public static void initGoogleApiClient(Context context) {
        // The client outlives the activity that first asks for it, so it holds the application's
        // context and not that activity.
        if (mApiClient == null) {
            mApiClient = new GoogleApiClient.Builder( context.getApplicationContext() )
                    .addApi( Wearable.API )
                    .build();
        }

        // The state check keeps connect from being called on a client that is already connected or
        // mid-connect.
        if( mApiClient != null && !( mApiClient.isConnected() || mApiClient.isConnecting() ) ){
            mApiClient.connect();
        }
    }



    /**
     * Runs on a new thread because await() blocks until the Wearable API answers; the caller gets
     * no result back. The text is sent as bytes in the platform default charset, and with no
     * connected node nothing is sent.
     */
    public static void sendMessage(final String path, final String text ) {
        Log.d("path", path);
        Log.d("text", text);
        new Thread( new Runnable() {
            @Override
            public void run() {

                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mApiClient).await();
                // Sends one message per connected node, waiting for each send to finish before the
                // next.
                for (Node node : nodes.getNodes()) {
                    MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage( mApiClient, node.getId(), path, text.getBytes() ).await();
                }
            }
        }).start();
    }
}
