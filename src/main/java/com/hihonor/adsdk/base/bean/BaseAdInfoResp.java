package com.hihonor.adsdk.base.bean;

import java.util.List;

/**
 * The ad server's reply to an ad request.
 */
public class BaseAdInfoResp {
    private String adUnitId;
    private String requestId;
    private List<BaseAdInfo> list;

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<BaseAdInfo> getList() {
        return list;
    }
}
