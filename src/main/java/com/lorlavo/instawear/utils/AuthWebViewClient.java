/*
 * Watches the WebView's navigation for the callback URL and pulls the access token out of it.
 */
package com.lorlavo.instawear.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AuthWebViewClient extends WebViewClient {
    /**
     * Static, so it is shared by every instance and never reset here.
     */
    public static boolean gotAccessToken = false;
    public String retToken = "";


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // the token follows the first '=' of the callback URL
        if (url.startsWith(Utils.CALLBACKURL)) {
            String[] urlparts = url.split("=");
            retToken = urlparts[1];
            gotAccessToken = true;
        }

        return gotAccessToken;
    }
}
