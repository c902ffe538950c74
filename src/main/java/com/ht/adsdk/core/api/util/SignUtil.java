package com.ht.adsdk.core.api.util;

import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.ht.adsdk.core.utils.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * HT 后台签名 (X-Up-Signature)
 */
public class SignUtil {

    /**
     * md5 of the request path, the non-null params sorted by key as k=v joined by '&', then the
     * timestamp and the nonce.
     */
    public static String genSignature(ApiRequest apiRequest, String timestamp, String nonce, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(apiRequest.getPath());
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                sb.append(sb.length() == apiRequest.getPath().length() ? '?' : '&')
                        .append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        sb.append('&').append(timestamp).append('&').append(nonce);
        return EncryptUtils.md5(sb.toString());
    }
}
