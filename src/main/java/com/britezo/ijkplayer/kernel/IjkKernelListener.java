package com.britezo.ijkplayer.kernel;

/**
 * 内核播放器的事件回调，videoType 为 startVideo 时传入的视频类型
 */
public interface IjkKernelListener {

    void onPrepared(int videoType);

    void onError(int what, int extra, int videoType);

    void onCompletion(int videoType);

    //视频第一帧渲染
    void onRenderingView(int videoType);

    void onBufferStart(int videoType);

    void onBufferEnd(int videoType);

    void onSeekComplete(int videoType);

    //每500毫秒回调播放进度（毫秒）
    void onVideoProcess(int process, int videoType);
}
