package com.britezo.ijkplayer.kernel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IjkplayerKernelTest {
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    IjkplayerKernel kernel = new IjkplayerKernel(act);
    Rec rec = new Rec();
    KernelConfig config = new KernelConfig();

    /** records every event as "name:args:type" */
    static class Rec implements IjkKernelListener {
        List<String> ev = new ArrayList<>();
        public void onPrepared(int t) { ev.add("prepared:" + t); }
        public void onError(int what, int extra, int t) { ev.add("error:" + what + "," + extra + ":" + t); }
        public void onCompletion(int t) { ev.add("completion:" + t); }
        public void onRenderingView(int t) { ev.add("rendering:" + t); }
        public void onBufferStart(int t) { ev.add("bufferStart:" + t); }
        public void onBufferEnd(int t) { ev.add("bufferEnd:" + t); }
        public void onSeekComplete(int t) { ev.add("seek:" + t); }
        public void onVideoProcess(int p, int t) { ev.add("process:" + p + ":" + t); }
    }

    static byte[] box(String type, byte[]... parts) {
        int n = 8;
        for (byte[] p : parts) n += p.length;
        ByteBuffer b = ByteBuffer.allocate(n).putInt(n).put(type.getBytes());
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    /** a tiny MP4: ftyp, then moov with mvhd (timescale 1000) and a 640x360 track header */
    static String mp4(File dir, int durationMs) throws Exception {
        byte[] mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, durationMs).array();
        byte[] tkhd = ByteBuffer.allocate(84).putInt(76, 640 << 16).putInt(80, 360 << 16).array();
        File f = new File(dir, "v.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(box("ftyp", "isom".getBytes()));
            out.write(box("moov", box("mvhd", mvhd), box("trak", box("tkhd", tkhd))));
        }
        return f.getPath();
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    IjkMediaPlayer player() throws Exception {
        return (IjkMediaPlayer) field(field(kernel, "ijkPlayer"), "mMediaPlayer");
    }

    void play(String path) {
        kernel.setCustomListener(rec);
        kernel.setKernelConfig(config);
        kernel.startVideo(path, 1);
        idle(0);
    }

    @Test
    public void playsFromStartPositionOnceMutedAndReportsEventsWithType() throws Exception {
        String path = mp4(act.getCacheDir(), 3000);
        config.setAutoPlay(true);
        config.setMute(true);
        config.setProcess(1000);
        config.setHeaders(new JSONObject("{\"Referer\":\"x\"}"));
        play(path);
        assertEquals("[prepared:1, seek:1, rendering:1]", rec.ev.toString());
        assertTrue(kernel.isPlaying());
        assertEquals(3000, kernel.getDuration());
        assertEquals(1000, kernel.getCurrentPosition());
        assertEquals(0f, player().getVolume(), 0);
        assertEquals("x", player().getHeaders().get("Referer"));
        assertEquals(3000, kernel.getBufferPosition());

        idle(500);
        assertEquals("process:1500:1", rec.ev.get(3));
        kernel.setSpeed(2f);
        assertEquals(2f, kernel.getSpeed(), 0);
        idle(1000);
        assertTrue(kernel.isCompleted());
        assertFalse(kernel.isPlaying());
        assertTrue(rec.ev.contains("completion:1"));
        assertEquals(3000, kernel.getCurrentPosition());

        // started again after the end: plays from 0 and reports progress again
        rec.ev.clear();
        kernel.start();
        idle(500);
        assertEquals("[process:1000:1]", rec.ev.toString());

        // the start position was used up: the next video starts at 0
        rec.ev.clear();
        play(path);
        assertEquals("[prepared:1, rendering:1]", rec.ev.toString());
        assertEquals(0, kernel.getCurrentPosition());
    }

    @Test
    public void withoutAutoPlayWaitsForStartAndLoops() throws Exception {
        config.setLoop(true);
        play(mp4(act.getCacheDir(), 1000));
        assertEquals("[prepared:1]", rec.ev.toString());
        assertFalse(kernel.isPlaying());

        kernel.start();
        idle(1200);
        assertTrue(rec.ev.contains("rendering:1"));
        assertTrue(kernel.isPlaying());
        assertFalse(rec.ev.contains("completion:1"));
        assertEquals(200, kernel.getCurrentPosition());
    }

    @Test
    public void missingFileReportsErrorAndNoProgress() {
        play(new File(act.getCacheDir(), "none.mp4").getPath());
        idle(1000);
        assertEquals("[error:1,-1004:1]", rec.ev.toString());
        assertFalse(kernel.isPlaying());
    }

    @Test
    public void scalingModeSizesThePicture() throws Exception {
        play(mp4(act.getCacheDir(), 1000));
        View picture = ((ViewGroup) kernel.getChildAt(0)).getChildAt(0);
        int[][] sizes = {{640, 360}, {640, 360}, {1000, 563}, {1778, 1000}, {1000, 1000}, {1000, 563}, {1000, 750}};
        for (int mode = 0; mode < sizes.length; mode++) {
            kernel.setAspectRatio(mode);
            kernel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            assertEquals("mode " + mode, sizes[mode][0] + "x" + sizes[mode][1],
                    picture.getMeasuredWidth() + "x" + picture.getMeasuredHeight());
        }
    }
}
