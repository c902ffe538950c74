// Stand-in for the cloud-game host message SDK's HttpManager: posts JSON with the served OkHttp.
package com.veltefen.messagesdk.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Posts the JSON to the URL; the listener gets the body of a 2xx answer, else the error. */
    public void postJson(String url, JSONObject json, final HttpResultListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(json.toString(), JSON)).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onError("bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        listener.onResult(r.body().string());
                    } else {
                        listener.onError("HTTP " + r.code());
                    }
                }
            }
        });
    }
}
