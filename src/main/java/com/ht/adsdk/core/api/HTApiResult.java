package com.ht.adsdk.core.api;

/**
 * 后台接口返回: {"code":0,"data":...}
 */
public class HTApiResult {

    public int code;
    public String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
