/*
 * Returns url when it or some bcList entry contains the other, otherwise null; for example, url
 * "a/b" with entry "a" matches.
 */
package com.example.modulealibcv5;

import android.util.Log;

import java.util.List;

public class BcUrl2App {
    public static String isGoApp(String url, List<String> bcList) {
        String targetUrl = null ;
        Log.d("test" , "百川webview中需要拦截的url:" +url);
        if(bcList.size()>0){
            for(String str:bcList){
                if(str.contains(url)||url.contains(str)){
                    targetUrl = url;
                }
            }
        }
        return targetUrl;
    }

}
