// Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeCommon (the SDK is not served).
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {

    public static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }
}
