/*
 * Wraps one BDCloudVideoView, sized to fill this RelativeLayout, and relays its prepare, error,
 * completion, info and seek events to a single IjkKernelListener. Each relayed event carries the
 * videoType given to startVideo. The mPlayerState field keeps a coarse PlayerState code.
 * setKernelConfig must run before startVideo, because both startVideo and the prepared callback
 * read kernelConfig without a null check. Once rendering starts, or start() is called, a runnable
 * on the handler reports the position every 500 ms; error, completion and stopPlayback remove it.
 */
package com.britezo.ijkplayer.kernel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.britezo.ijkplayer.kernel.widget.BDCloudVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 基于BDCloudVideoView的内核播放器
 */
public class IjkplayerKernel extends RelativeLayout {

    //每个视频都有ijkplayer实例
    private BDCloudVideoView ijkPlayer;
    //内核配置
    private KernelConfig kernelConfig;

    //状态值
    private int mPlayerState = PlayerState.idle;

    //回调句柄
    private Handler handler;
    //视频类型
    private int videoType;

    //监听器用户所有的回调
    private IjkKernelListener customListener;


    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public IjkplayerKernel(Context context) {
        super(context);
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the progress runnable and its listener calls run on that thread.
        handler = new Handler();
        initVideoView(context);
    }


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public IjkplayerKernel(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        initVideoView(context);
    }


    public IjkplayerKernel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        initVideoView(context);
    }


    /**
     * Each constructor calls this once, so each kernel owns exactly one player view. All player
     * callbacks are registered here, before any path is set, so no early event is missed.
     */
    private void initVideoView(Context context) {
        //方法只调用一次表明播放器实例被创建
        ijkPlayer = new BDCloudVideoView(context);
        mPlayerState = PlayerState.initalized;
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        ijkPlayer.setLayoutParams(lp);
        this.addView(ijkPlayer);

        // 设置视频准备好
        ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                //视频是否准备完毕
                if (customListener != null) {
                    customListener.onPrepared(videoType);
                }
                // The state changes after the listener call, so code inside onPrepared still sees
                // the previous state.
                mPlayerState = PlayerState.prepared;
                //设置视频播放进度
                if (kernelConfig.getProcess() > 0) {
                    ijkPlayer.seekTo(kernelConfig.getProcess());
                    //断点播放只需要一次，播放后重置
                    kernelConfig.setProcess(0);
                }
                // When autoplay is off, pause is called explicitly, so a prepared video stays
                // still until start() is called.
                if (kernelConfig.isAutoPlay()) {
                    ijkPlayer.start();
                } else {
                    ijkPlayer.pause();
                }
            }
        });

        //发生错误
        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (customListener != null) {
                    customListener.onError(what, extra, videoType);
                }
                mPlayerState = PlayerState.error;
                // This stops the progress ticks, so no further positions are reported after an
                // error.
                handler.removeCallbacks(runnable);
                return true;
            }
        });

        //播放结束
        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (customListener != null) {
                    customListener.onCompletion(videoType);
                }
                mPlayerState = PlayerState.completion;
                handler.removeCallbacks(runnable);
            }
        });

        //缓冲进度更新
        ijkPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                //缓存更新
            }
        });

        //渲染视频第一帧，缓存开始，缓存结束等
        ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The first rendered frame counts as the start of playback. Removing the runnable
                // before posting it means repeated render events never leave two timers running.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (customListener != null) {
                        customListener.onRenderingView(videoType);
                    }
                    mPlayerState = PlayerState.started;
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 500);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (customListener != null) {
                        customListener.onBufferStart(videoType);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (customListener != null) {
                        customListener.onBufferEnd(videoType);
                    }
                }
                return true;
            }
        });

        //视频跳转完毕
        ijkPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (customListener != null) {
                    customListener.onSeekComplete(videoType);
                }
            }
        });


    }


    //--------------------------------内核控制方法-----------------------------------
    //设置播放配置信息
    public void setKernelConfig(KernelConfig config) {
        this.kernelConfig = config;
    }


    /**
     * All config values are pushed onto the view first and the path is set last. The type is
     * stored and echoed in every listener callback and in each progress tick.
     */
    public void startVideo(String Path, int type) {
        videoType = type;
        ijkPlayer.setPlayerLive(kernelConfig.isLive());
        // Header JSON is flattened to a string map; a null headers object gives an empty map.
        ijkPlayer.setHeaders(getMapFromJSON(kernelConfig.getHeaders()));
        ijkPlayer.setOptions(kernelConfig.getOptions());
        ijkPlayer.setLocalCache(kernelConfig.isLocalCache());
        ijkPlayer.setLocalCachePath(kernelConfig.getLocalCachePath());
        setLooping(kernelConfig.isLoop());
        setAspectRatio(kernelConfig.getScalingMode());
        setMute(kernelConfig.isMute());
        ijkPlayer.setVideoPath(Path);
    }


    /**
     * 循环播放
     */
    public void setLooping(boolean isLoop) {
        if (ijkPlayer != null)
            ijkPlayer.setLooping(isLoop);
    }


    /**
     * 设置静音
     */
    public void setMute(boolean isMute) {
        if (ijkPlayer != null) {
            if (isMute) {
                // Mute and unmute pass 0 or 100 as the value for both channels.
                setVolume(0f);
            } else {
                setVolume(100f);
            }
        }
    }


    /**
     * 播放音量
     *
     * @param v 左右声道音量
     */
    public void setVolume(float v) {
        if (ijkPlayer != null) {
            ijkPlayer.setVolume(v, v);
        }
    }


    /**
     * 设置视频比例
     */
    public void setAspectRatio(int scalingMode) {
        if (ijkPlayer != null) {
            // The mapping is 2 fit, 3 fill, 4 match parent, 5 16:9 fit and 6 4:3 fit. Any other
            // value, such as 0 or 1, falls back to wrap content.
            if (scalingMode == 2)
                ijkPlayer.setAspectRatio(BDCloudVideoView.AR_ASPECT_FIT_PARENT);
            else if (scalingMode == 3)
                ijkPlayer.setAspectRatio(BDCloudVideoView.AR_ASPECT_FILL_PARENT);
            else if (scalingMode == 4)
                ijkPlayer.setAspectRatio(BDCloudVideoView.AR_MATCH_PARENT);
            else if (scalingMode == 5)
                ijkPlayer.setAspectRatio(BDCloudVideoView.AR_16_9_FIT_PARENT);
            else if (scalingMode == 6)
                ijkPlayer.setAspectRatio(BDCloudVideoView.AR_4_3_FIT_PARENT);
            else
                ijkPlayer.setAspectRatio(BDCloudVideoView.AR_ASPECT_WRAP_CONTENT);
        }
    }


    /**
     * 播放
     */
    public void start() {
        if (ijkPlayer != null) {
            ijkPlayer.start();
            // The state is set here at once, without waiting for a render event.
            mPlayerState = PlayerState.started;
            // Removing first keeps a single timer when start is called while ticks are already
            // running.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 500);
        }
    }


    /**
     * 暂停
     */
    public void pause() {
        if (ijkPlayer != null) {
            ijkPlayer.pause();
            mPlayerState = PlayerState.paused;
        }
    }


    /**
     * 获取总时长
     */
    public int getDuration() {
        if (ijkPlayer == null) {
            return 0;
        } else {
            return ijkPlayer.getDuration();
        }
    }


    /**
     * 获取当前播放位置
     */
    public int getCurrentPosition() {
        if (ijkPlayer == null) {
            return 0;
        } else {
            return ijkPlayer.getCurrentPosition();
        }
    }


    /**
     * 获取缓存进度
     */
    public int getBufferPosition() {
        if (ijkPlayer == null) {
            return 0;
        } else {
            // This converts the buffered percentage into a position on the duration scale. For
            // example, 40 percent of 120000 gives 40 * 120000 / 100 = 48000. Multiplying before
            // dividing keeps integer truncation to one step.
            return ijkPlayer.getBufferPercentage() * getDuration() / 100;
        }
    }


    /**
     * 设置倍速
     */
    public void setSpeed(float speed) {
        if (ijkPlayer != null) {
            ijkPlayer.setSpeed(speed);
        }
    }


    /**
     * 跳转到指定时间
     *
     * @param time 毫秒
     */
    public void seekTo(int time) {
        if (ijkPlayer != null) {
            try {
                // Any exception from seeking is printed and swallowed, so the caller gets no
                // signal that it failed.
                ijkPlayer.seekTo(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取网络速度
     */
    public long getTcpSpeed() {
        if (ijkPlayer == null) {
            return 0;
        } else {
            return ijkPlayer.getTcpSpeed();
        }
    }


    /**
     * 获取播放器倍速
     */
    public float getSpeed() {
        if (ijkPlayer == null) {
            return 0;
        } else {
            return ijkPlayer.getSpeed();
        }
    }


    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        if (ijkPlayer == null) {
            return false;
        } else {
            return ijkPlayer.isPlaying();
        }
    }


    /**
     * 播放是否完毕
     */
    public boolean isCompleted() {
        if (ijkPlayer == null) {
            return false;
        } else {
            // The answer comes from the tracked state, not from the player. It stays true until
            // start, stop, pause, an error or another event changes mPlayerState.
            return mPlayerState == PlayerState.completion;
        }
    }


    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback();
            mPlayerState = PlayerState.stopped;
            // Removing the runnable ends the progress reports; a later start or render event posts
            // it again.
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * 获取媒体类信息
     */
    public Bundle getMediaMetaInfo() {
        if (ijkPlayer == null) {
            return null;
        } else {
            return ijkPlayer.getMediaMetaInfo();
        }
    }


    /**
     * 设置音轨
     */
    public void setAudioTrack(int trackType, int track) {
        if (ijkPlayer != null) {
            ijkPlayer.setAudioTrack(trackType, track);
        }
    }

    /**
     * 获取正在播放的音轨
     */
    public int getAudioTrack() {
        if (ijkPlayer == null) {
            // -1 stands for no player, in place of a track index.
            return -1;
        } else {
            return ijkPlayer.getAudioTrack();
        }
    }


    /**
     * 获取截图
     */
    public void takeSnapshot(IjkSnapshotListener snapshotListener) {
        // The listener is called synchronously in both branches and receives null when there is no
        // player.
        if (ijkPlayer == null) {
            snapshotListener.getBitmap(null);
        } else {
            snapshotListener.getBitmap(ijkPlayer.takeSnapshot());
        }
    }


    //--------------------------------内部使用方法-----------------------------------


    public void setCustomListener(IjkKernelListener listener) {
        //所有事件回调给播放器控件
        customListener = listener;
    }


    //定时器，定时获取播放进度给使用方
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the callback keeps the 500 ms cycle going. The loop ends only when
            // removeCallbacks runs, on error, completion or stop.
            handler.postDelayed(this, 500);
            if (customListener != null) {
                customListener.onVideoProcess(getCurrentPosition(), videoType);
            }
        }
    };


    /**
     * 数据格式转换方法
     *
     * @return 转换后的map
     */
    public Map<String, String> getMapFromJSON(JSONObject jsonObject) {
        // Every value is turned into text by concatenation, so {"a":1} gives "a" mapped to "1",
        // and JSON null gives the text "null". A JSONException ends the loop and returns the
        // entries already copied.
        Iterator iterator;
        if (jsonObject == null) {
            //空map
            return new HashMap<>();
        } else {
            iterator = jsonObject.keys();
        }

        HashMap<String, String> map = new HashMap<>();
        try {
            while (iterator.hasNext()) {
                String jsonKey = (String) iterator.next();
                Object value = jsonObject.get(jsonKey);
                map.put(jsonKey, value + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
