/*
 * Performs one HTTP GET in the background and parses the body as a JSON object. On completion it
 * hands that object, with the request key and params given at construction, to
 * JsonParser.whatToParse.
 */
package com.lorlavo.instawear.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InstaUtils extends AsyncTask<String, String, JSONObject> {

    // class vars
    private Context mCtx;
    private String mWhich; // which method to parse
    private String[] mParams;

    public InstaUtils(Context ctx, String which, String[] params) {
        mWhich = which;
        mCtx = ctx;
        mParams = params;
    }

    @Override
    protected JSONObject doInBackground(String[] params) {

        JSONObject jsonObj = null;

        try {
            // The execute argument carries the URL. The constructor's params are separate and go
            // only to the parser.
            URL url = new URL(params[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            String jsonStream = Utils.streamToString(inputStream);

            JSONTokener jsonTokener = new JSONTokener(jsonStream);
            jsonObj = (JSONObject) jsonTokener.nextValue();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObj;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        try {
            JsonParser.whatToParse(mCtx, mWhich, mParams, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
