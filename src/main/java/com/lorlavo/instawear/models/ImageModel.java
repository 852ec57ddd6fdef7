/*
 * Holds the address and dimensions of one image at three sizes: thumbnail, low resolution and
 * standard resolution. Every value is kept as a string, widths and heights included. It is
 * Serializable, so it can be passed whole between components. Values are set either one by one
 * through the setters or all at once through the nine-argument constructor.
 */
package com.lorlavo.instawear.models;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;

public class ImageModel implements Serializable {
    /**
     * Each size has a URL, width and height triple. Widths and heights stay as text, so any
     * numeric use needs parsing by the caller.
     */
    private String thumbnailUrl;
    private String thumbnailWidth;
    private String thumbnailHeight;
    private String lowResUrl;
    private String lowResWidth;
    private String lowResHeight;
    private String stdResUrl;
    private String stdResWidth;
    private String stdResHeight;

    /**
     * Leaves all nine fields null until the setters are called.
     */
    public ImageModel(
    ) {

    }

    /**
     * Arguments come in size order: thumbnail, then low, then standard resolution, each as URL,
     * width, height. Swapping two of these string arguments still compiles but stores them in the
     * wrong fields.
     */
    public ImageModel(
            String thumbnailUrl,
            String thumbnailWidth,
            String thumbnailHeight,
            String lowResUrl,
            String lowResWidth,
            String lowResHeight,
            String stdResUrl,
            String stdResWidth,
            String stdResHeight
    ) {
        this.setThumbnailUrl(thumbnailUrl);
        this.setThumbnailWidth(thumbnailWidth);
        this.setThumbnailHeight(thumbnailHeight);
        this.setLowResUrl(lowResUrl);
        this.setLowResWidth(lowResWidth);
        this.setLowResHeight(lowResHeight);
        this.setStdResUrl(stdResUrl);
        this.setStdResWidth(stdResWidth);
        this.setStdResHeight(stdResHeight);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(String thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public String getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(String thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public String getLowResUrl() {
        return lowResUrl;
    }

    public void setLowResUrl(String lowResUrl) {
        this.lowResUrl = lowResUrl;
    }

    public String getLowResWidth() {
        return lowResWidth;
    }

    public void setLowResWidth(String lowResWidth) {
        this.lowResWidth = lowResWidth;
    }

    public String getLowResHeight() {
        return lowResHeight;
    }

    public void setLowResHeight(String lowResHeight) {
        this.lowResHeight = lowResHeight;
    }

    public String getStdResUrl() {
        return stdResUrl;
    }

    public void setStdResUrl(String stdResUrl) {
        this.stdResUrl = stdResUrl;
    }

    public String getStdResWidth() {
        return stdResWidth;
    }

    public void setStdResWidth(String stdResWidth) {
        this.stdResWidth = stdResWidth;
    }

    public String getStdResHeight() {
        return stdResHeight;
    }

    public void setStdResHeight(String stdResHeight) {
        this.stdResHeight = stdResHeight;
    }

    public DataMap putDataMap() {
        DataMap returnMap = new DataMap();

        return returnMap;
    }

}
