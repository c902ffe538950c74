/*
 * Sends signed, asynchronous form POSTs to the SDK's HTTPS API and turns each reply into a simple
 * success-or-failure callback. A single shared instance is configured once by init, which picks
 * the host from the company code and channel in AdConfigHolder and uses the platform's default
 * certificate and hostname checks. asyncPost merges app and device fields from AdConfigHolder into
 * the caller's map, puts every non-null entry in the form body, and adds timestamp, nonce and
 * signature headers. The reply is accepted only when the HTTP status is 200, the body is present
 * and the parsed business code is 0.
 */
package com.ht.adsdk.core.api;

import com.alibaba.fastjson.JSON;
import com.ht.adsdk.core.api.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.ht.adsdk.core.api.util.SignUtil;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.utils.ConfigUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.StrUtil;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HTApiClient extends HttpApiClient {

    private static final String TAG = "HT_AD_" + "HTApiClient";

    /**
     * Created eagerly when the class loads. The field is package-private and not final, so code in
     * this package can replace the instance that getInstance returns.
     */
    static HTApiClient instance = new HTApiClient();

    public static HTApiClient getInstance() {
        return instance;
    }


    /**
     * Returns early once isInit reports true, so later calls keep the first host and keys, even if
     * AdConfigHolder has changed since.
     */
    public void init() {
        if (isInit()) {
            return;
        }
        // companyCode and umengChannel are read here and only here, so they must be set before the
        // first init call.
        String apiHost = ConfigUtils.getApiHost(AdConfigHolder.companyCode, AdConfigHolder.umengChannel);
        HTLog.d("int api client, ht api host:" + apiHost);
        HttpClientBuilderParams builderParams = new HttpClientBuilderParams();
        builderParams.setAppKey("YOUR_APP_KEY");
        builderParams.setAppSecret("YOUR_APP_SECRET");
        builderParams.setScheme(Scheme.HTTPS);
        builderParams.setHost(apiHost);
        // use the platform's default certificate validation
        final X509TrustManager trustManager;
        SSLContext sslContext;
        try {
            // A null KeyStore makes the factory load the system's default trusted CAs. The first
            // trust manager is cast to X509TrustManager, and the same instance is handed to the
            // builder below.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // Checked setup errors are rethrown unchecked, so a failure escapes to whoever called
            // init.
            throw new RuntimeException(e);
        }
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        builderParams.setSslSocketFactory(sslContext.getSocketFactory());
        builderParams.setX509TrustManager(trustManager);
        builderParams.setHostnameVerifier(hostnameVerifier);
        super.init(builderParams);
    }

    /**
     * The caller's map is changed in place. Common fields are added to it first, and the same map,
     * with any null-valued entries it holds, is passed to genSignature.
     */
    public void asyncPost(String path, Map<String, Object> params, HTApiCallback callback) {
        addCommonParam(params);
        ApiRequest apiRequest = new ApiRequest(HttpMethod.POST_FORM, path);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out of the body, and all other values are sent as their
            // toString form.
            if (entry.getValue() != null) {
                apiRequest.addParam(entry.getKey(), entry.getValue().toString(), ParamPosition.BODY, false);
            }
        }

        // build sign
        String timestamp = System.currentTimeMillis() + "";
        String nonce = StrUtil.randomString(16);
        String signature = SignUtil.genSignature(apiRequest, timestamp, nonce, params);
        // add header
        apiRequest.addHeader("from", "A");
        apiRequest.addHeader("X-Up-Timestamp", timestamp);
        apiRequest.addHeader("X-Up-Signature", signature);
        apiRequest.addHeader("X-Up-Nonce", nonce);

        sendAsyncRequest(apiRequest, new ApiCallback() {

            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                // The callback gets the exception's message, which can be null.
                callback.onFail(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                try {
                    // For example, status 200 with body {"code":3,...} reaches the else branch
                    // below, and the whole raw body string goes to onFail.
                    if (apiResponse.getCode() == 200) {
                        if (apiResponse.getBody() != null) {
                            // Decodes with the platform default charset.
                            String resStr = new String(apiResponse.getBody());
                            HTApiResult htApiResult = JSON.parseObject(resStr, HTApiResult.class);
                            if (htApiResult.getCode() == 0) {
                                callback.onSuccess(htApiResult.getData());
                            } else {
                                HTLog.d("getFailRes, msg=" + resStr);
                                callback.onFail(resStr);
                            }
                        } else {
                            callback.onFail("response body is null.");
                        }
                    } else {
                        HTLog.d("request fail, code=" + apiResponse.getCode());
                        callback.onFail(apiResponse.getMessage());
                    }
                } catch (Throwable throwable) {
                    HTLog.e("unknown error", throwable);
                    callback.onFail("unknown error.");
                }
            }
        });
    }

    /**
     * Each non-null config value overwrites any caller entry with the same key. A null config
     * value leaves the caller's entry, if any, untouched.
     */
    private void addCommonParam(Map<String, Object> map) {
        addParamAndCheckNull(map, "appId", AdConfigHolder.htAppId);
        addParamAndCheckNull(map, "channel", AdConfigHolder.umengChannel);
        addParamAndCheckNull(map, "imei", AdConfigHolder.imei);
        addParamAndCheckNull(map, "mac", AdConfigHolder.mac);
        addParamAndCheckNull(map, "androidId", AdConfigHolder.androidId);
        addParamAndCheckNull(map, "oaid", AdConfigHolder.oaid);
        addParamAndCheckNull(map, "verCode", AdConfigHolder.verCode);
        addParamAndCheckNull(map, "verName", AdConfigHolder.verName);
        addParamAndCheckNull(map, "packageName", AdConfigHolder.packageName);
        addParamAndCheckNull(map, "city", AdConfigHolder.city);
        addParamAndCheckNull(map, "adChannel", AdConfigHolder.adChannel);
        addParamAndCheckNull(map, "rk", AdConfigHolder.anyConditionMet);
        addParamAndCheckNull(map, "mulUnId", AdConfigHolder.mulUnId);
    }

    private void addParamAndCheckNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
