package com.example.modulewebview.self;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class APICloudWebViewTest {
    UZActivity act = Robolectric.buildActivity(UZActivity.class).setup().get();
    APICloudWebView m = new APICloudWebView(act.getWebView());
    ViewGroup window = (ViewGroup) act.getWebView().getParent();
    List<JSONObject> out = new ArrayList<>();

    UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(m, new JSONObject(json), (ret, err, del) -> out.add(ret));
    }

    WebView open() throws Exception {
        m.jsmethod_openView(call("{url:'https://a.test/p',rect:{x:10,y:20,w:300,h:400},intercept:['taobao://']}"));
        // This returns null when openView inserted no view.
        return window.findViewById(R.id.webview);
    }

    JSONObject last() {
        return out.get(out.size() - 1);
    }

    @Test
    public void openViewInsertsAtRectAndLoadsWithHeaders() throws Exception {
        // The header is set before open() so openView's load sends it as an extra HTTP header.
        m.jsmethod_setHeader(call("{header:{token:'t1'}}"));
        WebView wv = open();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((View) wv.getParent()).getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 300, 400}, new int[]{lp.leftMargin, lp.topMargin, lp.width, lp.height});
        assertEquals("https://a.test/p", shadowOf(wv).getLastLoadedUrl());
        assertEquals("t1", shadowOf(wv).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void pageKeepsDefaultAgentUnlessSetUaCameFirst() throws Exception {
        open();
        m.jsmethod_getUA(call("{}"));
        // No setUA came first, so the first page uses the platform default agent.
        assertEquals(WebSettings.getDefaultUserAgent(act), last().getString("ua"));
        m.jsmethod_setUA(call("{ua:'Agent/1.0'}"));
        open();
        m.jsmethod_getUA(call("{}"));
        assertEquals("Agent/1.0", last().getString("ua"));
    }

    @Test
    public void badRectAnswersErrorAndInsertsNothing() throws Exception {
        int children = window.getChildCount();
        // The rect has only x, so the call must answer status false and leave the window's child
        // count unchanged.
        m.jsmethod_openView(call("{url:'https://a.test/p',rect:{x:10},intercept:[]}"));
        assertEquals(children, window.getChildCount());
        assertFalse(last().getBoolean("status"));
    }

    @Test
    public void callsBeforeOpenViewAnswerWithoutAView() throws Exception {
        m.jsmethod_setUA(call("{ua:'Agent/1.0'}"));
        m.jsmethod_getUA(call("{}"));
        assertEquals("Agent/1.0", last().getString("ua"));
        m.jsmethod_getCurUrl(call("{}"));
        assertFalse(last().has("url"));
        m.jsmethod_historyBack(call("{}"));
        assertFalse(last().getBoolean("canBack"));
        m.jsmethod_historyForward(call("{}"));
        assertFalse(last().getBoolean("canGoForward"));
    }

    @Test
    public void pageStartAndFinishAnswerState() throws Exception {
        WebView wv = open();
        // The simulated load fires the page start and finish callbacks. Start answers state 0 at
        // index 0 and finish answers state 1 at index 1, ahead of anything loadUrl adds.
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
        m.jsmethod_loadUrl(call("{url:'https://a.test/q'}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, out.get(0).getInt("state"));
        assertEquals(1, out.get(1).getInt("state"));
    }

    @Test
    public void interceptedLinkAnswersInterUrlAndIsNotLoaded() throws Exception {
        WebView wv = open();
        WebViewClient c = shadowOf(wv).getWebViewClient();
        // A link matching the intercept list is overridden and answered with interUrl.
        assertTrue(c.shouldOverrideUrlLoading(wv, "taobao://item?id=1"));
        assertEquals("taobao://item?id=1", last().getString("interUrl"));
        assertFalse(c.shouldOverrideUrlLoading(wv, "https://b.test/"));
        // The out size of 1 shows that openView answered nothing and the non-matching https link
        // added no answer.
        assertEquals(1, out.size());
    }

    @Test
    public void getHeightAnswersHeight() throws Exception {
        m.jsmethod_getHeight(call("{}"));
        // The height comes from the display metrics, and the answer has no width key.
        assertEquals(act.getResources().getDisplayMetrics().heightPixels, last().getInt("height"));
        assertFalse(last().has("width"));
    }

    @Test
    public void progressColorReachesProgressBar() throws Exception {
        m.jsmethod_setProgressColor(call("{color:'#ff0000'}"));
        // Red was set before open(), so the new progress bar starts with it. Blue set afterwards
        // must update the same bar.
        ProgressBar bar = (ProgressBar) ((View) open().getParent()).findViewById(R.id.progress);
        assertEquals(Color.RED, bar.getProgressTintList().getDefaultColor());
        m.jsmethod_setProgressColor(call("{color:'#0000ff'}"));
        assertEquals(Color.BLUE, bar.getProgressTintList().getDefaultColor());
    }

    @Test
    public void bridgeCallsAnswerTheirJsSign() throws Exception {
        // The bridge is registered under the name "partyMethod". Each bridge call answers with
        // jsSign numbered in this order: download 1, isInstall 2, openApp 3, exit 4.
        JSInterface js = (JSInterface) shadowOf(open()).getJavascriptInterface("partyMethod");
        js.download("https://a.test/f.apk");
        assertEquals("https://a.test/f.apk", last().getString("downloadUrl"));
        assertEquals(1, last().getInt("jsSign"));

        // isInstall returns 1 for the activity's own package and 0 for an unknown one. The last
        // answer belongs to no.such.app, so its isIntall is 0.
        assertEquals(1, js.isInstall(act.getPackageName()));
        assertEquals(0, js.isInstall("no.such.app"));
        assertEquals(0, last().getInt("isIntall"));
        assertEquals(2, last().getInt("jsSign"));

        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        ShadowPackageManager pm = shadowOf(act.getPackageManager());
        // An activity with a MAIN/LAUNCHER filter is registered so openApp can find a launch
        // intent for com.other.app.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        js.openApp("com.other.app");
        assertEquals(3, last().getInt("jsSign"));
        assertEquals(main, shadowOf(act).getNextStartedActivity().getComponent());

        js.exit();
        assertEquals(4, last().getInt("jsSign"));
    }

    @Test
    public void fileInputChoosesImageAndHandsResultToPage() throws Exception {
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = uris -> got[0] = uris;
        WebView wv = open();
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, page, null);
        Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The result is sent with request code 1001 and RESULT_OK, and the picked URI must reach
        // the page's callback as a one-element array.
        m.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://a.test/img")));
        assertEquals(Uri.parse("content://a.test/img"), got[0][0]);
    }

    @Test
    public void historyBackWithAndWithoutHistory() throws Exception {
        WebView wv = open();
        // A fresh page has no back entry, so the answer is canBack false.
        m.jsmethod_historyBack(call("{}"));
        assertFalse(last().getBoolean("canBack"));
        shadowOf(wv).pushEntryToHistory("https://a.test/p");
        shadowOf(wv).pushEntryToHistory("https://a.test/q");
        m.jsmethod_historyBack(call("{}"));
        assertTrue(last().getBoolean("canBack"));
        // With two history entries, canBack is true and goBack runs exactly once.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
    }
}
