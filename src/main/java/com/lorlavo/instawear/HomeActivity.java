/*
 * Shows on the watch a pager of posts that the phone sends back as local broadcasts. onCreate
 * registers mReceiver for INSTA_RESULT and then sends message "0" to ask for the feed, and a
 * spoken tag from onActivityResult sends "1" plus the tag. Each broadcast Intent is appended to
 * mResults, which the pager's adapter reads by position, so list order is page order. A broadcast
 * whose which or params differ from the last one clears the list and installs a fresh adapter
 * before its post is appended.
 */
package com.lorlavo.instawear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.lorlavo.instawear.fragments.GoHomeFragment;
import com.lorlavo.instawear.fragments.OpenUrlFragment;
import com.lorlavo.instawear.models.FeedModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The watch app: one GoHomeFragment page per post that the phone sends. On start it asks for the
 * feed; posts of another request (another which or params) replace those shown.
 */
public class HomeActivity extends FragmentActivity {
    /**
     * onActivityResult acts only on results that carry this request code together with RESULT_OK.
     */
    private static final int SPEECH_REQUEST_CODE = 0;

    /**
     * Every broadcast of the current request, in arrival order; page n of the pager is element n.
     */
    private final ArrayList<Intent> mResults = new ArrayList<>();
    /**
     * Starts at -1 so that a first broadcast with any other which installs the first adapter,
     * since mPager has none before that.
     */
    private int mWhich = -1;
    private String[] mParams;
    private ViewPager mPager;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int which = intent.getIntExtra("which", 0);
            String[] params = intent.getStringArrayExtra("params");
            // A new adapter for another request, so that no page keeps the state of a replaced one
            if (which != mWhich || !Arrays.equals(params, mParams)) {
                mWhich = which;
                mParams = params;
                mResults.clear();
                // getItem reads mResults on demand rather than holding copies, so pages built
                // after the clear see only the new request's posts.
                mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        Intent result = mResults.get(position);
                        return GoHomeFragment.newInstance(position, (FeedModel) result.getSerializableExtra("feedModel"),
                                result.getByteArrayExtra(WearMessageListenerService.INSTA_MESSAGE));
                    }

                    @Override
                    public int getCount() {
                        return mResults.size();
                    }
                });
            }
            // Appended after any reset, so the broadcast that started a new request becomes its
            // page 0.
            mResults.add(intent);
            // Makes the pager read the larger getCount; without it the new page would not appear.
            mPager.getAdapter().notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        mPager = (ViewPager) findViewById(R.id.pager);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter(WearMessageListenerService.INSTA_RESULT));

        OpenUrlFragment.initGoogleApiClient(this);
        OpenUrlFragment.sendMessage(OpenUrlFragment.WEAR_MESSAGE_PATH, "0");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * SearchDialog's speech result: asks for the posts with the spoken tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            // The recognizer orders its results best match first, so the first one is taken as the
            // tag; for example, saying sunset sends "1sunset".
            String tag = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            OpenUrlFragment.sendMessage(OpenUrlFragment.WEAR_MESSAGE_PATH, "1" + tag);
        }
    }
}
