// Stand-in for the Alibaba Baichuan trade SDK's AlibcTaokeParams (the SDK is not served): holds the taoke ids.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    private String pid;
    private String unionId;
    private String subPid;
    private String adzoneid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSubPid(String subPid) {
        this.subPid = subPid;
    }
}
