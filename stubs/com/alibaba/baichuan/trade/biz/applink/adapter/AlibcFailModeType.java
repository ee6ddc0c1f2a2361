// Stand-in for the Alibaba Baichuan trade SDK's AlibcFailModeType (the SDK is not served).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
