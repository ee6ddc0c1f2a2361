/*
 * Holds player settings as a plain mutable bean, where each setter stores its value unchanged and
 * each getter returns it. Nothing is validated, and fields never depend on each other. Unset
 * fields keep Java defaults: false for the flags, 0 for process and scalingMode, and null for
 * headers, options and localCachePath.
 */
package com.britezo.ijkplayer.kernel;

import org.json.JSONObject;

public class KernelConfig {
    //是否自动播放
    private boolean isAutoPlay;

    //设置静音
    private boolean isMute;

    //循环播放
    private boolean isLoop;

    //设置播放进度
    private int process;

    //设置播放缩放模式
    private int scalingMode;

    //请求头配置
    private JSONObject headers;

    //播放配置
    private JSONObject options;

    //是否启用缓存
    private boolean isLocalCache;

    //是否是直播
    private boolean isLive;

    //缓存视频文件路径
    private String localCachePath;

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public int getProcess() {
        return process;
    }

    /**
     * The value is stored as given, with no range check, so negative numbers are kept.
     */
    public void setProcess(int process) {
        this.process = process;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    /**
     * Keeps the caller's JSONObject reference rather than a copy, so later changes to that object
     * show through getHeaders.
     */
    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public JSONObject getOptions() {
        return options;
    }

    /**
     * Also keeps the reference itself, so the caller and this config share one object.
     */
    public void setOptions(JSONObject options) {
        this.options = options;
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

    /**
     * The path is stored independently of isLocalCache, and setting one never sets the other.
     */
    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * isLive is separate from isLoop, so nothing here stops both from being true.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }
}
