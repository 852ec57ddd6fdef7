/*
 * Carries one comment between phone and watch. putDataMap writes id, text and created_time, plus
 * the author under "from", and the DataMap constructor reads the same keys back, so both sides
 * must keep these key names in step.
 */
package com.lorlavo.instawear.models;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;

/**
 * One comment on a post: its text, its author and created_time in seconds since the epoch, kept as
 * the API gives it.
 */
public class CommentModel implements Serializable {
    private String id;
    private String text;
    private String createdTime;
    private UserModel user;

    public CommentModel() {
    }

    /**
     * Expects a "from" map and rebuilds the author through UserModel's DataMap constructor.
     */
    public CommentModel(DataMap map) {
        this.setId(map.getString("id"));
        this.setText(map.getString("text"));
        this.setCreatedTime(map.getString("created_time"));
        this.setUser(new UserModel(map.getDataMap("from")));
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public DataMap putDataMap() {
        DataMap returnDataMap = new DataMap();
        returnDataMap.putString("id", id);
        returnDataMap.putString("text", this.getText());
        returnDataMap.putString("created_time", this.getCreatedTime());
        // Requires the user to be set, since its map is nested under "from".
        returnDataMap.putDataMap("from", this.getUser().putDataMap());
        return returnDataMap;
    }
}
