package com.lorlavo.instawear.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Start of every Instagram URL the app builds. A run points it at the stand-in server.
     */
    public static String API_URL = "https://api.instagram.com";
    /**
     * Instagram's sign-in sends the browser here with the code, where AuthWebViewClient catches it.
     */
    public static final String CALLBACKURL = "http://localhost/callback";
    private static final String PREFS = "string_maps";

    /**
     * Returns the map saved under key, or an empty map.
     */
    public static Map<String, String> loadStringMap(String key, Context ctx) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String mapKey = keys.next();
                map.put(mapKey, json.getString(mapKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void saveStringMap(Map<String, String> map, String key, Context ctx) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, new JSONObject(map).toString()).apply();
    }

    /**
     * Opens the given Instagram link.
     */
    public static Intent newInstagramProfileIntent(Context ctx, String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static String streamToString(InputStream inputStream) throws IOException {
        return new String(readAll(inputStream), "UTF-8");
    }

    public static byte[] downloadImageFromUrl(String url) throws IOException {
        return readAll(new URL(url).openStream());
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = inputStream.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        inputStream.close();
        return out.toByteArray();
    }

    /**
     * The callers' Dates hold whole seconds since the epoch, as Instagram's created_time does, so
     * getTime() counts seconds here.
     */
    public static int minuteDiff(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 60);
    }

    public static int hourDiff(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 3600);
    }
}
