package com.britezo.ijkplayer.kernel;

/**
 * 播放器状态设置
 */
public class PlayerState {
    /**
     * 未知状态
     */
    public static int unknow = -1;

    /**
     * 空闲状态
     */
    public static int idle = 0;

    /**
     * 初始化状态，播放器实例创建后
     */
    public static int initalized = 1;

    /**
     * 准备播放，视频已经可以播放了
     */
    public static int prepared = 2;

    /**
     * 视频正在播放
     */
    public static int started = 3;

    /**
     * 视频暂停的时候
     */
    public static int paused = 4;

    /**
     * 视频停止的时候
     */
    public static int stopped = 5;

    /**
     * 视频播放结束
     */
    public static int completion = 6;

    /**
     * 播放错误
     */
    public static int error = 7;


}
