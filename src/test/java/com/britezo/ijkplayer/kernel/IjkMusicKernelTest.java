package com.britezo.ijkplayer.kernel;

import static com.britezo.ijkplayer.kernel.IjkplayerKernelTest.field;
import static com.britezo.ijkplayer.kernel.IjkplayerKernelTest.idle;
import static com.britezo.ijkplayer.kernel.IjkplayerKernelTest.mp4;
import static org.junit.Assert.*;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.*;

import android.content.Context;

import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IjkMusicKernelTest {
    Context ctx = RuntimeEnvironment.getApplication();
    IjkMusicKernel kernel = new IjkMusicKernel(ctx);
    IjkplayerKernelTest.Rec rec = new IjkplayerKernelTest.Rec();
    KernelConfig config = new KernelConfig();

    IjkMediaPlayer play(String uri) throws Exception {
        config.setAutoPlay(true);
        kernel.setCustomListener(rec);
        kernel.setKernelConfig(config);
        kernel.startVideo(uri, 3);
        idle(0);
        return (IjkMediaPlayer) field(kernel, "ijkPlayer");
    }

    @Test
    public void playsFileWithDefaultOptionsAndReportsFailedSource() throws Exception {
        String path = mp4(ctx.getCacheDir(), 2000);
        IjkMediaPlayer p = play(path);
        assertEquals("[prepared:3, rendering:3]", rec.ev.toString());
        assertTrue(kernel.isPlaying());
        assertEquals(2000, kernel.getDuration());
        assertEquals(path, p.getDataSource().toString());
        assertEquals(1L, p.getOption(OPT_CATEGORY_PLAYER, "mediacodec"));
        assertEquals(10000000L, p.getOption(OPT_CATEGORY_FORMAT, "timeout"));
        assertEquals(1L, p.getOption(OPT_CATEGORY_PLAYER, "soundtouch"));
        assertNull(p.getOption(OPT_CATEGORY_FORMAT, "rtsp_transport"));
        assertNull(p.getOption(OPT_CATEGORY_PLAYER, "min-frames"));

        idle(2500);
        rec.ev.clear();
        kernel.start(); // again after the end
        idle(500);
        assertEquals("[process:500:3]", rec.ev.toString());

        kernel.startVideo(path, 3); // the player already has its source
        assertEquals("error:-9999,-1:3", rec.ev.get(rec.ev.size() - 1));
    }

    @Test
    public void liveRtspGetsLiveOptionsAndNoCache() throws Exception {
        config.setLive(true);
        config.setLocalCache(true);
        config.setLocalCachePath(ctx.getCacheDir() + "/");
        IjkMediaPlayer p = play("rtsp://cam.example.com/live");
        assertEquals("rtsp://cam.example.com/live", p.getDataSource().toString());
        assertEquals("tcp", p.getOption(OPT_CATEGORY_FORMAT, "rtsp_transport"));
        assertEquals(1L, p.getOption(OPT_CATEGORY_FORMAT, "infbuf"));
        assertEquals(0L, p.getOption(OPT_CATEGORY_FORMAT, "packet-buffering"));
        assertNull(p.getOption(OPT_CATEGORY_FORMAT, "cache_file_path"));
        assertEquals(0, kernel.getDuration());
    }

    @Test
    public void jsonOptionsReplaceTheDefaults() throws Exception {
        config.setOptions(new JSONObject("{Player:{mediacodec:0},Format:{probesize:4096},Codec:{skip_frame:8},Sws:{sws_flags:4}}"));
        IjkMediaPlayer p = play("http://media.example.com/a.mkv");
        assertEquals(0L, p.getOption(OPT_CATEGORY_PLAYER, "mediacodec"));
        assertEquals(4096L, p.getOption(OPT_CATEGORY_FORMAT, "probesize"));
        assertEquals(8L, p.getOption(OPT_CATEGORY_CODEC, "skip_frame"));
        assertEquals(4L, p.getOption(OPT_CATEGORY_SWS, "sws_flags"));
        assertEquals(2L, p.getOption(OPT_CATEGORY_PLAYER, "min-frames"));
        assertNull(p.getOption(OPT_CATEGORY_FORMAT, "timeout"));
    }

    @Test
    public void cachePlaysThroughIjkioWithPathsFromTheUrl() throws Exception {
        String path = mp4(ctx.getCacheDir(), 2000), dir = ctx.getCacheDir() + "/c/";
        config.setLocalCache(true);
        config.setLocalCachePath(dir);
        IjkMediaPlayer p = play(path);
        assertEquals("ijkio:cache:ffio:" + path, p.getDataSource().toString());
        assertEquals(dir + UZUtility.toMd5(path) + "A.tmp", p.getOption(OPT_CATEGORY_FORMAT, "cache_file_path"));
        assertEquals(dir + UZUtility.toMd5(path) + "B.tmp", p.getOption(OPT_CATEGORY_FORMAT, "cache_map_path"));
        assertEquals(1L, p.getOption(OPT_CATEGORY_FORMAT, "parse_cache_map"));
        assertEquals(2000, kernel.getDuration());
    }
}
