/*
 * Bridges script calls from an APICloud web view to the Kepler SDK and answers through the
 * caller's module context with small JSON objects. initKpl starts SDK initialization and creates
 * the shared attach parameter. openApp and openUrl open a URL through the SDK's web view service
 * with that parameter. shouquan and cancelShouquan start and cancel login authorization. The
 * attach parameter and open-app listener are static, so they are shared by every module instance,
 * and the open calls pass null until initKpl has run.
 */
package com.example.modulejdkpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class APICloudJDKPL extends UZModule {
    private static final String TAG = "APICloudJDKPL";
    /**
     * Built with no looper argument, so it is bound to the thread that loads this class; openApp
     * posts its status replies through it.
     */
    private static Handler mHandler = new Handler();
    /**
     * Null until initKpl runs, and replaced with a fresh object on every initKpl call.
     */
    private static KeplerAttachParameter mKeplerAttachParameter;
    /**
     * Holds the listener of the most recent openApp call, which openAppToJD reads from this field
     * rather than from a parameter.
     */
    private static OpenAppAction mOpenAppAction;
    private Context context;

    public APICloudJDKPL(UZWebView webView) {
        super(webView);
        // shouquan later casts this context to Activity, so login only works when the web view's
        // context is an Activity.
        this.context = webView.getContext();
    }

    /**
     * JK异步初始化
     *
     * @param moduleContext
     */
    public void jsmethod_initKpl(final UZModuleContext moduleContext) {
        String appkey = moduleContext.optString("key");
        String appscreat = moduleContext.optString("miyao");
        KeplerApiManager.asyncInitSdk((Application) context.getApplicationContext(), appkey,
                appscreat, new AsyncInitListener() {

                    @Override
                    public void onSuccess() {
                        //初始化成功后的处理
                        try {
                            Log.d(TAG, "Kepler asyncInitSdk onSuccess ");
                            // 初始化成功后才能后续调用 ，如登录，打开宝贝详情等
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("initStatus", true);
                            // Success and failure both reply through success(), so the script
                            // tells them apart only by the initStatus flag.
                            moduleContext.success(jsonObject, true);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure() {
                        // SDK 初始化失败，可重试初始化
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("initStatus", false);
                            moduleContext.success(jsonObject, true);
                        } catch (Exception e) {

                        }

                    }
                });
        // Runs right after the async call starts, not in onSuccess, so the parameter exists even
        // if initialization fails.
        mKeplerAttachParameter = new KeplerAttachParameter();
    }

    public void jsmethod_openApp(final UZModuleContext moduleContext) {
        String url = moduleContext.optString("url");
        // 设置Kepler状态监听
        mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status) {
                // The status callback may arrive on another thread, so the reply is posted to
                // mHandler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 3 replies with state "1", and 4 or 5 reply with state "0". Any
                        // other status sends nothing, so the script may never hear back.
                        switch (status) {
                            case 3: {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("state", "1");
                                    moduleContext.success(jsonObject, true);
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                            break;

                            case 4:
                            case 5: {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("state", "0");
                                    moduleContext.success(jsonObject, true);
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                            break;

                        }
                    }
                });
            }

        };
        // mOpenAppAction has to be assigned first, because openAppToJD reads the static field.
        openAppToJD(url);
    }

    private void openAppToJD(String url) {
        try {
            // Both exceptions are only printed, so on failure the script gets no callback at all.
            KeplerApiManager.getWebViewService()
                    .openJDUrlPage(url, mKeplerAttachParameter, context, mOpenAppAction, 5000);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_openUrl(final UZModuleContext moduleContext) {
        String url = moduleContext.optString("url");
        openUrlToJD(url);
    }

    private void openUrlToJD(String url) {
        try {
            // No status listener is passed here and the module context is never answered, so the
            // script is not told about the result.
            KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url,
                    mKeplerAttachParameter);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录授权
     *
     * @param moduleContext
     */
    public void jsmethod_shouquan(final UZModuleContext moduleContext) {
        LoginListener mLoginListener = new LoginListener() {
            @Override
            public void authSuccess() {
                // 授权登录成功
                JSONObject jsonObject = new JSONObject();
                try {
                    // The value is the string "true", not a token taken from the SDK.
                    jsonObject.put("token", "true");
                    moduleContext.success(jsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


            @Override
            public void authFailed(int errCode) {
                // 授权失败
                JSONObject jsonObject = new JSONObject();
                try {
                    // The numeric code is turned into a string, for example 5 becomes "5", and it
                    // is still sent through success().
                    jsonObject.put("errorCode", errCode + "");
                    moduleContext.success(jsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        // Throws ClassCastException if the context is not an Activity.
        KeplerApiManager.getWebViewService().login((Activity)
                context, mLoginListener);
    }
    /**
     * 取消授权
     *
     * @param moduleContext
     */
    public void jsmethod_cancelShouquan(final UZModuleContext moduleContext) {
        // The module context is never answered, so the script gets no confirmation.
        KeplerApiManager.getWebViewService().cancelAuth(context);

    }

}
