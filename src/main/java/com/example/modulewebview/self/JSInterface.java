/*
 * Exposes four methods to page scripts, registered by showWindow as partyMethod, and forwards each
 * call unchanged to a JSBridge.
 */
package com.example.modulewebview.self;

import android.webkit.JavascriptInterface;

public class JSInterface {

    private JSBridge jsBridge;

    public JSInterface(JSBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @JavascriptInterface
    public void download(String url) {
        jsBridge.download(url);
    }

    /**
     * Returns the bridge's result straight back to the page.
     */
    @JavascriptInterface
    public int isInstall(String packageName) {
        return jsBridge.isInstall(packageName);
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        jsBridge.openApp(packageName);
    }

    @JavascriptInterface
    public void exit() {
        jsBridge.exit();
    }
}
