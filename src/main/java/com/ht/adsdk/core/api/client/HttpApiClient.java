package com.ht.adsdk.core.api.client;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.ht.adsdk.core.api.util.ApiRequestMaker;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * API 网关客户端: one OkHttpClient; each request gets the client's scheme and host, is signed by
 * ApiRequestMaker and sent asynchronously.
 */
public class HttpApiClient {

    private String appKey;
    private String appSecret;
    private String host;
    private Scheme scheme;
    private OkHttpClient client;
    private boolean isInit;

    public boolean isInit() {
        return isInit;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void init(HttpClientBuilderParams params) {
        appKey = params.getAppKey();
        appSecret = params.getAppSecret();
        host = params.getHost();
        scheme = params.getScheme();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(params.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(params.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(params.getWriteTimeout(), TimeUnit.MILLISECONDS);
        if (params.getSslSocketFactory() != null && params.getX509TrustManager() != null) {
            builder.sslSocketFactory(params.getSslSocketFactory(), params.getX509TrustManager());
        }
        if (params.getHostnameVerifier() != null) {
            builder.hostnameVerifier(params.getHostnameVerifier());
        }
        client = builder.build();
        isInit = true;
    }

    public void sendAsyncRequest(final ApiRequest apiRequest, final ApiCallback callback) {
        if (host == null || host.isEmpty()) {
            callback.onFailure(apiRequest, new IllegalStateException("api host not set"));
            return;
        }
        apiRequest.setScheme(scheme);
        apiRequest.setHost(host);
        ApiRequestMaker.make(apiRequest, appKey, appSecret);
        client.newCall(buildRequest(apiRequest)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(apiRequest, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApiResponse apiResponse = new ApiResponse(response.code());
                apiResponse.setMessage(response.message());
                try {
                    apiResponse.setBody(response.body() == null ? null : response.body().bytes());
                } catch (IOException e) {
                    callback.onFailure(apiRequest, e);
                    return;
                } finally {
                    response.close();
                }
                callback.onResponse(apiRequest, apiResponse);
            }
        });
    }

    private static Request buildRequest(ApiRequest apiRequest) {
        Request.Builder builder = new Request.Builder().url(apiRequest.getUrl());
        for (Map.Entry<String, List<String>> header : apiRequest.getHeaders().entrySet()) {
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        RequestBody body = null;
        if (apiRequest.getFormParams() != null && !apiRequest.getFormParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : apiRequest.getFormParams().entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            body = form.build();
        } else if (apiRequest.getBody() != null && apiRequest.getMethod() != HttpMethod.GET) {
            body = RequestBody.create(apiRequest.getBody(), MediaType.parse(apiRequest.getMethod().getRequestContentType()));
        } else if (apiRequest.getMethod() != HttpMethod.GET) {
            body = RequestBody.create(new byte[0], null);
        }
        return builder.method(apiRequest.getMethod().getValue(), body).build();
    }
}
