// Stand-in for the APICloud engine's window: an Activity whose content is a RelativeLayout holding the page's
// UZWebView, where modules insert their views; it hands activity results and the window's close to the modules.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

public class UZActivity extends Activity {

    private UZWebView mWebView;
    private UZModule mResultModule;
    private final List<Runnable> mCleaners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UZResourcesIDFinder.sContext = getApplicationContext();
        RelativeLayout window = new RelativeLayout(this);
        mWebView = new UZWebView(this);
        window.addView(mWebView, new RelativeLayout.LayoutParams(-1, -1));
        setContentView(window);
    }

    public UZWebView getWebView() {
        return mWebView;
    }

    public void addModule(Runnable onClean) {
        mCleaners.add(onClean);
    }

    public void setResultModule(UZModule module) {
        mResultModule = module;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mResultModule != null) {
            mResultModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (Runnable cleaner : mCleaners) {
            cleaner.run();
        }
        super.onDestroy();
    }
}
