/*
 * Exposes the Alibc trade and login SDKs, plus an embedded WebView, to the script layer: each
 * jsmethod_ method reads its arguments from a UZModuleContext and answers through success or error
 * on that same context. jsmethod_start_baichuan parses a rectangle and a list of URL patterns, and
 * showWindow inflates a WebView at that rectangle, wires page clients that stream page events
 * back, and hands everything to AliBcUtil.getAliBcWeb. Later calls share the fields webView,
 * settings, ua, mUrl, webTitle and webProgress, so getters and navigation only act after a start
 * has created the view. jsmethod_closeView tears the view down, and onClean drops the static
 * listener.
 */
package com.example.modulealibcv5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.example.modulewebview.self.RectBean;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APICloudAliBcV5 extends UZModule {

    private static final String TAG = "APICloudAliBc";
    /**
     * Static, so it is shared by every instance of the module; it is overwritten on each
     * start_baichuan call, passed on to AliBcUtil.getAliBcWeb, and cleared in onClean.
     */
    public static UZModuleContext bcAlertListener;
    private Context context;
    /**
     * Null until jsmethod_setUA runs; showWindow applies whatever is stored here, and a null or
     * empty string makes WebSettings fall back to the system default agent.
     */
    private String ua;
    private boolean orderNumber;
    private View view;
    private WebView webView;
    private ProgressBar progressBar;
    private WebSettings settings;
    private UZWebView mBaseView;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    /**
     * webTitle and webProgress are written only by the chrome client and read by getTitle and
     * getProgress; closeView does not reset them, so they keep the last page's values.
     */
    private String webTitle;
    private int webProgress;
    /**
     * Set by start_baichuan and loadUrl and overwritten on every shouldOverrideUrlLoading call;
     * jsmethod_getCookie looks cookies up for this URL.
     */
    private String mUrl;
    private String script;

    /**
     * Caches the host view's context; the casts to Application and Activity later in this class
     * depend on what this context is.
     */
    public APICloudAliBcV5(UZWebView webView) {
        super(webView);
        mBaseView=webView;
        context=webView.getContext();
        AlibcTradeCommon.turnOnDebug();
    }


    /**
     * The SDK initialises asynchronously and both outcomes are delivered through success, never
     * error, so the caller must inspect status; for example code 5 with msg "x" yields status
     * "error:x code:5".
     */
    public void jsmethod_init_baichuan(final UZModuleContext moduleContext) {
        AlibcTradeSDK.asyncInit((Application) context.getApplicationContext(),
                new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                AlibcTradeCommon.turnOnDebug();
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("status","success");
                    moduleContext.success(jsonObject,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("status","error:"+msg+" code:"+code);
                    moduleContext.success(jsonObject,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * rect must be a JSON object string with integer keys x, y, w and h, and interLists a JSON
     * array string; if either is malformed, JSONObject, JSONArray or getInt throws and the catch
     * reports status false with the exception message through error.
     */
    public void jsmethod_start_baichuan(final UZModuleContext moduleContext){
        // Stored before any parsing, so even a call that fails replaces the listener seen by
        // AliBcUtil.
        bcAlertListener=moduleContext;
        int startType;
        try {
            mUrl=moduleContext.optString("url");
            String rectJson=moduleContext.optString("rect");
            String clientType=moduleContext.optString("clientType");
            //拦截的url参数
            String interceptJson=moduleContext.optString("interLists");
            JSONObject jsonObject=new JSONObject(rectJson);
            final RectBean rectBean=new RectBean();
            rectBean.setX(jsonObject.getInt("x"));
            rectBean.setY(jsonObject.getInt("y"));
            rectBean.setW(jsonObject.getInt("w"));
            rectBean.setH(jsonObject.getInt("h"));
            //获取拦截参数
            JSONArray jsonarray = new JSONArray(interceptJson);
            final List<String> interceptList=new ArrayList<>();
            for (int i = 0; i < jsonarray.length(); i++) {
                interceptList.add(jsonarray.getString(i));
            }
            boolean isInterUrl=moduleContext.optBoolean("interUrl");
            orderNumber=moduleContext.optBoolean("orderNumber");
            //控制展示方式，只有 0（插入模式）会打开控件
            startType=moduleContext.optInt("startType");
            // Any startType other than 0 parses and validates the arguments but opens nothing and
            // sends no callback.
            if(startType==0){
                showWindow(rectBean,interceptList,moduleContext,isInterUrl,orderNumber,clientType);
            }
        }catch (Exception e){
            try {
                JSONObject ret=new JSONObject();
                JSONObject err=new JSONObject();
                ret.put("status",false);
                err.put("msg",e.getMessage());
                moduleContext.error(ret,err,true);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    @SuppressLint("NewApi")
    private void showWindow(RectBean rectBean, final List<String> interceptList, final UZModuleContext moduleContext, final boolean isInterUrl, boolean orderNumber, final String clientType) {
        // Removes and destroys any previous view first, so calling start twice replaces the view
        // instead of stacking two WebViews.
        jsmethod_closeView(moduleContext);
        view= LayoutInflater.from(context).inflate(R.layout.activity_bcweb,null,false);
        webView= (WebView) view.findViewById(R.id.web);
        progressBar= (ProgressBar) view.findViewById(R.id.progress);
        // Width and height come straight from the rect in pixels and x and y become margins; for
        // example x=0, y=100, w=1080, h=1600 places a 1080×1600 view 100 px below the top of the
        // window.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(rectBean.getW(),rectBean.getH());
        lp.leftMargin=rectBean.getX();
        lp.topMargin=rectBean.getY();

        // Attached before its settings and clients are set; no URL is loaded in this method, only
        // in the AliBcUtil call at its end.
        insertViewToCurWindow(view,lp);

        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(ua);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 允许 https 页面加载 http 图片等被动内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean inter = false;
                Log.d("APICloudAliBc", "shouldOverrideUrlLoading: ");
                // Updated before the intercept check, so mUrl holds the last requested URL even
                // when the page was not loaded.
                mUrl=url;
                String interUrl = BcUrl2App.isGoApp(url, interceptList);
                if (!TextUtils.isEmpty(interUrl) && moduleContext != null&&isInterUrl){
                    try {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("interUrl",interUrl);
                        // Streamed events here pass false and one-shot replies elsewhere pass
                        // true, keeping this callback in use for later page events.
                        moduleContext.success(jsonObject,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inter = true;
                }
                return inter;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.d("test", "onReceivedSslError sslError=" + sslError.toString());
                // Cancelling means any page with a certificate error is not displayed; no event is
                // sent to the script layer for it.
                sslErrorHandler.cancel();
            }

            // Sends state 0 when a page starts and shows the progress bar; onPageFinished sends
            // state 1 and hides it, and failures in either are only logged.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("APICloudAliBc", "onPageStarted: ");
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("state",0);
                    moduleContext.success(jsonObject,false);
                }catch (Exception e){
                    Log.d("APICloudAliBc", "onPageStarted: exception:"+e.getLocalizedMessage());
                }

            }

            public void onPageFinished(WebView view, String url) {
                Log.d("APICloudAliBc", "onPageFinished: ");
                try {
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("state",1);
                    moduleContext.success(jsonObject,false);
                }catch (Exception e){
                    Log.d("APICloudAliBc", "onPageFinished: exception:"+e.getLocalizedMessage());
                }

            }
        };

        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webTitle = title;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgress=newProgress;
                // newProgress runs from 0 to 100 and drives both the bar and the value returned by
                // getProgress.
                progressBar.setProgress(newProgress);

            }
        };

        //进入了webView模块
        AliBcUtil.getAliBcWeb((Activity) context, webView, webViewClient, webChromeClient, mUrl, orderNumber,bcAlertListener,clientType);

    }

    //获取title
    public void jsmethod_getTitle(final UZModuleContext moduleContext){
        try {
            JSONObject jsonObject=new JSONObject();
            // Before any page title arrives webTitle is null, and JSONObject.put with a null value
            // removes the key, so the reply is an empty object.
            jsonObject.put("title",webTitle);
            moduleContext.success(jsonObject,true);
        }catch (Exception e){


        }
    }

    //获取progress
    public void jsmethod_getProgress(final UZModuleContext moduleContext){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("progress",webProgress);
            moduleContext.success(jsonObject,true);
        }catch (Exception e){


        }
    }

    //关闭当前控件
    public void  jsmethod_closeView(UZModuleContext moduleContext){
        // webView is destroyed and nulled so that loadUrl, loadScript and the history methods
        // become no-ops afterwards; the view field itself is not cleared.
        removeViewFromCurWindow(view);
        if(webView!=null){
            webView.destroy();
            webView=null;
        }
    }

    //加载新的URL
    public void jsmethod_loadUrl(UZModuleContext moduleContext){
        // mUrl is updated even when there is no view, which changes the URL getCookie uses.
        mUrl=moduleContext.optString("url");
        if(webView!=null){
            webView.loadUrl(mUrl);
        }
    }

    //加载新的script
    public void jsmethod_loadScript(UZModuleContext moduleContext){
        int loadScriptType=moduleContext.optInt("loadType");
        script=moduleContext.optString("script");
        // Only loadType 0 runs the script, as a javascript: URL in the current page; other values
        // just store it in the script field.
        if(loadScriptType==0){
            if(webView!=null){
                webView.loadUrl("javascript:"+script);
            }
        }

    }

    /**
     * 获取屏幕的宽度
     * @param moduleContext
     */
    public void jsmethod_getWidth(final UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject=new JSONObject();
            // Reports the screen size in raw pixels from the display metrics, not the size of the
            // embedded view.
            jsonObject.put("width", context.getResources().getDisplayMetrics().widthPixels);
            moduleContext.success(jsonObject,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕的高度
     * @param moduleContext
     */
    public void jsmethod_getHeight(final UZModuleContext moduleContext) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("height", context.getResources().getDisplayMetrics().heightPixels);
            moduleContext.success(jsonObject,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取UA
     * @param moduleContext
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void jsmethod_getUA(final UZModuleContext moduleContext) {
        // settings exists only after a first start, so before that the reply is whatever setUA
        // stored, and a null value leaves the ua key out.
        String ua=settings==null?this.ua:settings.getUserAgentString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("ua", ua);
            moduleContext.success(jsonObject,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取当前的url
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void jsmethod_getCurUrl(final UZModuleContext moduleContext){
        try{
            JSONObject jsonObject=new JSONObject();
            // With no view, put receives null and the url key is omitted from the reply.
            jsonObject.put("url",webView==null?null:webView.getUrl());
            moduleContext.success(jsonObject,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 配置UA
     * @param moduleContext
     */
    public void jsmethod_setUA(final UZModuleContext moduleContext){
        ua=moduleContext.optString("ua");
        // Takes effect at once if a view exists; otherwise it is kept in ua and applied by the
        // next showWindow.
        if(settings!=null) settings.setUserAgentString(ua);
    }

    //获取cookie
    public void jsmethod_getCookie(final UZModuleContext moduleContext){
        CookieManager cookieManager = CookieManager.getInstance();
        // Looks up cookies for mUrl, the last requested or loaded URL, not necessarily the page
        // now shown.
        String CookieStr = cookieManager.getCookie(mUrl);
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("cookie",CookieStr);
            moduleContext.success(jsonObject,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //history back
    public void jsmethod_historyBack(final UZModuleContext moduleContext){
        // canBack true means a back step was actually taken; false covers both no view and no
        // history.
        if(webView!=null&&webView.canGoBack()){
            webView.goBack();
            try{
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("canBack",true);
                moduleContext.success(jsonObject,true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try{
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("canBack",false);
                moduleContext.success(jsonObject,true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //history forward
    public void jsmethod_historyForward(final UZModuleContext moduleContext){
        JSONObject jsonObject=new JSONObject();
        // Mirrors historyBack: canGoForward reports whether a forward step was performed.
        if(webView!=null&&webView.canGoForward()){
            webView.goForward();
            try{
                jsonObject.put("canGoForward",true);
                moduleContext.success(jsonObject,true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try{
                jsonObject.put("canGoForward",false);
                moduleContext.success(jsonObject,true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     *  以下为阿里百川sdk封装的业务方法
     */

    //获取状态栏的高度
    private static int getBarHeight(Context context) {
        // Stays -1 when the platform has no status_bar_height dimension; otherwise it is the
        // height in pixels.
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取登录状态，判断是否已经登录
     * @param moduleContext
     */

    public void jsmethod_login_status(final UZModuleContext moduleContext) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Reads the SDK's current login state synchronously and replies once with a boolean.
        boolean isLogin = alibcLogin.isLogin();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("login",isLogin);
            moduleContext.success(jsonObject,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 手淘的登录接口
     * @param moduleContext
     */
    public void jsmethod_login_tb(final UZModuleContext moduleContext) {

        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("status",true);
                    // On success msg carries the session object returned by AlibcLogin.getSession
                    // instead of a string.
                    jsonObject.put("msg",AlibcLogin.getInstance().getSession());
                    moduleContext.success(jsonObject,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("status",false);
                    // Failures are still delivered through success, with status false and msg
                    // formed as code/message, for example "10004/cancel".
                    jsonObject.put("msg",code+"/"+msg);
                    moduleContext.success(jsonObject,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * 退出
     * @param moduleContext
     */

    public void jsmethod_loginout_tb(final UZModuleContext moduleContext) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Logout runs only when both the session nick and avatar URL are non-empty; otherwise the
        // method returns without any callback.
        if (!TextUtils.isEmpty(alibcLogin.getSession().nick) && !TextUtils.isEmpty(alibcLogin.getSession().avatarUrl)) {

            alibcLogin.logout(new AlibcLoginCallback() {

                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("status",true);
                        // Reports the raw callback values joined by slashes, as
                        // loginResult/openId/userNick.
                        jsonObject.put("msg",loginResult+"/"+openId+"/"+userNick);
                        moduleContext.success(jsonObject,true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("status",false);
                        jsonObject.put("msg",code+"/"+msg);
                        moduleContext.success(jsonObject,true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Returns false for an empty or null package name without querying; otherwise true exactly
     * when the package manager finds the package, and the flag also matches packages uninstalled
     * while keeping their data.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 开启手淘的接口
     * @param moduleContext
     */
    public void jsmethod_start_shouTao(final UZModuleContext moduleContext) {
        String url=moduleContext.optString("url");
        String adzoneid=moduleContext.optString("adzoneid");
        String clientType=moduleContext.optString("clientType");
        String openType=moduleContext.optString("openType");
        String pid=moduleContext.optString("pid");
        String subpid=moduleContext.optString("subpid");
        String unionid=moduleContext.optString("unionid");
        // Arguments are read in one order but passed in the order startShoutao expects: url,
        // adzoneid, pid, subpid, unionid, clientType, openType; the reply is produced by AliBcUtil
        // through moduleContext.
        AliBcUtil.startShoutao((Activity) context,url,adzoneid,pid,subpid,unionid,clientType,openType,moduleContext);
    }


   /**
     * 进入到控件封装的webView中
     * @param moduleContext
     */

   public void jsmethod_openDefaultBcWeb(final UZModuleContext moduleContext){
       String url=moduleContext.optString("url");
       String clientType=moduleContext.optString("clientType");
       boolean orderNumber=moduleContext.optBoolean("orderNumber");
       // Uses AliBcUtil.getDefaultBc instead of the embedded view, so it neither touches the
       // webView fields nor updates bcAlertListener.
       AliBcUtil.getDefaultBc((Activity) context,url, clientType,orderNumber,moduleContext);
   }


    @Override
    protected void onClean() {
        super.onClean();
        if(bcAlertListener!=null){
            bcAlertListener = null;
        }
    }
}
