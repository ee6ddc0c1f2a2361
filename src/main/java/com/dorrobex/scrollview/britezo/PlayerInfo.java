/*
 * Holds the settings of one scroll view item as plain fields with getters and setters, and no
 * logic or validation. String and object fields stay null, the ints 0 and the cache flag false
 * until set. Getters return the stored references, so a caller changing the returned list or JSON
 * object changes this instance too.
 */
package com.dorrobex.scrollview.britezo;

import java.util.List;

import org.json.JSONObject;

public class PlayerInfo {
    private String uid;
    private String url;
    private String imageUrl;
    private String imageBackground;

    private String placeholderImage;


    /**
     * Read through isLocalCache and written through setLocalCache; localCachePath is stored
     * separately, and nothing here ties the two together.
     */
    private boolean isLocalCache;
    private String localCachePath;
    private int scalingMode;
    private int imageType;
    private JSONObject data;

    /**
     * A single BtnStyles kept apart from the styles list below; the two are set and read
     * independently.
     */
    private BtnStyles videoData;

    private List<BtnStyles> styles;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScalingMode() {
        return scalingMode;
    }

    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }


    public String getLocalCachePath() {
        return localCachePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public List<BtnStyles> getStyles() {
        return styles;
    }

    public void setStyles(List<BtnStyles> styles) {
        this.styles = styles;
    }

    public BtnStyles getVideoData() {
        return videoData;
    }

    public void setVideoData(BtnStyles videoData) {
        this.videoData = videoData;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public void setPlaceholderImage(String placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    /**
     * Package-private, so code in this package can read or assign it directly as well as through
     * the accessors below.
     */
    JSONObject options;

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }
}
