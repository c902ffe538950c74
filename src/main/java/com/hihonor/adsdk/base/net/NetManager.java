package com.hihonor.adsdk.base.net;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.net.request.RequestSettings;
import com.hihonor.adsdk.common.log.AdLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * Sends the SDK's calls to the ad server named by HnAds' RequestSettings.
 */
public final class NetManager {
    private static final String TAG = "NetManager";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final NetManager INSTANCE = new NetManager();

    private NetManager() {
    }

    public static NetManager getInstance() {
        return INSTANCE;
    }

    /**
     * The ad server's API at the base URL of HnAds' settings.
     */
    public ApiService getApiService() {
        RequestSettings settings = HnAds.get().getSettings();
        if (settings == null || settings.getBaseUrl() == null) {
            throw new IllegalStateException("HnAds not initialized with a base url");
        }
        return new Retrofit.Builder().baseUrl(settings.getBaseUrl() + "/").client(client(settings))
                .addConverterFactory(gson.GsonConverterFactory.create()).build().create(ApiService.class);
    }

    private OkHttpClient client(RequestSettings settings) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (settings.getTimeout() > 0) {
            builder.callTimeout(settings.getTimeout(), TimeUnit.MILLISECONDS);
        }
        if (settings.getLogLevel() != null) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(settings.getLogLevel()));
        }
        return builder.build();
    }

    /**
     * POSTs json to the base URL plus path, in the background; failures are logged.
     */
    public void post(String path, String json) {
        RequestSettings settings = HnAds.get().getSettings();
        if (settings == null || settings.getBaseUrl() == null) {
            AdLog.w(TAG, "post " + path + " skipped, no base url");
            return;
        }
        Request request = new Request.Builder().url(settings.getBaseUrl() + path)
                .post(RequestBody.create(JSON, json)).build();
        client(settings).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLog.e(TAG, "post " + path + " error. " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                AdLog.i(TAG, "post " + path + " code = " + response.code());
                response.close();
            }
        });
    }
}
