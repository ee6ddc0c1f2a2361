// Stand-in for the APICloud engine's UZWebView: the page's web view that the engine hands to each module.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
