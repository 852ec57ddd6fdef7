/*
 * Parses the same JSON responses as JsonParser with the same kind names and which codes, but lets
 * the relationship-follows kind return its users to the caller instead of dispatching them. Feed
 * results still go entry by entry into FeedModels handed to ImageDownloader, and a full profile
 * still goes into a Wearable data item at /user_profile. For follows, one page is parsed into a
 * list. When the pagination block names a next page, InstaUtils is started on it with the same
 * kind and params, so later pages arrive through that separate fetch rather than through this
 * method's return value.
 */
package com.lorlavo.instawear.utils;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.lorlavo.instawear.models.CommentModel;
import com.lorlavo.instawear.models.FeedModel;
import com.lorlavo.instawear.models.ImageModel;
import com.lorlavo.instawear.models.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and constants; nothing is kept between calls, so each returned list belongs
 * to the caller.
 */
public class ReturnJsonParser {

    /**
     * Same text as the matching constants in JsonParser, so a kind name from either class selects
     * the same branch in both switches.
     */
    public static final String PARSE_USER_FEED = "PARSE_USER_FEED";
    public static final String PARSE_USER_INFO = "PARSE_USER_INFO";
    public static final String PARSE_USER_SEARCH = "PARSE_USER_SEARCH";
    public static final String PARSE_MEDIA = "PARSE_MEDIA";
    public static final String PARSE_MEDIA_SEARCH = "PARSE_MEDIA_SEARCH";
    public static final String PARSE_MEDIA_POPULAR = "PARSE_MEDIA_POPULAR";
    public static final String PARSE_MEDIA_RECENT = "PARSE_MEDIA_RECENT";
    public static final String PARSE_MEDIA_RECENT_BY_TAG = "PARSE_MEDIA_RECENT_BY_TAG";
    public static final String PARSE_MEDIA_LIKED = "PARSE_MEDIA_LIKED";
    public static final String PARSE_RELATIONSHIP_FOLLOWS = "PARSE_RELATIONSHIP_FOLLOWS";

    /**
     * Uses the same which codes as JsonParser: feed 0, recent by tag 1, user info 3, relationship
     * follows 4, recent 6. Relationship follows return the users of the page, other kinds return
     * null. Unmatched kinds are ignored, and a null kind throws NullPointerException.
     */
    public static ArrayList<UserModel> whatToParse(Context ctx, String parseWhat, String[] params, JSONObject jsonObject) throws JSONException {
        // A JSONException from any parser propagates before a value is returned, so the caller
        // gets a list, null or the exception.
        switch (parseWhat) {
            case PARSE_USER_FEED:
                parseUserFeed(ctx, jsonObject, params, 0);
                break;
            case PARSE_MEDIA_RECENT_BY_TAG:
                parseUserFeed(ctx, jsonObject, params, 1);
                break;
            case PARSE_MEDIA:
                break;
            case PARSE_MEDIA_POPULAR:
                break;
            case PARSE_MEDIA_LIKED:
                break;
            case PARSE_MEDIA_SEARCH:
                break;
            case PARSE_MEDIA_RECENT:
                parseUserFeed(ctx, jsonObject, params, 6);
                break;
            case PARSE_USER_INFO:
                parseUserInfo(ctx, jsonObject, params, 3);
                break;
            case PARSE_RELATIONSHIP_FOLLOWS:
                // Returns at once so the list reaches the caller instead of falling through to the
                // null return below.
                return parseRelationshipFollows(ctx, jsonObject, 4, params);
            case PARSE_USER_SEARCH:
                break;
        }
        // Every other kind ends here, including the feed and profile kinds, whose output has
        // already gone to ImageDownloader or a data item.
        return null;
    }

    /**
     * Builds a UserModel from the user object under data and its counts, and publishes it through
     * a GoogleApiClient created for this call alone, which the result callback disconnects.
     */
    public static void parseUserInfo(final Context ctx, JSONObject jsonObject, String[] params, int which) throws JSONException {
        GoogleApiClient mApiClient;
        mApiClient = new GoogleApiClient.Builder(ctx).addApi(Wearable.API).build();
        mApiClient.connect();
        // All nine reads use getString, so a missing key throws JSONException before the data item
        // is built.
        String id = jsonObject.getJSONObject("data").getString("id");
        String username = jsonObject.getJSONObject("data").getString("username");
        String full_name = jsonObject.getJSONObject("data").getString("full_name");
        String profile_picture = jsonObject.getJSONObject("data").getString("profile_picture");
        String bio = jsonObject.getJSONObject("data").getString("bio");
        String website = jsonObject.getJSONObject("data").getString("website");
        // Counts may be JSON numbers; getString on Android returns their text, so 1500 followers
        // becomes "1500".
        String media = jsonObject.getJSONObject("data").getJSONObject("counts").getString("media");
        String follows = jsonObject.getJSONObject("data").getJSONObject("counts").getString("follows");
        String followed_by = jsonObject.getJSONObject("data").getJSONObject("counts").getString("followed_by");

        UserModel userModel = new UserModel();
        userModel.setId(id);
        userModel.setUsername(username);
        userModel.setFullName(full_name);
        userModel.setProfilePicture(profile_picture);
        userModel.setBio(bio);
        userModel.setWebsite(website);
        userModel.setMediaCount(media);
        userModel.setFollowsCount(follows);
        userModel.setFollowedByCount(followed_by);

        // Writing to the same path again replaces the earlier item from this device, and identical
        // content yields no change event on the receiving side.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/user_profile");
        DataMap dataMap = putDataMapRequest.getDataMap();
        // The profile is stored under "map", the key that the reader of this path looks up.
        dataMap.putDataMap("map", userModel.putDataMap());
        // The which code 3 and the caller's params are stored next to the profile in the same
        // item.
        dataMap.putInt("which", which);
        dataMap.putStringArray("params", params);
        Wearable.DataApi.putDataItem(mApiClient, putDataMapRequest.asPutDataRequest())
                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        // Called on both success and failure, so the per-call client is released
                        // once the put finishes.
                        mApiClient.disconnect();
                    }
                });
    }

    /**
     * Reads five fields from each entry under data; an empty array does nothing, and any entry
     * missing one of them throws JSONException.
     */
    public static void parseUserSearch(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            //All the User Data
            String username = jsonArray.getJSONObject(i).getString("username");
            String first_name = jsonArray.getJSONObject(i).getString("first_name");
            String last_name = jsonArray.getJSONObject(i).getString("last_name");
            String id = jsonArray.getJSONObject(i).getString("id");
            String profile_picture = jsonArray.getJSONObject(i).getString("profile_picture");
        }
    }

    /**
     * For each entry of data, in order, fills a FeedModel, converts it to a DataMap and starts an
     * ImageDownloader on the entry's low-resolution URL with the given which code. Nothing is
     * returned; with 5 entries, 5 downloaders start, and an exception on a later entry does not
     * undo the ones already started.
     */
    public static void parseUserFeed(Context ctx, JSONObject jsonObject, String[] params, int which) throws JSONException {
        ArrayList<FeedModel> feedArrayList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        for (int i = 0; i < jsonArray.length(); i++) {
            /**
             * All the Feed data to feeds
             */
            FeedModel feedModel = new FeedModel();

            ArrayList<String> tags = new ArrayList<>();
            // A missing tags key throws; an empty array leaves an empty tag list.
            JSONArray arr = jsonArray.getJSONObject(i).getJSONArray("tags");
            for (int j = 0; j < arr.length(); j++) {
                String test = arr.getString(j);
                tags.add(test);

            }
            feedModel.setTags(tags);

            String id = jsonArray.getJSONObject(i).getString("id");
            // Non-string values are accepted: Android's getString gives a JSON object its JSON
            // text and a JSON null the string "null".
            String location = jsonArray.getJSONObject(i).getString("location");
            String type = jsonArray.getJSONObject(i).getString("type");
            String filter = jsonArray.getJSONObject(i).getString("filter");
            String created_time = jsonArray.getJSONObject(i).getString("created_time");
            String link = jsonArray.getJSONObject(i).getString("link");
            String userHasLiked = jsonArray.getJSONObject(i).getString("user_has_liked");
            feedModel.setId(id);

            feedModel.setLocation(location);
            feedModel.setType(type);
            feedModel.setFilter(filter);
            feedModel.setCreatedTime(created_time);
            feedModel.setLink(link);
            feedModel.setUserHasLiked(userHasLiked);


            /**
             * All the User data from the feed
             */
            String username = jsonArray.getJSONObject(i).getJSONObject("user").getString("username");
            String fullname = jsonArray.getJSONObject(i).getJSONObject("user").getString("full_name");
            String profile_picture = jsonArray.getJSONObject(i).getJSONObject("user").getString("profile_picture");
            String user_id = jsonArray.getJSONObject(i).getJSONObject("user").getString("id");
            UserModel userModel = new UserModel();
            userModel.setUsername(username);
            userModel.setFullName(fullname);
            userModel.setProfilePicture(profile_picture);
            userModel.setId(user_id);
            feedModel.setUser(userModel);


            /**
             * All the Caption data
             */
            if (!jsonArray.getJSONObject(i).isNull("caption")) {
                String caption_text = jsonArray.getJSONObject(i).getJSONObject("caption").getString("text");
                String caption_created_time = jsonArray.getJSONObject(i).getJSONObject("caption").getString("created_time");
                String from_username_caption = jsonArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("username");
                String from_profile_picture_caption = jsonArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("profile_picture");
                String from_id_caption = jsonArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("id");
                String from_fullname_caption = jsonArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("full_name");

                feedModel.setCaption(caption_text);
            }

            /**
             * All the Comment data
             */
            ArrayList<CommentModel> commentsList = new ArrayList<>();
            // comments must hold both count and a data array, even for a post with no comments.
            String count = jsonArray.getJSONObject(i).getJSONObject("comments").getString("count");
            JSONArray commentsJsonArray = jsonArray.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
            // Comments keep their array order, and each author becomes its own UserModel attached
            // to the comment.
            for (int j = 0; j < commentsJsonArray.length(); j++) {
                CommentModel commentModel = new CommentModel();

                String created_time_comment = commentsJsonArray.getJSONObject(j).getString("created_time");
                String text_comment = commentsJsonArray.getJSONObject(j).getString("text");
                String id_comment = commentsJsonArray.getJSONObject(j).getString("id");

                String from_username = commentsJsonArray.getJSONObject(j).getJSONObject("from").getString("username");
                String from_fullname = commentsJsonArray.getJSONObject(j).getJSONObject("from").getString("full_name");
                String from_profile_picture = commentsJsonArray.getJSONObject(j).getJSONObject("from").getString("profile_picture");
                String from_id = commentsJsonArray.getJSONObject(j).getJSONObject("from").getString("id");

                commentModel.setCreatedTime(created_time_comment);
                commentModel.setText(text_comment);
                commentModel.setId(id_comment);

                UserModel userComment = new UserModel();
                userComment.setId(from_id);
                userComment.setUsername(from_username);
                userComment.setFullName(from_fullname);
                userComment.setProfilePicture(from_profile_picture);
                commentModel.setUser(userComment);

                commentsList.add(commentModel);
            }
            feedModel.setComments(commentsList);

            /**
             * All the likes
             */
            ArrayList<UserModel> usersList = new ArrayList<>();
            String count_likes = jsonArray.getJSONObject(i).getJSONObject("likes").getString("count");
            // likes.data supplies the likers, stored as UserModels in array order.
            JSONArray likesJsonArray = jsonArray.getJSONObject(i).getJSONObject("likes").getJSONArray("data");

            for (int k = 0; k < likesJsonArray.length(); k++) {
                UserModel userModel1 = new UserModel();

                String username_like = likesJsonArray.getJSONObject(k).getString("username");
                String fullname_like = likesJsonArray.getJSONObject(k).getString("full_name");
                String profile_picture_like = likesJsonArray.getJSONObject(k).getString("profile_picture");
                String id_like = likesJsonArray.getJSONObject(k).getString("id");

                userModel1.setId(id_like);
                userModel1.setProfilePicture(profile_picture_like);
                userModel1.setUsername(username_like);
                userModel1.setFullName(fullname_like);

                usersList.add(userModel1);
            }
            feedModel.setLikes(usersList);

            /**
             * All the image resolutions
             */
            String mediaLowResolutionUrl = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("url");
            String low_resolution_width = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("width");
            String low_resolution_height = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("height");
            String thumbnail_url = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("url");
            String thumbnail_width = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("width");
            String thumbnail_height = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("height");
            String standard_resolution_url = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("url");
            String standard_resolution_width = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("width");
            String standard_resolution_height = jsonArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("height");
            // The single ImageModel carries only the low-resolution URL, which is also the URL
            // passed to ImageDownloader below.
            ImageModel imageModel = new ImageModel();
            imageModel.setLowResUrl(mediaLowResolutionUrl);
            ArrayList<ImageModel> imagesList = new ArrayList<>();
            imagesList.add(imageModel);
            feedModel.setImages(imagesList);

            feedArrayList.add(feedModel);

            // FeedModel.putToDataMap receives the context; the resulting DataMap, the which code
            // and params go to a new downloader for each entry.
            DataMap dataMap = feedModel.putToDataMap(ctx);
            new ImageDownloader(ctx, dataMap, which, params).execute(mediaLowResolutionUrl);

        }
    }

    /**
     * Collects the users of one page into a list and returns it. When more pages exist it also
     * starts the next fetch. A missing "pagination" object throws JSONException before any user is
     * read.
     */
    public static ArrayList<UserModel> parseRelationshipFollows(Context ctx, JSONObject jsonObject, int which, String[] params) throws JSONException {

        // The list starts empty, so a page with an empty data array returns an empty list, not
        // null.
        ArrayList<UserModel> userModels = new ArrayList<>();
        JSONObject paginationJSON = jsonObject.getJSONObject("pagination");
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // Users are appended in the order of the data array; a missing username, full_name, id or
        // profile_picture on any entry throws, so no list is returned for this page.
        for (int i = 0; i < jsonArray.length(); i++) {
            //All the User Data
            String username = jsonArray.getJSONObject(i).getString("username");
            String full_name = jsonArray.getJSONObject(i).getString("full_name");
            String id = jsonArray.getJSONObject(i).getString("id");
            String profile_picture = jsonArray.getJSONObject(i).getString("profile_picture");

            UserModel userModel = new UserModel();
            userModel.setId(id);
            userModel.setUsername(username);
            userModel.setFullName(full_name);
            userModel.setProfilePicture(profile_picture);

            userModels.add(userModel);
        }

        // When another page exists, fetch it as well
        if (!paginationJSON.isNull("next_url")) {
            // InstaUtils gets the same params and the follows kind. Users from that page are not
            // added to the list returned here, so a page of 50 with a next_url returns those 50
            // and leaves the rest to the new fetch.
            String next_url = paginationJSON.getString("next_url");
            new InstaUtils(ctx, PARSE_RELATIONSHIP_FOLLOWS, params).execute(next_url);
        }

        return userModels;
    }
}
