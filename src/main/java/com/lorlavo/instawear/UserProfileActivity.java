/*
 * Collects the broadcasts that the phone sends under USER_PROFILE_RESULT into a pager, one page
 * per user. onCreate sets up the adapter before registering the receiver, so onReceive always
 * finds mAdapter, and then sends message "5" to request the users. Broadcasts without a userImage
 * extra, such as a profile sent alone, are dropped.
 */
package com.lorlavo.instawear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorlavo.instawear.fragments.OpenUrlFragment;
import com.lorlavo.instawear.fragments.UserFragment;
import com.lorlavo.instawear.models.UserModel;

import java.util.ArrayList;

/**
 * The watch's friends screen: asks the phone for the selected friends and shows a UserFragment
 * page for each one that comes with a picture.
 */
public class UserProfileActivity extends FragmentActivity {
    /**
     * Accepted broadcasts in arrival order; the adapter builds page n from element n.
     */
    private final ArrayList<Intent> mResults = new ArrayList<>();
    private PagerAdapter mAdapter;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("userImage")) {
                mResults.add(intent);
                // FragmentPagerAdapter keeps the fragments it has already built, so only the
                // appended page is new; the notify makes the pager read the larger count.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Intent result = mResults.get(position);
                return UserFragment.newInstance(position, (UserModel) result.getSerializableExtra("userModel"),
                        result.getByteArrayExtra("userImage"));
            }

            @Override
            public int getCount() {
                return mResults.size();
            }
        };
        ((ViewPager) findViewById(R.id.pager)).setAdapter(mAdapter);
        // Registered only after mAdapter is set, because onReceive uses it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter(WearMessageListenerService.USER_PROFILE_RESULT));

        OpenUrlFragment.initGoogleApiClient(this);
        // initGoogleApiClient is called just before this send, in the same order HomeActivity
        // uses.
        sendMessage(OpenUrlFragment.WEAR_MESSAGE_PATH, "5");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Sends the text to every connected node.
     */
    public static void sendMessage(String path, String text) {
        OpenUrlFragment.sendMessage(path, text);
    }
}
