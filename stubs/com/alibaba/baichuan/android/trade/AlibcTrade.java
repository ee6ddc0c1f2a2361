// Stand-in for the Alibaba Baichuan trade SDK's AlibcTrade (the SDK is not served).
// openByUrl opens the URL in the given web view with the given clients, or without one through
// an ACTION_VIEW intent, then answers unpaid through onFailure; a trade success is reported
// only when a test sets testPaidResult.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    public static final int CODE_UNPAID = -1;
    public static final String MSG_UNPAID = "unpaid: the Baichuan trade service is not available";

    /** Test hook: when set, openByUrl reports this trade as paid. */
    public static AlibcTradeResult testPaidResult;

    public static void openByUrl(Activity activity, String pageName, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        if (testPaidResult != null) {
            callback.onTradeSuccess(testPaidResult);
        } else {
            callback.onFailure(CODE_UNPAID, MSG_UNPAID);
        }
    }
}
