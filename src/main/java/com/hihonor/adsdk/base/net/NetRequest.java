package com.hihonor.adsdk.base.net;

import java.util.Map;

/**
 * The headers an SDK call is sent with.
 */
public class NetRequest {
    private final Map<String, String> headers;

    public NetRequest(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
