/*
 * Robolectric tests call the Baichuan module's jsmethod_ entry points with JSON arguments and
 * check the answers and the changes to the activity's view tree. JUnit makes a new instance for
 * each test, so each test gets a fresh UZActivity, a module wrapped around its web view, and an
 * empty out list. Every answered JSONObject is collected in out, and last() reads the newest one.
 * The static AlibcLogin.testSession and AlibcTrade.testPaidResult fields choose the signed-in and
 * paid outcomes. signOut clears them after every test because static values would otherwise carry
 * into the next test.
 */
package com.example.modulealibcv5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APICloudAliBcV5Test {
    UZActivity act = Robolectric.buildActivity(UZActivity.class).setup().get();
    APICloudAliBcV5 m = new APICloudAliBcV5(act.getWebView());
    /**
     * Inserted views are found by id in this parent of the activity's web view, and its child
     * count shows whether anything was added.
     */
    ViewGroup window = (ViewGroup) act.getWebView().getParent();
    List<JSONObject> out = new ArrayList<>();

    UZModuleContext call(String json) throws Exception {
        // Only ret is kept. The err and del arguments are dropped, so every assertion reads an
        // answer's JSON.
        return new UZModuleContext(m, new JSONObject(json), (ret, err, del) -> out.add(ret));
    }

    WebView start(boolean interUrl) throws Exception {
        // interUrl is joined in unquoted, so it becomes a JSON boolean literal. The rect x:5, y:6,
        // w:200, h:300 is what startInsertsViewLoadsUrlAndAnswersUnpaid expects as margins and
        // size.
        m.jsmethod_start_baichuan(call("{url:'https://s.test/item',rect:{x:5,y:6,w:200,h:300},clientType:'taobao',"
                + "interLists:['tmall://'],interUrl:" + interUrl + ",startType:0}"));
        // This returns null when start inserted no view.
        return window.findViewById(R.id.web);
    }

    JSONObject last() {
        return out.get(out.size() - 1);
    }

    @After
    public void signOut() {
        AlibcLogin.testSession = null;
        AlibcTrade.testPaidResult = null;
    }

    @Test
    public void initAnswersSuccess() throws Exception {
        m.jsmethod_init_baichuan(call("{}"));
        assertEquals("success", last().getString("status"));
    }

    @Test
    public void startInsertsViewLoadsUrlAndAnswersUnpaid() throws Exception {
        WebView wv = start(true);
        // The rect is applied to the web view's parent container, not to the web view itself: x
        // goes to leftMargin, y to topMargin, w to width and h to height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((View) wv.getParent()).getLayoutParams();
        assertArrayEquals(new int[]{5, 6, 200, 300}, new int[]{lp.leftMargin, lp.topMargin, lp.width, lp.height});
        assertEquals("https://s.test/item", shadowOf(wv).getLastLoadedUrl());
        // When testPaidResult is null, AlibcTrade.openByUrl reports CODE_UNPAID and MSG_UNPAID
        // through onFailure, so the answer is an unpaid trade.
        assertFalse(last().getBoolean("tradeStatus"));
        assertEquals(AlibcTrade.CODE_UNPAID, last().getInt("tradeCode"));
        assertEquals(AlibcTrade.MSG_UNPAID, last().getString("tradeMSG"));
    }

    @Test
    public void pageKeepsDefaultAgentUnlessSetUaCameFirst() throws Exception {
        start(false);
        m.jsmethod_getUA(call("{}"));
        assertEquals(WebSettings.getDefaultUserAgent(act), last().getString("ua"));
        // closeView comes before the second start so that start builds a new view, and setUA comes
        // before start so the new agent reaches that page.
        m.jsmethod_closeView(call("{}"));
        m.jsmethod_setUA(call("{ua:'Agent/1.0'}"));
        start(false);
        m.jsmethod_getUA(call("{}"));
        assertEquals("Agent/1.0", last().getString("ua"));
    }

    @Test
    public void badRectAnswersErrorAndInsertsNothing() throws Exception {
        int children = window.getChildCount();
        // The rect has only x, so the call must answer status false without adding a child to the
        // window.
        m.jsmethod_start_baichuan(call("{url:'https://s.test/item',rect:{x:5},interLists:[],startType:0}"));
        assertEquals(children, window.getChildCount());
        assertFalse(last().getBoolean("status"));
    }

    @Test
    public void callsBeforeStartAnswerWithoutAView() throws Exception {
        m.jsmethod_setUA(call("{ua:'Agent/1.0'}"));
        m.jsmethod_getUA(call("{}"));
        assertEquals("Agent/1.0", last().getString("ua"));
        m.jsmethod_getCurUrl(call("{}"));
        // With no view there is no current URL, so the answer has no url key at all.
        assertFalse(last().has("url"));
        m.jsmethod_historyBack(call("{}"));
        assertFalse(last().getBoolean("canBack"));
        m.jsmethod_historyForward(call("{}"));
        assertFalse(last().getBoolean("canGoForward"));
    }

    @Test
    public void interceptAnswersInterUrlOnlyWhenAsked() throws Exception {
        WebView wv = start(false);
        WebViewClient c = shadowOf(wv).getWebViewClient();
        int before = out.size();
        assertFalse(c.shouldOverrideUrlLoading(wv, "tmall://shop"));
        assertEquals(before, out.size());

        m.jsmethod_closeView(call("{}"));
        wv = start(true);
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tmall://shop"));
        assertEquals("tmall://shop", last().getString("interUrl"));
    }

    @Test
    public void signInAnswersNotSignedIn() throws Exception {
        m.jsmethod_login_status(call("{}"));
        assertFalse(last().getBoolean("login"));
        m.jsmethod_login_tb(call("{}"));
        assertFalse(last().getBoolean("status"));
        // AlibcLogin.showLogin fails with CODE_NOT_SIGNED_IN, which is -1, so the message must
        // start with "-1/".
        assertTrue(last().getString("msg").startsWith(AlibcLogin.CODE_NOT_SIGNED_IN + "/"));
    }

    @Test
    public void logoutOnlyWithASession() throws Exception {
        m.jsmethod_loginout_tb(call("{}"));
        // With no session, logout adds no answer at all.
        assertTrue(out.isEmpty());
        AlibcLogin.testSession = new AlibcLogin.Session("nick1", "https://s.test/a.png");
        m.jsmethod_loginout_tb(call("{}"));
        assertTrue(last().getBoolean("status"));
        assertTrue(last().getString("msg").endsWith("/nick1"));
        // AlibcLogin.logout sets testSession to null, so isLogin turns false after the call.
        assertFalse(AlibcLogin.getInstance().isLogin());
    }

    @Test
    public void startShouTaoOpensUrl() throws Exception {
        m.jsmethod_start_shouTao(call("{url:'https://s.test/item',pid:'p',adzoneid:'a',openType:'0'}"));
        // The started activity is read from the activity's shadow and must be an ACTION_VIEW for
        // the item URL.
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://s.test/item", view.getDataString());
        assertFalse(last().getBoolean("tradeStatus"));
    }

    @Test
    public void defaultBcWebAnswersTestPaidTradeWithResult() throws Exception {
        // A non-null testPaidResult makes openByUrl call onTradeSuccess, and its payResult
        // "order-1" comes back as result.
        AlibcTrade.testPaidResult = new AlibcTradeResult("order-1");
        m.jsmethod_openDefaultBcWeb(call("{url:'https://s.test/item',orderNumber:true}"));
        assertTrue(last().getBoolean("tradeStatus"));
        assertEquals("order-1", last().getString("result"));
    }
}
