package com.dorrobex.floatmodule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.example.modulealibcv5.R;

@RunWith(RobolectricTestRunner.class)
public class FloatModuleTest {
    UZActivity act = Robolectric.buildActivity(UZActivity.class).setup().get();
    FloatModule m = new FloatModule(act.getWebView());
    List<Integer> clicks = new ArrayList<>();

    UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(m, new JSONObject(json),
                (ret, err, del) -> clicks.add(ret == null ? -1 : ret.optInt("clickType")));
    }

    FloatView bar() {
        ViewGroup content = act.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof FloatView) return (FloatView) content.getChildAt(i);
        }
        return null;
    }

    FloatView open(String json) throws Exception {
        m.jsmethod_openFloat(call(json));
        shadowOf(Looper.getMainLooper()).idle();
        return bar();
    }

    int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openFloatAtRectAndClicksAnswerTheirType() throws Exception {
        FloatView bar = open("{\"rect\":{\"x\":10,\"y\":20,\"w\":200,\"h\":60},\"bg\":\"#ff0000\",\"state\":1}");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
        assertEquals(UZUtility.dipToPix(10), lp.leftMargin);
        assertEquals(UZUtility.dipToPix(20), lp.topMargin);
        assertEquals(UZUtility.dipToPix(200), lp.width);
        assertEquals(UZUtility.dipToPix(60), lp.height);
        assertTrue(bar.getChildAt(0) instanceof RoundView);
        assertTrue(bar.getChildAt(1) instanceof CircleImageView);
        open("{}");
        assertSame(bar, bar());

        ImageView play = (ImageView) bar.getChildAt(2);
        assertEquals(R.drawable.mo_floatmodule_play, icon(play));
        bar.getChildAt(1).performClick();
        play.performClick();
        assertEquals(R.drawable.mo_floatmodule_pause, icon(play));
        play.performClick();
        assertEquals(R.drawable.mo_floatmodule_play, icon(play));
        bar.getChildAt(3).performClick();
        assertEquals(List.of(1, 2, 3, 4), clicks);
        assertEquals(View.GONE, bar.getVisibility());
        assertNotSame(bar, open("{}"));
    }

    @Test
    public void openWithoutBgThenChangeStateHideShowClose() throws Exception {
        FloatView bar = open("{}");
        assertTrue(bar.getChildAt(0) instanceof RoundView);
        ImageView play = (ImageView) bar.getChildAt(2);
        assertEquals(R.drawable.mo_floatmodule_pause, icon(play));
        m.jsmethod_changeState(call("{\"state\":1}"));
        assertEquals(R.drawable.mo_floatmodule_play, icon(play));
        m.jsmethod_changeState(call("{\"state\":0}"));
        assertEquals(R.drawable.mo_floatmodule_pause, icon(play));
        m.jsmethod_hide(call("{}"));
        assertEquals(View.GONE, bar.getVisibility());
        m.jsmethod_show(call("{}"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        m.jsmethod_close(call("{}"));
        assertEquals(View.GONE, bar.getVisibility());
        assertNotSame(bar, open("{}"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void imageBgIsMadeAtTheBarsSizeInPixels() throws Exception {
        File png = new File(act.getCacheDir(), "bg.png");
        ImageIO.write(new BufferedImage(260, 100, BufferedImage.TYPE_INT_ARGB), "png", png);
        FloatView bar = open("{\"rect\":{\"w\":130,\"h\":50},\"bg\":\"" + png + "\"}");
        Bitmap bg = ((BitmapDrawable) bar.getBackground()).getBitmap();
        assertEquals("260x100", bg.getWidth() + "x" + bg.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundsDrawOnlyWhatTheyAreGiven() throws Exception {
        assertNull(open("{\"bg\":\"fs://none.png\"}").getBackground());
        MyRelativeLayout layout = new MyRelativeLayout(act, "#00ff00", 0);
        layout.layout(50, 50, 150, 150);
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(b));
        assertEquals(Color.GREEN, b.getPixel(10, 10));
    }

    void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragPastEdgeStaysOnScreenAndSlidesToSide() throws Exception {
        FloatView bar = open("{\"rect\":{\"x\":10,\"y\":100,\"w\":130,\"h\":50}}");
        int screen = act.getResources().getDisplayMetrics().widthPixels;
        touch(bar, MotionEvent.ACTION_DOWN, 50, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 50 + 5 * screen, -5000);
        assertEquals(screen, bar.getRight());
        assertEquals(0, bar.getTop());
        touch(bar, MotionEvent.ACTION_UP, 50 + 5 * screen, -5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
        assertEquals(screen - bar.getWidth(), lp.leftMargin);
        assertEquals(0, lp.topMargin);
    }
}
