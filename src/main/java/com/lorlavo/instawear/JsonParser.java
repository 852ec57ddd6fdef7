/*
 * Turns JSON responses whose top-level "data" member holds a user object or an array of media into
 * values the app can use. parseUserFeed is the one method that builds models: each media element
 * becomes a FeedModel holding its owner, caption text, comments, likers and one image, built from
 * UserModel, CommentModel and ImageModel objects. parseMediaRecent walks the same kind of array
 * but only writes each field to the debug log. parseUserInfo and parseUserSearch read user fields
 * from a single object or from an array. whatToParse picks a parser from a PARSE_ constant, every
 * method is static and shares no state, and a missing required key ends any call with a
 * JSONException.
 */
package com.lorlavo.instawear;

import android.content.Context;
import android.util.Log;

import com.lorlavo.instawear.models.CommentModel;
import com.lorlavo.instawear.models.FeedModel;
import com.lorlavo.instawear.models.ImageModel;
import com.lorlavo.instawear.models.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Keys passed to whatToParse as its what argument; only PARSE_USER_FEED and PARSE_MEDIA_RECENT
     * have a branch there, so the others select nothing.
     */
    public static final String PARSE_USER_INFO = "PARSE_USER_INFO";
    public static final String PARSE_MEDIA_RECENT = "PARSE_MEDIA_RECENT";
    public static final String PARSE_MEDIA = "PARSE_MEDIA";
    public static final String PARSE_MEDIA_POPULAR = "PARSE_MEDIA_POPULAR";
    public static final String PARSE_MEDIA_SEARCH = "PARSE_MEDIA_SEARCH";
    public static final String PARSE_MEDIA_LIKED = "PARSE_MEDIA_LIKED";
    public static final String PARSE_USER_FEED = "PARSE_USER_FEED";
    public static final String PARSE_USER_SEARCH = "PARSE_USER_SEARCH";

    /**
     * Dispatches on what by string equality, as a switch on String does. A what that matches no
     * case returns without reading data, and a null what throws NullPointerException before any
     * case is tested. The Context is handed on only to the feed parser.
     */
    public static void whatToParse(Context c, String what, JSONObject data) throws JSONException{

        switch (what){
            case PARSE_USER_FEED:{
                parseUserFeed(c, data);
                break;
            }
            case PARSE_MEDIA_RECENT:{
                parseMediaRecent(data);
                break;
            }
        }

    }

    /**
     * Reads the profile fields from the object under "data" and the three totals from its nested
     * "counts" object. getString coerces non-string JSON values, so a numeric count such as 42
     * comes back as the text "42". A response missing "data", "counts" or any of these keys throws
     * JSONException at the first absent one.
     */
    public static void parseUserInfo(JSONObject data) throws JSONException{
        String id = data.getJSONObject("data").getString("id");
        String username = data.getJSONObject("data").getString("username");
        String fullname = data.getJSONObject("data").getString("full_name");
        String picture = data.getJSONObject("data").getString("profile_picture");
        String bio =data.getJSONObject("data").getString("bio");
        String website = data.getJSONObject("data").getString("website");
        String mediaCount = data.getJSONObject("data").getJSONObject("counts").getString("media");
        String followCount = data.getJSONObject("data").getJSONObject("counts").getString("follows");
        String followedByCount = data.getJSONObject("data").getJSONObject("counts").getString("followed_by");

    }

    /**
     * Visits each element of the "data" array in order, and an empty array means the body never
     * runs. Every element must carry username, first_name, last_name, id and profile_picture, or
     * the loop stops with a JSONException partway through.
     */
    public static void parseUserSearch(JSONObject data) throws JSONException{
        JSONArray usernameArray = data.getJSONArray("data");
        for (int i = 0; i < usernameArray.length(); i++) {
            String username = usernameArray.getJSONObject(i).getString("username");
            String firstName = usernameArray.getJSONObject(i).getString("first_name");
            String lastName = usernameArray.getJSONObject(i).getString("last_name");
            String userID = usernameArray.getJSONObject(i).getString("id");
            String profilePicture = usernameArray.getJSONObject(i).getString("profile_picture");
        }
    }
    /**
     * Builds one FeedModel per element of the "data" array in array order, so index i of the
     * returned list matches element i of the response, and an empty array yields an empty list.
     * Parts are built bottom-up: tag strings, the owner UserModel, the caption text, a
     * CommentModel with its own UserModel per comment, one UserModel per liker and a single
     * ImageModel. Every lookup except the caption throws when its key is absent, so one malformed
     * element aborts the whole call and no partial list is returned.
     */
    public static ArrayList<FeedModel> parseUserFeed(Context c, JSONObject data) throws JSONException{
        ArrayList<FeedModel> feedList = new ArrayList<>();
        JSONArray feedArray = data.getJSONArray("data");

        for (int i = 0; i < feedArray.length(); i++) {
            FeedModel feedModel = new FeedModel();

            // Tags are copied into a fresh list for each element, keeping their order; an empty
            // tags array gives an empty list rather than null.
            ArrayList<String> tags = new ArrayList<String>();
            JSONArray tagsArray = feedArray.getJSONObject(i).getJSONArray("tags");
            for (int j = 0; j <tagsArray.length(); j++) {
                String tag = tagsArray.getString(j);
                tags.add(tag);
            }
            feedModel.setTags(tags);
            // These getString calls coerce non-string values to text, so the JSON boolean
            // user_has_liked arrives as "true" or "false", and a location given as an object
            // arrives as its JSON text.
            String id = feedArray.getJSONObject(i).getString("id");
            String location = feedArray.getJSONObject(i).getString("location");
            String type = feedArray.getJSONObject(i).getString("type");
            String filter = feedArray.getJSONObject(i).getString("filter");
            String created_time = feedArray.getJSONObject(i).getString("created_time");
            String link = feedArray.getJSONObject(i).getString("link");
            String userHasLiked = feedArray.getJSONObject(i).getString("user_has_liked");

            feedModel.setId(id);
            feedModel.setLocation(location);
            feedModel.setType(type);
            feedModel.setFilter(filter);
            feedModel.setCreatedTime(created_time);
            feedModel.setLink(link);
            feedModel.setUserHasLiked(userHasLiked);

            //user information of media
            String username = feedArray.getJSONObject(i).getJSONObject("user").getString("username");
            String fullname = feedArray.getJSONObject(i).getJSONObject("user").getString("full_name");
            String profile_picture = feedArray.getJSONObject(i).getJSONObject("user").getString("profile_picture");
            String userId = feedArray.getJSONObject(i).getJSONObject("user").getString("id");

            // The owner comes from the element's "user" object, which must exist with all four
            // keys read above.
            UserModel userModel = new UserModel();
            userModel.setUsername(username);
            userModel.setFullName(fullname);
            userModel.setProfilePicture(profile_picture);
            userModel.setId(userId);
            feedModel.setUser(userModel);

            //Caption

            if (!feedArray.getJSONObject(i).isNull("caption")){
                String caption_text = feedArray.getJSONObject(i).getJSONObject("caption").getString("text");
                String caption_created_time = feedArray.getJSONObject(i).getJSONObject("caption").getString("created_time");
                String caption_username= feedArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("username");
                String caption_profilePicture = feedArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("profile_picture");
                String caption_from_id = feedArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("id");
                String caption_fullname = feedArray.getJSONObject(i).getJSONObject("caption").getJSONObject("from").getString("full_name");

                feedModel.setCaption(caption_text);
            }

            //Comments
            ArrayList<CommentModel> commentModelArrayList = new ArrayList<>();
            // The "comments" object must exist even on a post with no comments. Its count is read
            // apart from the data array, and the list of CommentModel objects follows the entries
            // in data, not count.
            String comments_count = feedArray.getJSONObject(i).getJSONObject("comments").getString("count");
            JSONArray comments_array = feedArray.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
            for(int k = 0; k < comments_array.length(); k++){
                CommentModel commentModel = new CommentModel();

                String created_time_from_comment = comments_array.getJSONObject(k).getString("created_time");
                String text_from_comment = comments_array.getJSONObject(k).getString("text");
                String comment_id = comments_array.getJSONObject(k).getString("id");
                // comment_from_id holds the commenter's username and is passed to setUsername,
                // while the user id comes from comment_userId.
                String comment_from_id = comments_array.getJSONObject(k).getJSONObject("from").getString("username");
                String comment_fullname = comments_array.getJSONObject(k).getJSONObject("from").getString("full_name");
                String comment_profile_picture = comments_array.getJSONObject(k).getJSONObject("from").getString("profile_picture");
                String comment_userId = comments_array.getJSONObject(k).getJSONObject("from").getString("id");

                commentModel.setCreatedTime(created_time_from_comment);
                commentModel.setText(text_from_comment);
                commentModel.setId(comment_id);

                UserModel commentUser = new UserModel();
                commentUser.setId(comment_userId);
                commentUser.setUsername(comment_from_id);
                commentUser.setFullName(comment_fullname);
                commentUser.setProfilePicture(comment_profile_picture);

                commentModel.setUser(commentUser);


                commentModelArrayList.add(commentModel);

            }

            feedModel.setComments(commentModelArrayList);

            //Likes
            ArrayList<UserModel> likeModelArrayList = new ArrayList<>();
            // Likers are flat user objects directly inside likes.data, unlike comments, whose
            // author sits under a nested "from" object.
            String like_count = feedArray.getJSONObject(i).getJSONObject("likes").getString("count");
            JSONArray likes_array = feedArray.getJSONObject(i).getJSONObject("likes").getJSONArray("data");
            for (int j = 0; j < likes_array.length(); j++){
                UserModel userModel1 = new UserModel();

                String like_from_id = likes_array.getJSONObject(j).getString("username");
                String like_from_fullname = likes_array.getJSONObject(j).getString("full_name");
                String like_from_profile_picture = likes_array.getJSONObject(j).getString("profile_picture");
                String like_from_user_id = likes_array.getJSONObject(j).getString("id");

                userModel1.setId(like_from_user_id);
                userModel1.setProfilePicture(like_from_profile_picture);
                userModel1.setUsername(like_from_id);
                userModel1.setFullName(like_from_fullname);

                likeModelArrayList.add(userModel1);
            }

            feedModel.setLikes(likeModelArrayList);


            //Images
            String media_LowResolution_url = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("url");
            String media_LowResolution_width = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("width");
            String media_LowResolution_height = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("height");

            String media_thumbnail_url = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("url");
            String media_thumbnail_width = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("width");
            String media_thumbnail_height = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("height");

            String media_standard_resolution_url = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("url");
            String media_standard_resolution_width = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("width");
            String media_standard_resolution_height = feedArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("height");

            ImageModel imageModel = new ImageModel();
            imageModel.setLowResUrl(media_LowResolution_url);

            // Each FeedModel gets its own new one-element image list.
            ArrayList<ImageModel> imageList = new ArrayList<>();
            imageList.add(imageModel);
            feedModel.setImages(imageList);

            feedList.add(feedModel);
        }

        return feedList;
    }

    /**
     * Walks the same "data" media array as parseUserFeed but builds no models; each field is
     * written to the debug log as soon as it is read. Location and the type, id, filter and user
     * members inside images are checked with isNull first and skipped when absent or JSON null.
     * Comments, caption, link, created_time, likes and the three image sizes are required, so the
     * first one missing ends the call with a JSONException after earlier elements have already
     * been logged.
     */
    public static void parseMediaRecent(JSONObject data) throws JSONException{
        JSONArray mediaFeedArray = data.getJSONArray("data");

        for (int i = 0; i < mediaFeedArray.length(); i++) {

            //Location
            if (!mediaFeedArray.getJSONObject(i).isNull("location")){
                String media_location_id = mediaFeedArray.getJSONObject(i).getJSONObject("location").getString("id");
                String media_latitude = mediaFeedArray.getJSONObject(i).getJSONObject("location").getString("latitude");
                String media_longitude = mediaFeedArray.getJSONObject(i).getJSONObject("location").getString("longitude");
                String media_name = mediaFeedArray.getJSONObject(i).getJSONObject("location").getString("name");
                Log.d("id", media_location_id + "");
                Log.d("latitude", media_latitude + "");
                Log.d("longitude", media_longitude + "");
                Log.d("name", media_name + "");

            }

            String media_comments_count = mediaFeedArray.getJSONObject(i).getJSONObject("comments").getString("count");
            Log.d("comments count", media_comments_count + "");

            // caption is read with no isNull check, so the key must exist; a caption given as an
            // object is logged as its JSON text.
            String media_caption = mediaFeedArray.getJSONObject(i).getString("caption");
            String media_link = mediaFeedArray.getJSONObject(i).getString("link");
            String media_created_time = mediaFeedArray.getJSONObject(i).getString("created_time");

            Log.d("caption", media_caption + "");
            Log.d("link", media_link + "");
            Log.d("created_time", media_created_time + "");

            String media_countLikes = mediaFeedArray.getJSONObject(i).getJSONObject("likes").getString("count");
            Log.d("countLikes", media_countLikes + "");

            JSONArray media_likes_data_array = mediaFeedArray.getJSONObject(i).getJSONObject("likes").getJSONArray("data");
            // Log tags are prefixed with the like index, so the first liker logs under "0 -
            // username", "0 - fullname" and so on, keeping entries from different likers apart.
            for (int j = 0; j < media_likes_data_array.length(); j++) {

                String media_username_likedArray = media_likes_data_array.getJSONObject(j).getString("username");
                String media_fullname_likedArray = media_likes_data_array.getJSONObject(j).getString("full_name");
                String media_id_likedArray = media_likes_data_array.getJSONObject(j).getString("id");
                String media_profile_picture_likedArray = media_likes_data_array.getJSONObject(j).getString("profile_picture");

                Log.d(j + " - username", media_username_likedArray + "");
                Log.d(j + " - fullname", media_fullname_likedArray + "");
                Log.d(j + " - id", media_id_likedArray + "");
                Log.d(j + " - profilePicture", media_profile_picture_likedArray + "");

            }

            // These three optional members, and user below, are looked up inside the "images"
            // object rather than on the media element itself.
            if (!mediaFeedArray.getJSONObject(i).getJSONObject("images").isNull("type")) {
                String media_type = mediaFeedArray.getJSONObject(i).getJSONObject("images").getString("type");
                Log.d("imageType", media_type + "");
            }
            if (!mediaFeedArray.getJSONObject(i).getJSONObject("images").isNull("id")) {
                String media_id = mediaFeedArray.getJSONObject(i).getJSONObject("images").getString("id");
                Log.d("imageId", media_id + "");
            }

            if (!mediaFeedArray.getJSONObject(i).getJSONObject("images").isNull("filter")) {
                String media_filter = mediaFeedArray.getJSONObject(i).getJSONObject("images").getString("filter");
                Log.d("imageFilter", media_filter + "");
            }

            //Images
            if (!mediaFeedArray.getJSONObject(i).getJSONObject("images").isNull("user")) {
                String media_username = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("user").getString("username");
                String media_fullname = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("user").getString("first_name");
                String media_profilePicture = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("user").getString("profile_picture");
                String media_userId = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("user").getString("id");

                Log.d("mediaOwnerUsername", media_username + "");
                Log.d("mediaOwnerFullName", media_fullname + "");
                Log.d("mediaOwnerProfilePic", media_profilePicture + "");
                Log.d("mediaOwnerId", media_userId + "");
            }

            // From here on every key is required; an element without all three image sizes stops
            // the loop.
            String media_LowResolution_url = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("url");
            String media_LowResolution_width = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("width");
            String media_LowResolution_height = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("low_resolution").getString("height");

            Log.d("mediaLowResUrl", media_LowResolution_url + "");
            Log.d("mediaLowResWidth", media_LowResolution_width + "");
            Log.d("mediaLowResHeight", media_LowResolution_height + "");

            String media_thumbnail_url = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("url");
            String media_thumbnail_width = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("width");
            String media_thumbnail_height = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("thumbnail").getString("height");

            Log.d("mediaThumbUrl", media_thumbnail_url + "");
            Log.d("mediaThumbWidth", media_thumbnail_width + "");
            Log.d("mediaThumbHeight", media_thumbnail_height + "");

            String media_standard_resolution_url = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("url");

            String media_standard_resolution_width = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("width");
            String media_standard_resolution_height = mediaFeedArray.getJSONObject(i).getJSONObject("images").getJSONObject("standard_resolution").getString("height");

            Log.d("mediaStdResUrl", media_standard_resolution_url + "");
            Log.d("mediaStdResWidth", media_standard_resolution_width + "");
            Log.d("mediaStdResHeight", media_standard_resolution_height + "");
        }
    }
}
