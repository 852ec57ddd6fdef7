/*
 * Carries one user's profile plus a selection flag, and converts it to and from a Wearable
 * DataMap. The profile covers identity, picture, bio, website, and follow and media counts, all as
 * strings. putDataMap writes nine string entries under fixed keys, and the DataMap constructor
 * reads the same keys back, so a round trip restores every profile field. The selection flag is
 * not written, so it comes back false.
 */
package com.lorlavo.instawear.models;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * All counts are kept as strings, exactly as they travel in the DataMap.
     */
    private String id;
    private String username;
    private String fullName;
    private String profilePicture;
    private String bio;
    private String website;
    private String followsCount;
    private String followedByCount;
    private String mediaCount;
    /**
     * Selection state only. No constructor sets it and it is left out of the DataMap, so it starts
     * as false.
     */
    private boolean isSelected;

    /**
     * Sets every string field to an empty string rather than null, so a freshly made instance
     * hands out no nulls from its getters or from putDataMap.
     */
    public UserModel() {
        this.setId("");
        this.setFullName("");
        this.setUsername("");
        this.setProfilePicture("");
        this.setBio("");
        this.setWebsite("");
        this.setFollowedByCount("");
        this.setFollowsCount("");
        this.setMediaCount("");
    }

    /**
     * Sets only the four identity fields. Bio, website and the three counts stay null.
     */
    public UserModel (
            String id,
            String username,
            String fullName,
            String profilePicture
    ) {
        this.setId(id);
        this.setUsername(username);
        this.setFullName(fullName);
        this.setProfilePicture(profilePicture);
    }

    /**
     * Reads the keys written by putDataMap. A key renamed in one place must be renamed in the
     * other, or that field loads as whatever getString returns for a missing key.
     */
    public UserModel(
            DataMap map
    ) {
        this.setFullName(map.getString("full_name"));
        this.setUsername(map.getString("username"));
        this.setId(map.getString("id"));
        this.setProfilePicture(map.getString("profile_picture"));
        this.setBio(map.getString("bio"));
        this.setWebsite(map.getString("website"));
        this.setFollowsCount(map.getString("follows"));
        this.setFollowedByCount(map.getString("followed_by"));
        this.setMediaCount(map.getString("media"));
    }

    // getters and setters
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * Builds a fresh DataMap on each call, so later setter calls on this object do not show up in
     * a map already returned.
     */
    public DataMap putDataMap() {
        DataMap returnDataMap = new DataMap();
        returnDataMap.putString("id", this.getId());
        returnDataMap.putString("username", this.getUsername());
        returnDataMap.putString("full_name", this.getFullName());
        returnDataMap.putString("profile_picture", this.getProfilePicture());
        returnDataMap.putString("bio", this.getBio());
        returnDataMap.putString("website", this.getWebsite());
        returnDataMap.putString("follows", this.getFollowsCount());
        returnDataMap.putString("followed_by", this.getFollowedByCount());
        returnDataMap.putString("media", this.getMediaCount());

        return returnDataMap;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFollowsCount() {
        return followsCount;
    }

    public void setFollowsCount(String followsCount) {
        this.followsCount = followsCount;
    }

    public String getFollowedByCount() {
        return followedByCount;
    }

    public void setFollowedByCount(String followedByCount) {
        this.followedByCount = followedByCount;
    }

    public String getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
