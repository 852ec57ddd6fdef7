/*
 * Runs the phone side's sign-in and setup screens. onCreate builds the shared InstagramApp, whose
 * constructor loads any stored access token. With no token it shows a WebView on the authorize
 * URL, and the WebView's client hands the callback's code to getAccessToken, whose listener either
 * swaps in the pager on success or shows the error as a toast. With a stored token the pager is
 * shown at once: four welcome pages and then the friend picker.
 */
package com.lorlavo.instawear;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorlavo.instawear.fragments.FriendPickerFragment;
import com.lorlavo.instawear.fragments.WelcomeFragment1;
import com.lorlavo.instawear.fragments.WelcomeFragment2;
import com.lorlavo.instawear.fragments.WelcomeFragment3;
import com.lorlavo.instawear.fragments.WelcomeFragment4;
import com.lorlavo.instawear.instagram.InstagramApp;
import com.lorlavo.instawear.utils.AuthWebViewClient;
import com.lorlavo.instawear.utils.Utils;

/**
 * The phone app. Not signed in, it shows Instagram's sign-in page; signed in, the welcome pages
 * and then the friend picker.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Static so that other classes and the tests reach the token and user id through
     * MainActivity.mApp; each onCreate replaces it.
     */
    public static InstagramApp mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = new InstagramApp(this, getString(R.string.client_id), getString(R.string.client_secret),
                Utils.CALLBACKURL);
        // Set before any getAccessToken call, so the background task's onPostExecute always finds
        // a listener.
        mApp.setListener(new InstagramApp.OAuthAuthenticationListener() {
            @Override
            public void onSuccess() {
                showPages();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });

        // The constructor fills mAccessToken from shared preferences, so a token stored by an
        // earlier run skips the sign-in page.
        if (mApp.mAccessToken == null) {
            WebView webView = new WebView(this);
            webView.setWebViewClient(new AuthWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The code caught at the callback URL is exchanged for the access token
                    if (super.shouldOverrideUrlLoading(view, url)) {
                        // Returning true keeps the WebView from loading the callback URL itself.
                        mApp.getAccessToken(retToken);
                        return true;
                    }
                    return false;
                }
            });
            webView.loadUrl(mApp.getAuthUrl());
            setContentView(webView);
        } else {
            showPages();
        }
    }

    private void showPages() {
        // Replaces the WebView, if there is one, with the pager layout; it is reached from
        // onCreate or from onSuccess, both on the main thread.
        setContentView(R.layout.activity_pager);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return WelcomeFragment1.newInstance(position, R.layout.fragment_welcome_1);
                    case 1:
                        return WelcomeFragment2.newInstance(position, R.layout.fragment_welcome_2);
                    case 2:
                        return WelcomeFragment3.newInstance(position, R.layout.fragment_welcome_3);
                    case 3:
                        return WelcomeFragment4.newInstance(position, R.layout.fragment_welcome_4);
                    default:
                        // Position 4 is the only one past the welcome pages, since getCount is 5.
                        return FriendPickerFragment.newInstance(position);
                }
            }

            @Override
            public int getCount() {
                // Four welcome pages plus the friend picker.
                return 5;
            }
        });
    }
}
