/*
 * Completes an ApiRequest in place before it is sent. It fills path placeholders, builds the full
 * URL with its query string, and adds date, timestamp, nonce, key, content-type and accept
 * headers, plus content-md5 when there is a body. It then signs the request with the app secret.
 * Signing runs after every other header is set, so SignUtil.sign sees them all. The last step
 * rewrites each header value from the API encoding into the header encoding.
 */
package com.ht.adsdk.core.api.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.util.HttpCommonUtil;
import com.alibaba.cloudapi.sdk.util.SignUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ApiRequestMaker {

    public static void make(ApiRequest apiRequest, String appKey, String appSecret) {
        // Placeholders are replaced before the URL is built, so the URL holds the final path.
        apiRequest.setPath(combinePathParam(apiRequest.getPath(), apiRequest.getPathParams()));
        StringBuilder url = new StringBuilder();
        url.append(apiRequest.getScheme().getValue()).append(apiRequest.getHost()).append(apiRequest.getPath());
        if (apiRequest.getQuerys() != null && apiRequest.getQuerys().size() > 0) {
            url.append("?");
            url.append(HttpCommonUtil.buildParamString(apiRequest.getQuerys()));
        }
        apiRequest.setUrl(url.toString());

        // A preset current date lets the date and x-ca-timestamp headers describe a fixed instant.
        // Otherwise both come from the same new Date.
        Date date = null;
        if (apiRequest.getCurrentDate() == null) {
            date = new Date();
        } else {
            date = apiRequest.getCurrentDate();
        }

        apiRequest.addHeader("date", getHttpDateHeaderValue(date));
        apiRequest.addHeader("x-ca-timestamp", String.valueOf(date.getTime()));
        // A new random UUID nonce is generated on every make call.
        apiRequest.addHeader("x-ca-nonce", UUID.randomUUID().toString());
        apiRequest.addHeader("user-agent", "ALIYUN-ANDROID-DEMO");
        apiRequest.addHeader("host", apiRequest.getHost());
        apiRequest.addHeader("x-ca-key", appKey);
        apiRequest.addHeader("CA_VERSION", "1");
        apiRequest.addHeader("content-type",
                apiRequest.getMethod().getRequestContentType());
        apiRequest.addHeader("accept",
                apiRequest.getMethod().getAcceptContentType());

        if (!TextUtils.isEmpty(apiRequest.getSignatureMethod())) {
            apiRequest.addHeader("X-Ca-Signature-Method", apiRequest.getSignatureMethod());
        }

        // A null or zero-length body gets no content-md5 header.
        if (apiRequest.getBody() != null && apiRequest.getBody().length > 0) {
            apiRequest.addHeader("content-md5", base64AndMD5(apiRequest.getBody()));
        }

        apiRequest.addHeader("x-ca-signature", SignUtil.sign(apiRequest, appSecret));

        // re-encode header values into the header charset
        for (String name : apiRequest.getHeaders().keySet()) {
            // Values are replaced inside the existing list, and the put below stores that list
            // under a key already present. The key set does not change structurally while it is
            // being iterated.
            List<String> vList = apiRequest.getHeaders().get(name);
            if (vList != null && vList.size() > 0) {
                for (int i = 0; i < vList.size(); i++) {
                    byte[] data = vList.get(i).getBytes(SdkConstant.CLOUDAPI_ENCODING);
                    vList.set(i, new String(data, SdkConstant.CLOUDAPI_HEADER_ENCODING));
                }
            }
            apiRequest.getHeaders().put(name, vList);
        }
    }

    /**
     * Replaces every bracketed key with its value. For example, "/user/[id]" with id=42 becomes
     * "/user/42". A null map returns the path unchanged, and a null value makes String.replace
     * throw a NullPointerException.
     */
    private static String combinePathParam(String path, Map<String, String> pathParams) {
        if (pathParams == null) {
            return path;
        }

        for (String key : pathParams.keySet()) {
            path = path.replace("[" + key + "]", pathParams.get(key));
        }
        return path;
    }

    /**
     * A new formatter is built on every call, with English day and month names and the GMT zone,
     * for the HTTP date header.
     */
    private static String getHttpDateHeaderValue(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z",
                Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

    /**
     * An MD5 digest is 16 bytes, which Base64 turns into 24 characters, padding included.
     * Base64.DEFAULT also appends a line terminator, and copying only the first 24 bytes drops it.
     */
    private static String base64AndMD5(final byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes can not be null");
        }
        byte[] hash = null;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            hash = md5.digest();
            final byte[] temp = Base64.encode(hash, Base64.DEFAULT);
            byte[] ret = new byte[24];
            for (int i = 0; i < 24; i++) {
                ret[i] = temp[i];
            }
            return new String(ret, SdkConstant.CLOUDAPI_ENCODING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("unknown algorithm MD5");
        }
    }
}
