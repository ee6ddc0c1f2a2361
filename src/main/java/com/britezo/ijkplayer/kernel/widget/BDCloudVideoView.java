/*
 * A FrameLayout that plays media with a fresh IjkMediaPlayer for each path and shows the frames on
 * a centred TextureView child. Looping, volume, speed and surface are kept in fields. Each setter
 * stores its value and also applies it to the current player if there is one. setVideoPath applies
 * all of them again to every new player, so settings survive replacement. Player callbacks are
 * wrapped so the view records video size and buffer percentage before it forwards them. The
 * surface reaches whichever player exists once the TextureView provides it, and onMeasure sizes
 * the TextureView through displaySize according to the aspect mode.
 */
package com.britezo.ijkplayer.kernel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.britezo.ijkplayer.kernel.IjkMusicKernel;
import com.britezo.ijkplayer.kernel.KernelConfig;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频控件：设置路径时创建 IjkMediaPlayer，画面画在自己的 TextureView 上，按比例模式摆放画面
 */
public class BDCloudVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    //比例模式
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    /**
     * The 16:9 and 4:3 modes ignore the video's own size and fit a fixed ratio inside the view.
     */
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    /**
     * Replaced by each setVideoPath and null after release or stopPlayback. Every method that uses
     * it checks for null first, so calls made before a path is set do nothing or return defaults
     * (0, -1 or null).
     */
    private IjkMediaPlayer mMediaPlayer;
    private final TextureView mTextureView;
    /**
     * Null until the TextureView reports its SurfaceTexture, and again after it is destroyed. A
     * player made before then gets null here and receives the surface later in
     * onSurfaceTextureAvailable.
     */
    private Surface mSurface;

    //直播、播放配置、缓存，按 IjkMusicKernel 的规则设置
    private final KernelConfig mConfig = new KernelConfig();
    /**
     * Like mConfig, read only in setVideoPath, so changing the headers affects the next path and
     * not the one already playing.
     */
    private Map<String, String> mHeaders;
    /**
     * Stored so setVideoPath can apply them again to each new player.
     */
    private boolean mLooping;
    private float mLeftVolume = 1f, mRightVolume = 1f;
    private float mSpeed = 1f;
    private int mAspectRatio = AR_ASPECT_FIT_PARENT;
    /**
     * Zero until onPrepared fills them. With a zero height, displaySize treats the ratio as
     * unknown and fills the view.
     */
    private int mVideoWidth, mVideoHeight;
    /**
     * Updated by the buffering callback and reset to 0 for each new path.
     */
    private int mCurrentBufferPercentage;

    /**
     * The caller's listeners. The wrapping lambdas read these fields when an event fires, so a
     * listener set after setVideoPath still receives events.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * The TextureView asks for wrap_content, but onMeasure always measures it to an exact size,
     * and its gravity keeps it centred.
     */
    public BDCloudVideoView(Context context) {
        super(context);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerLive(boolean live) {
        mConfig.setLive(live);
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setOptions(JSONObject options) {
        mConfig.setOptions(options);
    }

    public void setLocalCache(boolean localCache) {
        mConfig.setLocalCache(localCache);
    }

    public void setLocalCachePath(String localCachePath) {
        mConfig.setLocalCachePath(localCachePath);
    }

    /**
     * 设置路径：释放旧的播放器，创建新的并开始准备
     */
    public void setVideoPath(String path) {
        // Frees the previous native player before making a new one. Without the reset that
        // follows, the old video's size would drive layout until the new onPrepared.
        release();
        mVideoWidth = mVideoHeight = mCurrentBufferPercentage = 0;
        mMediaPlayer = new IjkMediaPlayer();
        // The player opens the URI that applyOptions returns, not the raw path.
        String uri = IjkMusicKernel.applyOptions(mMediaPlayer, mConfig, path);
        mMediaPlayer.setLooping(mLooping);
        mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        mMediaPlayer.setSpeed(mSpeed);
        // May pass null if the texture is not ready yet; onSurfaceTextureAvailable sets the
        // surface later.
        mMediaPlayer.setSurface(mSurface);
        // Reads the video size first, then calls requestLayout so onMeasure recomputes the
        // picture's box before the caller hears of the event.
        mMediaPlayer.setOnPreparedListener(mp -> {
            mVideoWidth = mMediaPlayer.getVideoWidth();
            mVideoHeight = mMediaPlayer.getVideoHeight();
            requestLayout();
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            mCurrentBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        });
        // With no listener the error counts as handled (true); otherwise the listener's answer is
        // returned.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> mOnErrorListener == null || mOnErrorListener.onError(mp, what, extra));
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        });
        // Same rule as for errors: with no listener the info is reported as handled.
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> mOnInfoListener == null || mOnInfoListener.onInfo(mp, what, extra));
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mp);
        });
        // If setDataSource or prepareAsync throws, the failure goes to the error listener as
        // what=-9999, extra=-1, or is dropped when no listener is set. mMediaPlayer keeps that
        // player until the next setVideoPath or stopPlayback.
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(uri), mHeaders);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mOnErrorListener != null) mOnErrorListener.onError(mMediaPlayer, -9999, -1);
        }
    }

    public void start() {
        if (mMediaPlayer != null) mMediaPlayer.start();
    }

    public void pause() {
        if (mMediaPlayer != null) mMediaPlayer.pause();
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(msec);
    }

    /**
     * Stops and then releases, so afterwards the getters return their no-player defaults.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) mMediaPlayer.stop();
        release();
    }

    /**
     * The null check makes repeated calls harmless.
     */
    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) mMediaPlayer.setSpeed(speed);
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * The player's long millisecond value is narrowed to int.
     */
    public int getDuration() {
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
    }

    /**
     * Returns 0 with no player, even though the last percentage stays in the field.
     */
    public int getBufferPercentage() {
        return mMediaPlayer == null ? 0 : mCurrentBufferPercentage;
    }

    public long getTcpSpeed() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getTcpSpeed();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public Bundle getMediaMetaInfo() {
        return mMediaPlayer == null ? null : mMediaPlayer.getMediaMeta();
    }

    public void setAudioTrack(int trackType, int track) {
        if (mMediaPlayer != null) mMediaPlayer.setAudioTrack(trackType, track);
    }

    public int getAudioTrack() {
        return mMediaPlayer == null ? -1 : mMediaPlayer.getAudioTrack();
    }

    /**
     * 当前画面，画面还没有时为 null
     */
    public Bitmap takeSnapshot() {
        return mTextureView.getBitmap();
    }

    /**
     * requestLayout leads to a new onMeasure, which applies the mode through displaySize.
     */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the full size for EXACTLY and AT_MOST specs and 0 for
        // UNSPECIFIED, so the view fills what its parent offers.
        int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int[] size = displaySize(width, height);
        // The TextureView is forced to the computed size. In fill mode it is larger than this
        // view, and the parts outside the view's bounds are cropped.
        mTextureView.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
    }

    //画面在 width x height 里的大小：适应、填满（裁剪）、原始大小、拉伸、16:9、4:3
    private int[] displaySize(int width, int height) {
        // Example: a 2000x1000 video gives ratio 2. In a 1000x1000 view, wider is false, so fit
        // mode returns {1000, 500} and fill mode returns {2000, 1000}.
        float ratio = mAspectRatio == AR_16_9_FIT_PARENT ? 16f / 9 : mAspectRatio == AR_4_3_FIT_PARENT ? 4f / 3
                : mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : 0;
        // A ratio of 0 (size still unknown in a video-ratio mode) or a zero height skips the
        // division and uses the whole view.
        if (ratio == 0 || height == 0 || mAspectRatio == AR_MATCH_PARENT) return new int[]{width, height};
        // Uses the video's raw pixel size, which can exceed the view.
        if (mAspectRatio == AR_ASPECT_WRAP_CONTENT) return new int[]{mVideoWidth, mVideoHeight};
        boolean wider = (float) width / height > ratio;
        // Fit mode with a relatively wider view, or fill mode with a narrower one, keeps the full
        // height and scales the width; the other cases keep the full width.
        if (wider != (mAspectRatio == AR_ASPECT_FILL_PARENT)) return new int[]{Math.round(height * ratio), height};
        return new int[]{width, Math.round(width / ratio)};
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Hands the new surface to the current player at once; later players receive it in
        // setVideoPath.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the player before the surface is released. Returning true lets the TextureView
        // release the SurfaceTexture itself.
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
