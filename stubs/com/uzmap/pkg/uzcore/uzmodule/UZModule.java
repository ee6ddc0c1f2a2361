// Stand-in for the APICloud engine's UZModule: the base of every module, built with the page's UZWebView;
// it inserts views in the page's window (the web view's parent) and reaches the engine's Activity.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZActivity;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        if (webView.getContext() instanceof UZActivity) {
            ((UZActivity) webView.getContext()).addModule(this::onClean);
        }
    }

    public Context context() {
        return mWebView.getContext();
    }

    public Activity activity() {
        return (Activity) mWebView.getContext();
    }

    /** widget://, fs:// and cache:// name folders of the app; other paths and URLs stay as they are. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        File root;
        String rest;
        if (path.startsWith("widget://")) {
            root = new File(context().getFilesDir(), "widget");
            rest = path.substring(9);
        } else if (path.startsWith("fs://")) {
            root = new File(context().getFilesDir(), "fs");
            rest = path.substring(5);
        } else if (path.startsWith("cache://")) {
            root = context().getCacheDir();
            rest = path.substring(8);
        } else {
            return path;
        }
        return root.getAbsolutePath() + "/" + rest;
    }

    public void insertViewToCurWindow(View child, RelativeLayout.LayoutParams params) {
        ((ViewGroup) mWebView.getParent()).addView(child, params);
    }

    /**
     * This overload and the next ignore fixedOn, fixed and fixedInPage and always add the view to
     * the web view's parent, whereas in the APICloud engine fixedOn names the frame to attach to
     * and fixed decides whether the view scrolls with the page.
     */
    public void insertViewToCurWindow(View child, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(child, params);
    }

    public void insertViewToCurWindow(View child, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed,
                                      boolean fixedInPage) {
        insertViewToCurWindow(child, params);
    }

    public void removeViewFromCurWindow(View child) {
        if (child != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    public void runOnUiThreadDelay(Runnable action, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delay);
    }

    public void startActivity(Intent intent) {
        activity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ((UZActivity) activity()).setResultModule(this);
        activity().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onClean() {
    }
}
