package com.example.modulewebview.self;

/**
 * 网页通过 partyMethod 调用的方法，由 APICloudWebView 实现
 */
public interface JSBridge {

    void download(String url);

    int isInstall(String packageName);

    void openApp(String packageName);

    void exit();
}
