/*
 * Opens a URL through AlibcTrade.openByUrl and reports the outcome to the calling UZModuleContext
 * as JSON, with three static entry points that differ in open type, WebView and taoke ids. Each
 * one builds AlibcShowParams that jump to H5 when a native open fails, plus an AlibcTaokeParams
 * and an empty tracking map, and hands over an anonymous AlibcTradeCallback. Every failure
 * callback reports tradeStatus false with the SDK's code and message. Success is reported
 * unconditionally in startShoutao, but in the other two only when orderNumber is set and the
 * context is non-null. No state is kept between calls.
 */
package com.example.modulealibcv5;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliBcUtil {


    /**
     * 进入手淘的方法
     */

    public static void startShoutao(Activity activity, String url, String adzoneid, String pid, String subpid, String unionid, String clientType, String openType,UZModuleContext moduleContext) {

        AlibcShowParams showParams = new AlibcShowParams();
        // The constant-first equals means a null openType does not throw; "0" selects Auto and any
        // other value, null included, selects Native.
        if("0".equals(openType)){
            showParams.setOpenType(OpenType.Auto);
        }else {
            showParams.setOpenType(OpenType.Native);
        }

        showParams.setClientType(clientType);
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        // The taoke params start from three empty strings and are then given the caller's pid,
        // adzone id, union id and sub pid exactly as passed.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid(pid);
        taokeParams.setAdzoneid(adzoneid);
        taokeParams.setUnionId(unionid);
        taokeParams.setSubPid(subpid);
        Map<String, String> trackParams = new HashMap<>();
        // The WebView argument is null here, unlike getAliBcWeb, which hands in a caller-supplied
        // WebView and clients; fresh default clients are used instead.
        AlibcTrade.openByUrl(activity, "trade", url, null,
                new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        // Success answers with tradeStatus true only; the SDK's payResult is not
                        // forwarded by this method.
                        Log.e("test", "onTradeSuccess: request success");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("tradeStatus", true);
                            // If building the JSON throws, the exception is only printed and the
                            // context never gets an answer for this call.
                            moduleContext.success(jsonObject, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // For example, code 1 with msg "x" produces
                        // {"tradeStatus":false,"tradeCode":1,"tradeMSG":"x"} sent through success,
                        // so callers must test tradeStatus rather than rely on a separate error
                        // path.
                        Log.e("test", "code=" + code + ", msg=" + msg);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("tradeStatus", false);
                            jsonObject.put("tradeCode", code);
                            jsonObject.put("tradeMSG", msg);
                            moduleContext.success(jsonObject, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //用传入的webview、webViewClient、webChromeClient打开百川页面
    public static void getAliBcWeb(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
                                   String url,final boolean orderNumber, final UZModuleContext moduleContext,
                                   String clientType) {
        //基本设置
        AlibcShowParams showParams = new AlibcShowParams();
        // The open type is always Auto here and no back URL is set, unlike the other two methods.
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType(clientType);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        //淘客设置
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "","");

        // Taoke params stay at their empty defaults, so no pid or adzone id accompanies this page.
        Map<String, String> trackParams = new HashMap<>();
        //调用打开百川的webview
        AlibcTrade.openByUrl(activity, "", url, webView,
                webViewClient,
                webChromeClient,
                showParams, taokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        // The success reply is sent only when the caller asked for it through
                        // orderNumber and supplied a context; otherwise the success is silently
                        // dropped.
                        if (orderNumber&&moduleContext!=null){
                            JSONObject jsonObject=new JSONObject();
                            try{
                                jsonObject.put("tradeStatus",true);
                                // The SDK's payResult is forwarded under "result" next to
                                // tradeStatus.
                                jsonObject.put("result",alibcTradeResult.payResult);
                                moduleContext.success(jsonObject,true);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures are reported whatever orderNumber is, with the same three
                        // fields as in startShoutao.
                        JSONObject jsonObject=new JSONObject();
                        try{
                            jsonObject.put("tradeStatus",false);
                            jsonObject.put("tradeCode",code);
                            jsonObject.put("tradeMSG",msg);
                            moduleContext.success(jsonObject,true);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }


    //进入自主封装的百川sdk中
    public static void getDefaultBc(Activity activity,String url,String clientType,final boolean orderNumber,final UZModuleContext moduleContext){
        AlibcShowParams showParams = new AlibcShowParams();
        // These settings match the Auto branch of startShoutao, back URL included, but the taoke
        // params below receive no ids.
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType(clientType);
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");

        Map<String, String> trackParams = new HashMap<>();
        //调用打开百川的webview
        AlibcTrade.openByUrl(activity, "trade", url, null,
                new WebViewClient(),
                new WebChromeClient(),
                showParams, taokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        Log.e("test", "onTradeSuccess: request success");
                        // As in getAliBcWeb, success is reported only when orderNumber is true and
                        // a context exists.
                        if (orderNumber&&moduleContext!=null){
                            JSONObject jsonObject=new JSONObject();
                            try{
                                jsonObject.put("tradeStatus",true);
                                jsonObject.put("result",tradeResult.payResult);
                                moduleContext.success(jsonObject,true);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("test", "code=" + code + ", msg=" + msg);
                        JSONObject jsonObject=new JSONObject();
                        try{
                            jsonObject.put("tradeStatus",false);
                            jsonObject.put("tradeCode",code);
                            jsonObject.put("tradeMSG",msg);
                            moduleContext.success(jsonObject,true);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }


}
