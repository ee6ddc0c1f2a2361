/*
 * Robolectric tests call the JD module's jsmethod_ entry points and check the intents they start
 * and the answers they give. Every answer is added to out in call order, so each assertion reads a
 * fixed index. initKpl runs first in the tests that open pages, and its answer takes index 0. The
 * static KeplerApiManager.signedIn flag switches shouquan between an error answer and a token.
 */
package com.example.modulejdkpl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.kepler.jd.login.KeplerApiManager;
import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APICloudJDKPLTest {
    UZActivity act = Robolectric.buildActivity(UZActivity.class).setup().get();
    APICloudJDKPL m = new APICloudJDKPL(act.getWebView());
    List<JSONObject> out = new ArrayList<>();

    UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(m, new JSONObject(json), (ret, err, del) -> out.add(ret));
    }

    @Test
    public void initKplNeedsKeyAndSecret() throws Exception {
        m.jsmethod_initKpl(call("{\"key\":\"k\",\"miyao\":\"s\"}"));
        m.jsmethod_initKpl(call("{\"key\":\"\",\"miyao\":\"s\"}"));
        // Index 0 is the answer to the call with both key and miyao, and index 1 is the answer to
        // the call with an empty key.
        assertTrue(out.get(0).getBoolean("initStatus"));
        assertFalse(out.get(1).getBoolean("initStatus"));
    }

    @Test
    public void openAppStartsViewIntentAndAnswersState1() throws Exception {
        m.jsmethod_initKpl(call("{\"key\":\"k\",\"miyao\":\"s\"}"));
        m.jsmethod_openApp(call("{\"url\":\"https://item.jd.com/1.html\"}"));
        // The main looper is idled so any work openApp posted runs before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://item.jd.com/1.html", i.getDataString());
        // Index 1 is openApp's answer, because initKpl's answer sits at index 0.
        assertEquals("1", out.get(1).getString("state"));
    }

    @Test
    public void openUrlStartsViewIntent() throws Exception {
        m.jsmethod_initKpl(call("{\"key\":\"k\",\"miyao\":\"s\"}"));
        m.jsmethod_openUrl(call("{\"url\":\"https://m.jd.com\"}"));
        // The started activity is read from the application's shadow, not the activity's.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.jd.com", i.getDataString());
    }

    @Test
    public void shouquanAnswersErrorCodeUnlessSignedInAndCancelClearsIt() throws Exception {
        m.jsmethod_shouquan(call("{}"));
        assertTrue(out.get(0).has("errorCode"));
        KeplerApiManager.signedIn = true;
        m.jsmethod_shouquan(call("{}"));
        assertEquals("true", out.get(1).getString("token"));
        m.jsmethod_cancelShouquan(call("{}"));
        m.jsmethod_shouquan(call("{}"));
        // Index 2 is the third answer. This holds only if cancelShouquan adds no answer or adds
        // one carrying errorCode.
        assertTrue(out.get(2).has("errorCode"));
    }
}
