// Stand-in for the JD Kepler SDK's entry point (com.kepler.jd.login.KeplerApiManager); not the real SDK.
// Plain behaviour written from the module's calls: init checks its key and secret, pages open
// through ACTION_VIEW intents, and sign-in answers "not signed in" unless a test sets signedIn.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class KeplerApiManager {
    public static final int STATUS_OPENED = 3;
    public static final int STATUS_NOT_OPENED = 5;
    public static final int ERROR_NOT_SIGNED_IN = -1;

    /** Test hook: whether login answers authSuccess. */
    public static boolean signedIn = false;

    private static final KeplerApiManager sService = new KeplerApiManager();
    private static Application sApplication;

    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    AsyncInitListener listener) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            listener.onFailure();
            return;
        }
        sApplication = application;
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return sService;
    }

    public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                              OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, JSONException {
        int status = open(context, url) ? STATUS_OPENED : STATUS_NOT_OPENED;
        if (action != null) {
            action.onStatus(status);
        }
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter)
            throws KeplerBufferOverflowException {
        if (sApplication != null) {
            open(sApplication, url);
        }
    }

    public void login(Activity activity, LoginListener listener) {
        if (signedIn) {
            listener.authSuccess();
        } else {
            listener.authFailed(ERROR_NOT_SIGNED_IN);
        }
    }

    public void cancelAuth(Context context) {
        signedIn = false;
    }

    private static boolean open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
