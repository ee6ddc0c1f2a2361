// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer, whose FFmpeg core is native and not served.
// It decodes and draws nothing: it keeps the options, headers and surface it is given, prepares on the main looper
// (an error for a local file that does not exist), reads a local MP4's duration (mvhd) and picture size (tkhd),
// and moves the position with the clock and the speed while playing, up to the end (completion unless looping).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_SILENT = 8;

    private static final String CACHE_PREFIX = "ijkio:cache:ffio:";
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STOPPED = 4, ERROR = 5;
    private static final int MOOV = 0x6d6f6f76, TRAK = 0x7472616b, MVHD = 0x6d766864, TKHD = 0x746b6864;
    private static int sLogLevel;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mOptions = new HashMap<>();
    private Map<String, String> mHeaders;
    private Uri mUri;
    private Surface mSurface;
    private int mState = IDLE;
    private boolean mLogEnabled, mLooping, mPlaying, mRendered;
    private float mVolume = 1f, mSpeed = 1f;
    private long mDuration, mPosition, mClockStart;
    private int mVideoWidth, mVideoHeight, mAudioTrack = -1;
    private final Runnable mEnd = this::onEnd;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /**
     * The level is only stored here, whereas ijkplayer hands it to its native core to set the log
     * level.
     */
    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setLogEnabled(boolean enable) {
        mLogEnabled = enable;
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if (mState != IDLE) throw new IllegalStateException("data source already set");
        mUri = uri;
        mHeaders = headers;
        mState = INITIALIZED;
    }

    public void setSurface(Surface surface) {
        // The surface is only kept and nothing is ever drawn on it, whereas ijkplayer renders the
        // decoded video frames onto the surface it is given.
        mSurface = surface;
    }

    public void prepareAsync() {
        if (mState != INITIALIZED) throw new IllegalStateException("no data source");
        mState = PREPARING;
        mHandler.post(() -> {
            if (mState != PREPARING) return; // stopped meanwhile
            String path = localPath();
            if (path != null && !new File(path).isFile()) {
                mState = ERROR;
                if (mOnErrorListener != null) mOnErrorListener.onError(this, 1, -1004); // unknown, io
                return;
            }
            // Only the moov box of a local MP4 yields a duration and picture size here, so streams
            // and other containers stay at 0, whereas ijkplayer gets both from any input FFmpeg
            // can open.
            if (path != null) readMoov(path);
            mState = PREPARED;
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
            if (path != null && mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(this, 100);
        });
    }

    public void start() {
        if (mState != PREPARED || mPlaying) return;
        if (mDuration > 0 && mPosition >= mDuration) mPosition = 0; // played to the end: again from the start
        mPlaying = true;
        mClockStart = SystemClock.uptimeMillis();
        scheduleEnd();
        if (!mRendered) {
            mRendered = true;
            mHandler.post(() -> {
                if (mOnInfoListener != null) mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    public void pause() {
        if (!mPlaying) return;
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mEnd);
    }

    public void stop() {
        pause();
        mState = STOPPED;
    }

    public void release() {
        stop();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        if (mState != PREPARED) return;
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mClockStart = SystemClock.uptimeMillis();
        if (mPlaying) scheduleEnd();
        mHandler.post(() -> {
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(this);
        });
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Only the left volume is kept and no sound is played, whereas ijkplayer applies both the
        // left and the right volume to its audio output.
        mVolume = leftVolume;
    }

    public void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mClockStart = SystemClock.uptimeMillis();
        mSpeed = speed;
        if (mPlaying) scheduleEnd();
    }

    public long getDuration() {
        return mDuration;
    }

    public long getCurrentPosition() {
        if (!mPlaying) return mPosition;
        // The position is clock time since start scaled by the speed, not decoded media time as in
        // ijkplayer, so it never stalls for buffering.
        long p = mPosition + (long) ((SystemClock.uptimeMillis() - mClockStart) * mSpeed);
        return mDuration > 0 ? Math.min(p, mDuration) : p;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    // nothing goes over the network here
    public long getTcpSpeed() {
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    // no streams are read, so no meta is known
    public Bundle getMediaMeta() {
        return new Bundle();
    }

    public void setAudioTrack(int trackType, int track) {
        mAudioTrack = track;
    }

    public int getAudioTrack() {
        return mAudioTrack;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    // what a test can look at: the kept option, data source, headers and volume
    public Object getOption(int category, String name) {
        return mOptions.get(category + ":" + name);
    }

    public Uri getDataSource() {
        return mUri;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public float getVolume() {
        return mVolume;
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        if (mDuration > 0 && mSpeed > 0) mHandler.postDelayed(mEnd, (long) Math.ceil((mDuration - mPosition) / mSpeed));
    }

    private void onEnd() {
        mClockStart = SystemClock.uptimeMillis();
        if (mLooping) {
            mPosition = 0;
            scheduleEnd();
            return;
        }
        mPosition = mDuration;
        mPlaying = false;
        if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(this);
    }

    // a local path (the cache prefix aside), or null for a stream
    private String localPath() {
        String s = mUri.toString();
        if (s.startsWith(CACHE_PREFIX)) s = s.substring(CACHE_PREFIX.length());
        String scheme = Uri.parse(s).getScheme();
        if (scheme == null) return s;
        return "file".equals(scheme) ? Uri.parse(s).getPath() : null;
    }

    // finds the top-level moov box; a file it cannot read keeps duration and size 0
    private void readMoov(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            long pos = 0, len = f.length();
            while (pos + 8 <= len) {
                f.seek(pos);
                long size = f.readInt() & 0xffffffffL;
                int type = f.readInt(), header = 8;
                if (size == 1) {
                    size = f.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = len - pos;
                }
                if (size < header || size > len - pos) return;
                if (type == MOOV) {
                    byte[] body = new byte[(int) (size - header)];
                    f.readFully(body);
                    readBoxes(ByteBuffer.wrap(body), 0, body.length);
                    return;
                }
                pos += size;
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    // boxes in [from, to): mvhd gives the duration, a trak's tkhd with a width the picture size
    private void readBoxes(ByteBuffer b, int from, int to) {
        while (from + 8 <= to) {
            int size = b.getInt(from), type = b.getInt(from + 4), body = from + 8;
            if (size < 8 || size > to - from) return;
            boolean v1 = b.get(body) == 1;
            if (type == TRAK) {
                readBoxes(b, body, from + size);
            } else if (type == MVHD) {
                long scale = b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                long duration = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                if (scale > 0) mDuration = duration * 1000 / scale;
            } else if (type == TKHD && b.getInt(body + (v1 ? 88 : 76)) != 0) {
                mVideoWidth = b.getInt(body + (v1 ? 88 : 76)) >>> 16;
                mVideoHeight = b.getInt(body + (v1 ? 92 : 80)) >>> 16;
            }
            from += size;
        }
    }
}
