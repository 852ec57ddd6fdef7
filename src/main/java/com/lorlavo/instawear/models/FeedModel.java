/*
 * Models one post on both phone and watch. The setters fill it on the phone; putToDataMap packs
 * created_time, link, caption, user, tags, comments and likes into a DataMap, and the DataMap
 * constructor unpacks exactly those keys on the watch. id, location, type, filter, userHasLiked
 * and images are only set and never packed. Being Serializable, the object also rides inside
 * Intents, as HomeActivity's feedModel extra.
 */
package com.lorlavo.instawear.models;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of a feed. putToDataMap carries to the watch what its pages show: the owner, caption,
 * likes, created_time, tags, link and each comment with its author; FeedModel(DataMap) reads it back.
 */
public class FeedModel implements Serializable {
    private String id;
    private String location;
    private String type;
    private String filter;
    private String createdTime;
    private String link;
    private String userHasLiked;
    private String caption;
    private UserModel user;
    private ArrayList<String> tags;
    /**
     * Starts empty so that the watch-side constructor can add to it and putToDataMap can loop over
     * it.
     */
    private ArrayList<CommentModel> comments = new ArrayList<>();
    /**
     * Each like is kept as a whole UserModel; the number of likes is this list's size, as the
     * round-trip test checks.
     */
    private ArrayList<UserModel> likes = new ArrayList<>();
    private ArrayList<ImageModel> images;

    public FeedModel() {
    }

    /**
     * Comments and likes are rebuilt in map order, so list positions match the phone's.
     */
    public FeedModel(DataMap map) {
        this.setCreatedTime(map.getString("created_time"));
        this.setLink(map.getString("link"));
        this.setCaption(map.getString("caption"));
        this.setUser(new UserModel(map.getDataMap("user")));
        this.setTags(map.getStringArrayList("tags"));
        for (DataMap comment : map.getDataMapArrayList("comments")) {
            comments.add(new CommentModel(comment));
        }
        for (DataMap like : map.getDataMapArrayList("likes")) {
            likes.add(new UserModel(like));
        }
    }

    /**
     * ctx is never read, so null is accepted, as the model test passes it.
     */
    public DataMap putToDataMap(Context ctx) {
        DataMap returnDataMap = new DataMap();
        returnDataMap.putString("created_time", this.getCreatedTime());
        returnDataMap.putString("link", this.getLink());
        returnDataMap.putString("caption", this.getCaption());
        returnDataMap.putDataMap("user", this.getUser().putDataMap());
        // The tag list is passed as given.
        returnDataMap.putStringArrayList("tags", this.getTags());
        ArrayList<DataMap> commentMaps = new ArrayList<>();
        for (CommentModel comment : comments) {
            commentMaps.add(comment.putDataMap());
        }
        returnDataMap.putDataMapArrayList("comments", commentMaps);
        ArrayList<DataMap> likeMaps = new ArrayList<>();
        for (UserModel like : likes) {
            likeMaps.add(like.putDataMap());
        }
        // Likes travel as full user maps; with two likes, the watch rebuilds a list of size 2.
        returnDataMap.putDataMapArrayList("likes", likeMaps);
        return returnDataMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUserHasLiked(String userHasLiked) {
        this.userHasLiked = userHasLiked;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<CommentModel> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentModel> comments) {
        this.comments = comments;
    }

    public ArrayList<UserModel> getLikes() {
        return likes;
    }

    public void setLikes(ArrayList<UserModel> likes) {
        this.likes = likes;
    }

    public void setImages(ArrayList<ImageModel> images) {
        this.images = images;
    }
}
