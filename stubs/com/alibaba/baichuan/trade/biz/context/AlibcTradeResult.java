// Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeResult (the SDK is not served).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    public String payResult;

    public AlibcTradeResult(String payResult) {
        this.payResult = payResult;
    }
}
