/*
 * Builds request URLs for the API under Utils.API_URL, each ending with the access token as a
 * query parameter, and starts an InstaUtils task for each one. Each method returns at once. The
 * JSON reply later reaches JsonParser.whatToParse along with the caller's which key and a params
 * array. That array carries context such as a user id, a tag or a label.
 */
package com.lorlavo.instawear.utils;

import android.content.Context;
import android.net.Uri;

public class GetUtils {
    public static void getUserInfo(
            Context ctx,
            String which,
            String userId,
            String[] params,
            String ACCESS_TOKEN
    ) {
        // The user id is placed in the path unencoded, so it must already be URL-safe.
        String FULL_URL = Utils.API_URL + "/v1/users/" +
                userId +
                "/?access_token=" +
                ACCESS_TOKEN;

        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void getUserFeed(
            Context ctx,
            String which,
            String ACCESS_TOKEN
    ) {
        String FULL_URL = Utils.API_URL + "/v1/users/self/feed?access_token=" +
                ACCESS_TOKEN;

        // The single params entry is a fixed label rather than an id.
        String[] params = new String[1];
        params[0] = "User Feed";

        new InstaUtils(ctx, which, params).execute(FULL_URL);

    }

    public static void getMediaRecent(
            Context ctx,
            String which,
            String userId,
            String ACCESS_TOKEN
    ) {
        String FULL_URL = Utils.API_URL + "/v1/users/" +
                userId +
                "/media/recent/?access_token=" +
                ACCESS_TOKEN;

        // Passes the user id on to the parser alongside the reply.
        String[] params = new String[1];
        params[0] = userId;
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void getMediaLiked(
            Context ctx,
            String which,
            String ACCESS_TOKEN
    ) {
        String FULL_URL = Utils.API_URL + "/v1/users/self/media/liked?access_token=" +
                ACCESS_TOKEN;
        // An empty params array, not null, so the parser receives a zero-length array.
        String[] params = new String[0];
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void searchUser(
            Context ctx,
            String which,
            String queryString,
            int count,
            String ACCESS_TOKEN
    ) {
        // The search text is encoded for the URL, and the count goes in as given.
        String FULL_URL = Utils.API_URL + "/v1/users/search?q="
                + Uri.encode(queryString) + "&count=" + count +
                "&access_token=" + ACCESS_TOKEN;

        String[] params = new String[0];
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void getMedia(
            Context ctx,
            String which,
            String mediaId,
            String ACCESS_TOKEN
    ) {
        // The media id goes into the path unencoded.
        String FULL_URL = Utils.API_URL + "/v1/media/" + mediaId + "?access_token=" + ACCESS_TOKEN;
        String[] params = new String[0];
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void searchMedia(
            Context ctx,
            String which,
            double lat,
            double lng,
            long min_timestamp,
            long max_timestamp,
            int distance,
            String ACCESS_TOKEN
    ) {
        // The coordinates are joined with Java's default double-to-string conversion. For example,
        // lat 40.5 gives lat=40.5, while a value such as 0.0001 becomes 1.0E-4. Timestamps and
        // distance are appended as plain integers.
        String FULL_URL = Utils.API_URL + "/v1/media/search?lat=" + lat +
                "&lng=" + lng +
                "&min_timestamp=" + min_timestamp +
                "&max_timestamp=" + max_timestamp +
                "&distance=" + distance +
                "&access_token=" + ACCESS_TOKEN;

        String[] params = new String[0];
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void getMediaPopular(
            Context ctx,
            String which,
            String ACCESS_TOKEN
    ) {
        String FULL_URL = Utils.API_URL + "/v1/media/popular?access_token=" + ACCESS_TOKEN;
        String[] params = new String[0];
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void getMediaRecentByTag(
            Context ctx,
            String which,
            String tag,
            String ACCESS_TOKEN
    ){
        // Unlike user and media ids, the tag is encoded for the path, while params keeps the raw
        // tag.
        String FULL_URL = Utils.API_URL + "/v1/tags/" +
                Uri.encode(tag) +
                "/media/recent?access_token=" +
                ACCESS_TOKEN;

        String[] params = new String[1];
        params[0] = tag;
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

    public static void getRelationshipFollows(
            Context ctx,
            String which,
            String userId,
            String ACCESS_TOKEN
    ) {
        // Same pattern as getUserInfo but for the user's follows endpoint, and with no params.
        String FULL_URL = Utils.API_URL + "/v1/users/" + userId + "/follows?access_token=" + ACCESS_TOKEN;
        String[] params = new String[0];
        new InstaUtils(ctx, which, params).execute(FULL_URL);
    }

}
