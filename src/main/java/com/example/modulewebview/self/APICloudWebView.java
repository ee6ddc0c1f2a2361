/*
 * Shows a web page in a rectangle over the current window and lets script callers drive it through
 * the jsmethod_ entry points. openView parses the rectangle and an intercept list, then showWindow
 * removes any earlier view, inflates the layout, configures the WebView, installs its clients and
 * loads the URL. The moduleContext saved by openView is shared by the page listeners and the
 * bridge methods, which all push events back through it. The user agent, headers and progress
 * color can be set before openView and are applied when the view is built, or applied at once if a
 * view already exists. The file picker is a two-step flow: the chrome client stores a callback and
 * launches a chooser, and onActivityResult delivers the chosen URI to it.
 */
package com.example.modulewebview.self;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.modulealibcv5.BcUrl2App;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class APICloudWebView extends UZModule implements JSBridge {

    /**
     * Saved by openView and reused for every later event (page state, intercepted URL, bridge
     * calls), so all of them arrive on the openView callback rather than on the caller of the
     * method that caused them.
     */
    private UZModuleContext moduleContext;
    /**
     * Captured once, when the module is constructed, and used for inflating, display metrics and
     * package lookups.
     */
    private Context context = context();
    /**
     * Last value from onProgressChanged (0 to 100); closePopupWindow does not reset it, so
     * getProgress keeps returning the last page's value after a close.
     */
    private int webProgress;
    /**
     * Last title from onReceivedTitle; null until a page reports one, and kept after the view is
     * closed.
     */
    private String webTitle;
    private View mBaseView;
    /**
     * Last URL requested through openView or loadUrl; getCookie reads cookies for this URL, not
     * for the page currently shown after redirects or link clicks.
     */
    private String url;
    /**
     * Null until setHeader succeeds; once set, every load made by showWindow and loadUrl sends
     * these headers.
     */
    private Map<String, String> headerMap;
    private String script;
    /**
     * Null until setUA is called; passing null to setUserAgentString makes the WebView use its
     * default agent.
     */
    private String ua;
    /**
     * Set when a view is built and not cleared by closePopupWindow, so getUA and setUA keep using
     * it after a close.
     */
    private WebSettings settings;
    //进度条颜色
    private int color;
    /**
     * Only checked for null: it marks that setProgressColor succeeded, so showWindow knows to tint
     * a newly inflated progress bar.
     */
    private ColorDrawable colorDrawable;
    /**
     * Request code that onActivityResult matches to tell the file picker's result from other
     * activity results.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1001;

    /**
     * Filled by the single-URI openFileChooser variants; onActivityResult delivers one URI to it
     * and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Filled by onShowFileChooser; onActivityResultAboveL delivers an array to it and then clears
     * it.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Null whenever no view is open; the script-facing methods check this before touching the
     * page.
     */
    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Root of the inflated layout; the same instance must be passed to removeViewFromCurWindow on
     * close.
     */
    private View view;

    public APICloudWebView(UZWebView webView) {
        super(webView);
        mBaseView = (View) webView;
    }

    /**
     * Expects a rect JSON object with integer x, y, w and h, and an intercept JSON array of
     * strings. For example, rect {"x":0,"y":100,"w":720,"h":1000} gives a 720 by 1000 view placed
     * 0 from the left and 100 from the top.
     */
    public void jsmethod_openView(UZModuleContext moduleContext) {
        try {
            this.moduleContext = moduleContext;
            this.url = moduleContext.optString("url");
            String rectJson = moduleContext.optString("rect");
            String interceptJson = moduleContext.optString("intercept");

            // getInt throws when a key is missing or not numeric, and malformed JSON throws here
            // too; either way the catch below reports the failure and no view is shown.
            JSONObject jsonObject = new JSONObject(rectJson);
            RectBean rectBean = new RectBean();
            rectBean.setX(jsonObject.getInt("x"));
            rectBean.setY(jsonObject.getInt("y"));
            rectBean.setW(jsonObject.getInt("w"));
            rectBean.setH(jsonObject.getInt("h"));

            JSONArray jsonarray = new JSONArray(interceptJson);
            final List<String> interceptList = new ArrayList<>();
            for (int i = 0; i < jsonarray.length(); i++) {
                interceptList.add(jsonarray.getString(i));
            }

            showWindow(rectBean, moduleContext, interceptList);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                ret.put("status", false);
                err.put("msg", e.getMessage());
                // The error carries status false and the exception message.
                moduleContext.error(ret, err, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    private void showWindow(RectBean rectBean, final UZModuleContext moduleContext, final List<String> interceptList) {
        // Tearing down the previous view first means a repeated openView replaces the old page
        // instead of stacking a second one.
        closePopupWindow();
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_webview, null, false);
        webView = view.findViewById(R.id.webview);

        // w and h become the view's size and x and y its left and top margins, all in pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rectBean.getW(), rectBean.getH());
        lp.leftMargin = rectBean.getX();
        lp.topMargin = rectBean.getY();
        insertViewToCurWindow(view,lp);

        progressBar = view.findViewById(R.id.progress);
        // Applies a color chosen by setProgressColor before openView; later changes are applied
        // directly by setProgressColor.
        if (colorDrawable != null) progressBar.setProgressTintList(ColorStateList.valueOf(color));

        //添加js交互接口类，提供被js调用的方法。
        webView.addJavascriptInterface(new JSInterface(this), "partyMethod");
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Applies a user agent set earlier through setUA; if none was set, ua is null and the
        // default agent is used.
        settings.setUserAgentString(ua);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        //开启DOM storage API功能
        settings.setDomStorageEnabled(true);
        //缩小至适合屏幕尺寸
        settings.setLoadWithOverviewMode(true);
        //是否使用广域视窗
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        WebViewClient webViewClient = new WebViewClient() {

            // Returns true, so the WebView does not load the URL itself, only when isGoApp yields
            // a non-empty string and a callback exists; the script then receives that string as
            // interUrl. Any other URL returns false and loads inside this WebView instead of an
            // external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean inter = false;

                String interUrl = BcUrl2App.isGoApp(url,interceptList);
                if (!TextUtils.isEmpty(interUrl)) {
                    if (moduleContext != null) {
                        inter = true;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("interUrl",interUrl);
                            moduleContext.success(jsonObject,false);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return inter;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("test", "onReceivedSslError sslError=" + error.toString());
                // Cancelling makes a page with a certificate error fail to load rather than
                // continue.
                handler.cancel();
            }

            // Sends state 0 when a page starts and shows the progress bar; state 1 is sent by
            // onPageFinished.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state",0);
                    moduleContext.success(jsonObject,false);
                }catch (Exception e) {

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Hides the progress bar and sends state 1; empty catches mean a failed
                    // callback is silently dropped.
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state",1);
                    moduleContext.success(jsonObject,false);
                }catch (Exception e) {

                }
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            /**
             * 接收网页标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    webTitle = title;
                }catch (Exception e) {

                }
            }

            /**
             * 接收网页进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgress = newProgress;
                // The bar follows the WebView's 0 to 100 scale directly.
                progressBar.setProgress(newProgress);
            }

            //扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true commits to calling filePathCallback later, which
                // onActivityResultAboveL does. fileChooserParams are ignored, so the picker always
                // asks for images.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        if (headerMap != null) {
            webView.loadUrl(url, headerMap);
        } else {
            webView.loadUrl(url);
        }


    }

    /**
     * Opens a system chooser for any openable image; the result returns through onActivityResult
     * with FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting, for example when the chooser was opened by other code, so the
            // result is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null)
                return;
            // Null when the user cancelled or returned no data; only the single-URI branch uses
            // this value.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();

            // The array callback takes priority; onActivityResultAboveL reads the intent itself.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared so a later result cannot reach the same callback twice.
                uploadMessage = null;
            }
        }
    }

    /**
     * Builds the array from the intent. With RESULT_OK and three clip items, results holds three
     * URIs, unless the intent also has a data string, which then replaces them with a one-element
     * array. A cancel leaves results null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null is also delivered on cancel, which completes the request.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Returns the last title seen, or null before any page reported one.
     */
    public void jsmethod_getTitle(UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",webTitle);
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {

        }
    }

    public void jsmethod_getProgress(UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("progress",webProgress);
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {

        }
    }

    /**
     * Safe to call when nothing is open: closePopupWindow does nothing if webView is null.
     */
    public void jsmethod_closeView(UZModuleContext moduleContext) {
        closePopupWindow();
    }

    /**
     * With no open view only the url field changes, which affects getCookie; openView later
     * overwrites it with its own url.
     */
    public void jsmethod_loadUrl(UZModuleContext moduleContext) {
        this.url = moduleContext.optString("url");
        if (webView != null) {
            if (headerMap != null) {
                webView.loadUrl(url, headerMap);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void jsmethod_loadScript(UZModuleContext moduleContext) {
        this.script = moduleContext.optString("script");
        if (webView != null) {
            // The javascript: scheme runs the script in the current page; its result is not
            // returned to the caller.
            webView.loadUrl("javascript:" + script);
        }
    }

    public void jsmethod_getWidth(UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Reports the device display width in pixels, not the width of the web view.
            jsonObject.put("width",context.getResources().getDisplayMetrics().widthPixels);
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_getHeight(UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("height",context.getResources().getDisplayMetrics().heightPixels);
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_getUA(UZModuleContext moduleContext) {
        // Prefers the agent the WebView actually uses; before any view exists it returns the value
        // from setUA, which may be null.
        String ua = settings == null ? this.ua : settings.getUserAgentString();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ua",ua);
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_getCurUrl(UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Null when no view is open.
            jsonObject.put("url",webView == null ? null : webView.getUrl());
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_setUA(UZModuleContext moduleContext) {
        this.ua = moduleContext.optString("ua");
        // Stored for views built later and applied to the current view for requests made after
        // this call.
        if (settings != null) settings.setUserAgentString(ua);
    }

    public void jsmethod_setProgressColor(UZModuleContext moduleContext) {
        try {
            // For example "#FF0000" parses to opaque red; an unparsable string throws, is logged
            // and leaves the previous color.
            this.color = Color.parseColor(moduleContext.optString("color"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        colorDrawable = new ColorDrawable(color);
        if (progressBar != null) progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void jsmethod_setHeader(UZModuleContext moduleContext) {
        String maps = moduleContext.optString("header");
        try {
            JSONObject jsonObject = new JSONObject(maps);
            // On a parse failure the previous headerMap is kept; a successful call replaces it for
            // all later loads.
            headerMap = AppUtil.jsonToHashMap(jsonObject);
        }catch (Exception e) {
            Log.d("test","jsmethod_setHeader: " + e.getLocalizedMessage());
        }
    }

    public void jsmethod_getCookie(UZModuleContext moduleContext) {
        CookieManager cookieManager = CookieManager.getInstance();  //获取实例
        // Cookies come from the shared CookieManager for the last requested URL.
        String CookieStr = cookieManager.getCookie(url);        //获取特定Url的Cookie
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cookie",CookieStr);
            moduleContext.success(jsonObject,true);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * canBack true means a step back was actually taken; false means there was no view or no
     * history, and nothing changed.
     */
    public void jsmethod_historyBack(UZModuleContext moduleContext) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("canBack",true);
                moduleContext.success(jsonObject,true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("canBack",false);
                moduleContext.success(jsonObject,true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors historyBack: canGoForward true only when a forward step was taken.
     */
    public void jsmethod_historyForward(UZModuleContext moduleContext) {
        JSONObject jsonObject = new JSONObject();
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
            try {
                jsonObject.put("canGoForward",true);
                moduleContext.success(jsonObject,true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("canGoForward",false);
                moduleContext.success(jsonObject,true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onClean() {
        super.onClean();
        closePopupWindow();
    }

    /**销毁popupwindow**/
    private void closePopupWindow() {
        // Nulling webView is what every other method checks to treat the view as closed;
        // moduleContext, settings and progressBar are left as they are.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            removeViewFromCurWindow(view);
        }
    }

    /**js交互**/
    @Override
    public void download(String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("downloadUrl",url);
            jsonObject.put("jsSign",1);
            moduleContext.success(jsonObject,false);
        }catch (Exception e) {
            Log.d("test","download: " + e.getLocalizedMessage());
        }
    }

    @Override
    public int isInstall(String packageName) {
        // The same result goes back to the page as the return value and to the openView callback
        // as isIntall.
        int isInstall = AppUtil.checkApkExist(context, packageName);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isIntall",isInstall);
            jsonObject.put("packageName",packageName);
            jsonObject.put("jsSign",2);
            moduleContext.success(jsonObject,false);
        }catch (Exception e) {
            Log.d("test","isInstall: " + e.getLocalizedMessage());
        }

        return isInstall;
    }

    @Override
    public void openApp(String packName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("openApp",packName);
            jsonObject.put("jsSign",3);
            moduleContext.success(jsonObject,false);
        }catch (Exception e) {
            Log.d("test","openApp: " + e.getLocalizedMessage());
        }

        try{
            // getLaunchIntentForPackage returns null for a package with no launcher entry; any
            // failure to start is only logged, after the callback has already reported openApp.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
            startActivity(intent);
        }catch (Exception e) {
            Log.d("test","openApp: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void exit() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jsSign",4);
            moduleContext.success(jsonObject,false);
        }catch (Exception e) {
            Log.d("test","exit: " + e.getLocalizedMessage());
        }
    }

}
