package com.dorrobex.scrollview.britezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.scrollview.music.MarqueeTextView;
import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayScrollViewModuleTest {
    UZActivity act = Robolectric.buildActivity(UZActivity.class).setup().get();
    PlayScrollViewModule m = new PlayScrollViewModule(act.getWebView());
    List<JSONObject[]> out = new ArrayList<>();
    List<JSONObject> events = new ArrayList<>();

    UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(m, new JSONObject(json), (ret, err, del) -> out.add(new JSONObject[]{ret, err}));
    }

    JSONObject last() {
        JSONObject[] r = out.get(out.size() - 1);
        return r[1] != null ? r[1] : r[0];
    }

    static JSONObject sync(ModuleResult r) throws Exception {
        return new JSONObject(r.toString());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** a tiny MP4 the ijkplayer stand-in reads: ftyp, then moov with mvhd (timescale 1000, 2 s) */
    String mp4() throws Exception {
        byte[] mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 2000).array();
        File f = new File(act.getCacheDir(), "v.mp4");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(ByteBuffer.allocate(12).putInt(12).put("ftypisom".getBytes()).array());
            o.write(ByteBuffer.allocate(116).putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).put(mvhd).array());
        }
        return f.getPath();
    }

    /** listens, then opens two pages; the first has the extra keys given */
    void open(String first) throws Exception {
        m.jsmethod_addEventListener(new UZModuleContext(m, new JSONObject(), (ret, err, del) -> events.add(ret)));
        String v = mp4();
        m.jsmethod_openScrollVideo(call("{userData:[{uid:'a',videoUrl:'" + v + "'" + first + "},{uid:'b',videoUrl:'" + v + "'}]}"));
        idle(500);
    }

    List<String> types() {
        List<String> t = new ArrayList<>();
        for (JSONObject e : events) t.add(e.optString("evenType") + e.optInt("xh"));
        return t;
    }

    RecyclerView list() {
        ViewGroup window = (ViewGroup) act.getWebView().getParent();
        return (RecyclerView) ((ViewGroup) window.getChildAt(window.getChildCount() - 1)).getChildAt(0);
    }

    ViewGroup page(int id) {
        return list().getChildAt(0).findViewById(id);
    }

    static void touch(View v, float x1, float x2, long upAfter) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + upAfter / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + upAfter, MotionEvent.ACTION_UP, x2, 10, 0));
    }

    @Test
    public void opensPlaysFirstPageAndSnapsToNext() throws Exception {
        open("");
        assertTrue(out.get(0)[0].getBoolean("status"));
        assertEquals("[onPageSelected0, onPrepared0]", types().toString());
        assertEquals("a", events.get(0).getJSONObject("itemData").getString("uid"));
        assertTrue(sync(m.jsmethod_isPlaying_sync(call("{}"))).getBoolean("isPlaying"));

        list().smoothScrollToPosition(1);
        idle(2000);
        assertEquals("[onPageSelected0, onPrepared0, onPageSelected1, onPrepared1]", types().toString());
        assertEquals("b", events.get(2).getJSONObject("itemData").getString("uid"));
    }

    @Test
    public void tooFewValidItemsAnswerMinCountError() throws Exception {
        m.jsmethod_openScrollVideo(call("{minCount:2,userData:[{uid:'a',videoUrl:'v.mp4'},{uid:'b'}]}"));
        assertEquals("userData size must be more than 2", last().getString("msg"));
        assertEquals(1, ((ViewGroup) act.getWebView().getParent()).getChildCount());
    }

    @Test
    public void missingVideoFileGivesErrorEvent() throws Exception {
        m.jsmethod_addEventListener(new UZModuleContext(m, new JSONObject(), (ret, err, del) -> events.add(ret)));
        m.jsmethod_openScrollVideo(call("{userData:[{uid:'a',videoUrl:'" + act.getCacheDir() + "/none.mp4'}]}"));
        idle(500);
        assertEquals("[onPageSelected0, onErrorVideo0]", types().toString());
        assertEquals(1f, page(R.id.mThumbBackground).getAlpha(), 0f);
    }

    @Test
    public void playPauseAndSeekClampedToDuration() throws Exception {
        open("");
        m.jsmethod_pause(call("{}"));
        assertFalse(sync(m.jsmethod_isPlaying_sync(call("{}"))).getBoolean("isPlaying"));
        m.jsmethod_seekTo_sync(call("{process:1500}"));
        assertEquals(1500, sync(m.jsmethod_getCurrentPosition_sync(call("{}"))).getInt("currentPosition"));
        m.jsmethod_seekTo_sync(call("{process:2500}"));
        assertEquals(0, sync(m.jsmethod_getCurrentPosition_sync(call("{}"))).getInt("currentPosition"));
        m.jsmethod_play(call("{}"));
        assertTrue(sync(m.jsmethod_isPlaying_sync(call("{}"))).getBoolean("isPlaying"));
    }

    static final String STYLES = ",styles:[{type:'button',pic:'widget://b.png',isRadius:true,lineColor:'#fff',w:40,h:40,x:10}"
            + ",{type:'button',pic:'widget://b.gif',w:40,h:40},{type:'text',text:'hi',gravity:1,vertical:1,w:90,h:20}"
            + ",{type:'autoText',text:'a long marquee',w:90,h:20},{type:'seekBar',progress:30,w:90,h:4}"
            + ",{type:'music',pic:'widget://m.png',pic2:'widget://m2.png',x:200,y:300}],smallVideo:{videoUrl:'";

    @Test
    public void stylesAreBuiltOnThePageAndAnswerClicks() throws Exception {
        open(STYLES + act.getCacheDir() + "/v.mp4',w:90,h:160,volume:50}");
        ViewGroup btns = page(R.id.mMainBtnsView);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < btns.getChildCount(); i++) kinds.add(btns.getChildAt(i).getClass().getSimpleName());
        assertEquals("[ImageViewPlus, LineImageView, TextView, MarqueeTextView, SeekBarPlus, RelativeLayout, IjkplayerKernel]", kinds.toString());
        assertEquals(30, ((SeekBarPlus) btns.getChildAt(4)).getProgress());
        assertTrue(((MarqueeTextView) btns.getChildAt(3)).isSelected());
        View music = btns.getChildAt(5);
        assertEquals(View.VISIBLE, music.findViewById(R.id.music2).getVisibility());
        assertNotNull(music.findViewById(R.id.musiclayout).getAnimation());
        assertEquals(View.VISIBLE, music.findViewById(R.id.musicPic2).getVisibility());
        assertTrue(sync(m.jsmethod_smallIsPlaying_sync(call("{}"))).getBoolean("isPlaying"));

        btns.getChildAt(0).performClick();
        btns.getChildAt(2).performClick();
        music.findViewById(R.id.musicPic2).performClick();
        assertEquals("[onPageSelected0, onPrepared0, onBtnClick0, onTextClick0, onBtnClick0]", types().toString());
        assertEquals("hi", events.get(3).getJSONObject("clickData").getString("text"));
        assertEquals("widget://m2.png", events.get(4).getJSONObject("clickData").getString("pic2"));
    }

    @Test
    public void tapOnSmallVideoSwapsBigAndSmall() throws Exception {
        open(",smallVideo:{videoUrl:'" + act.getCacheDir() + "/v.mp4',w:90,h:160}");
        ViewGroup root = page(R.id.mRootVideo), btns = page(R.id.mMainBtnsView);
        View big = root.getChildAt(0), small = btns.getChildAt(0);
        touch(small, 5, 5, 50);
        idle(400);
        assertSame(small, root.getChildAt(0));
        assertSame(big, btns.getChildAt(0));
        assertTrue(types().contains("onSwitchPlayer0"));
        m.jsmethod_smallPause(call("{}"));
        assertFalse(sync(m.jsmethod_smallIsPlaying_sync(call("{}"))).getBoolean("isPlaying"));
    }

    @Test
    public void closingBeforeTheSmallVideoStartsLeavesItStopped() throws Exception {
        String v = mp4();
        UZModuleContext close = call("{}");
        m.jsmethod_openScrollVideo(call("{userData:[{uid:'a',videoUrl:'" + v + "',smallVideo:{videoUrl:'" + v + "',w:90,h:160}}]}"));
        new Handler(Looper.getMainLooper()).postDelayed(() -> m.jsmethod_closeScrollVideo(close), 150);
        idle(1000);
        assertEquals("small video is no runing", sync(m.jsmethod_smallIsPlaying_sync(call("{}"))).getString("msg"));
    }

    @Test
    public void flingLeftOnPageGivesMoveLeft() throws Exception {
        open("");
        touch(page(R.id.mMainBtnsView), 300, 20, 60);
        idle(400);
        assertEquals("onMoveLeft0", types().get(types().size() - 1));
    }

    @Test
    public void addVideoDataGrowsTheList() throws Exception {
        open("");
        List<String> inserted = new ArrayList<>();
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { inserted.add(start + "+" + count); }
        });
        m.jsmethod_addVideoData(call("{uid:'c',videoUrl:'c.mp4'}"));
        m.jsmethod_addVideoData(call("{uid:'d'}"));
        assertEquals("uid or videoUrl is null", last().getString("msg"));
        m.jsmethod_addVideoDatas(call("{userData:[{uid:'e',videoUrl:'e.mp4'},{uid:'f',videoUrl:'f.mp4'}]}"));
        idle(100);
        assertEquals(5, sync(m.jsmethod_itemCount_sync(call("{}"))).getInt("count"));
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("[2+1, 3+2]", inserted.toString());
    }

    @Test
    public void delCurrentItemKeepsOne() throws Exception {
        open("");
        m.jsmethod_delCurrentItem(call("{}"));
        idle(500);
        assertTrue(last().getBoolean("status"));
        assertEquals("b", events.get(events.size() - 1).getJSONObject("itemData").getString("uid"));
        assertEquals(1, sync(m.jsmethod_itemCount_sync(call("{}"))).getInt("count"));
        m.jsmethod_delCurrentItem(call("{}"));
        assertEquals("至少需要保留一条数据不被删除", last().getString("msg"));
    }

    @Test
    public void playSpecifiedItemPlaysItAndKeepsTheList() throws Exception {
        open("");
        m.jsmethod_addVideoData(call("{uid:'c',videoUrl:'" + mp4() + "'}"));
        m.jsmethod_playSpecifiedItem(call("{position:2}"));
        idle(500);
        assertTrue(last().getBoolean("status"));
        assertEquals("[onPageSelected0, onPrepared0, onPageSelected2, onPrepared2]", types().toString());
        assertEquals("c", events.get(2).getJSONObject("itemData").getString("uid"));
        assertEquals(3, sync(m.jsmethod_itemCount_sync(call("{}"))).getInt("count"));
        m.jsmethod_playSpecifiedItem(call("{position:99}"));
        assertEquals("position 超过数组界限!", last().getString("msg"));
    }

    @Test
    public void callsWithNothingOpenAnswerNotRunning() throws Exception {
        m.jsmethod_pause(call("{}"));
        assertEquals("openScrollVideo is no runing", last().getString("msg"));
        assertEquals("openScrollVideo is no runing", sync(m.jsmethod_seekTo_sync(call("{}"))).getString("msg"));
        open("");
        m.jsmethod_smallPlay(call("{}"));
        assertEquals("small video is no runing", last().getString("msg"));
        m.jsmethod_closeScrollVideo(call("{}"));
        m.jsmethod_hideScrollVideo(call("{}"));
        assertEquals("openScrollVideo is no runing", last().getString("msg"));
    }
}
