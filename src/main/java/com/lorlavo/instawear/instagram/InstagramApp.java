/*
 * The constructor reads any stored token, so callers can test mAccessToken for null before
 * starting sign-in. getAuthUrl builds the authorize page from the client id and callback URL.
 * getAccessToken posts the code back as a form to /oauth/access_token on a background thread. On
 * success it stores the token and the user id, sets mAccessToken and tells the listener on the
 * main thread, and getId then reads the stored id.
 */
package com.lorlavo.instawear.instagram;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lorlavo.instawear.utils.Utils;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Instagram sign-in: the authorize page sends the browser to the callback URL with a code, which
 * getAccessToken exchanges for the access token and the user. Both are kept in shared preferences,
 * so every InstagramApp built later has them.
 */
public class InstagramApp {
    /**
     * One file name shared by every instance, which is how a later InstagramApp sees a token that
     * an earlier one stored.
     */
    private static final String PREFS = "Instagram_Preferences";

    private final SharedPreferences mPrefs;
    private final String mClientId;
    private final String mClientSecret;
    private final String mCallbackUrl;
    private OAuthAuthenticationListener mListener;
    /**
     * Null until a token is stored; on success it is written from the background thread.
     */
    public String mAccessToken;

    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }

    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mClientId = clientId;
        mClientSecret = clientSecret;
        mCallbackUrl = callbackUrl;
        // Null means that no sign-in has finished on this device.
        mAccessToken = mPrefs.getString("access_token", null);
    }

    public void setListener(OAuthAuthenticationListener listener) {
        mListener = listener;
    }

    /**
     * Reads Utils.API_URL at call time, so changing that field moves both sign-in requests.
     */
    public String getAuthUrl() {
        return Utils.API_URL + "/oauth/authorize/?client_id=" + mClientId + "&redirect_uri=" + mCallbackUrl
                + "&response_type=code";
    }

    public String getId() {
        // Null until getAccessToken has succeeded once.
        return mPrefs.getString("id", null);
    }

    /**
     * Runs off the main thread, then calls onSuccess, or onFail with the server's error message.
     */
    public void getAccessToken(final String code) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            Utils.API_URL + "/oauth/access_token").openConnection();
                    connection.setRequestMethod("POST");
                    // setDoOutput lets the form be written as the request body.
                    connection.setDoOutput(true);
                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                    writer.write("client_id=" + mClientId + "&client_secret=" + mClientSecret
                            + "&grant_type=authorization_code&redirect_uri=" + mCallbackUrl + "&code=" + code);
                    writer.close();
                    // On any status other than 200, the error body's error_message becomes the
                    // failure text; a body without that key throws, and e.toString() is returned
                    // instead.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return new JSONObject(Utils.streamToString(connection.getErrorStream()))
                                .getString("error_message");
                    }
                    JSONObject json = new JSONObject(Utils.streamToString(connection.getInputStream()));
                    // apply writes to disk later, but the in-memory preferences change at once, so
                    // a new InstagramApp built right after sees the token.
                    mPrefs.edit().putString("access_token", json.getString("access_token"))
                            .putString("id", json.getJSONObject("user").getString("id")).apply();
                    mAccessToken = json.getString("access_token");
                    // A null result is the success signal for onPostExecute.
                    return null;
                } catch (Exception e) {
                    return e.toString();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error == null) {
                    // onPostExecute runs on the main thread, so the listener may change views.
                    mListener.onSuccess();
                } else {
                    mListener.onFail(error);
                }
            }
        }.execute();
    }
}
