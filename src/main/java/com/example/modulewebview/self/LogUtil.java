/*
 * Writes debug and error messages to the Android log under one shared tag; a single static flag
 * turns all output off.
 */
package com.example.modulewebview.self;

import android.util.Log;

/**
 * 打印日志
 */
public class LogUtil {

    private static String TAG = "test";
    private static boolean DEBUG = true;

    private static String getMsgByObj(Object o) {
        // A null argument becomes an empty message instead of failing on toString.
        String msg = o == null ? "" : o.toString();
        return msg;
    }

    public static void logD(Object o) {
        if (DEBUG) {
            Log.d(TAG, getMsgByObj(o));
        }
    }

    public static void logE(String tips) {
        if (DEBUG) {
            Log.e(TAG, getMsgByObj(tips));
        }
    }
}
