package com.hihonor.gamesdk.okdownload;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The download engine's process-wide settings: the context whose cache folder takes the files,
 * and the HTTP client.
 */
public class OkDownload {
    private static volatile OkDownload singleton;

    private final Context context;
    private final OkHttpClient client;

    OkDownload(Context context, OkHttpClient client) {
        this.context = context;
        this.client = client;
    }

    public static void setSingletonInstance(OkDownload okDownload) {
        singleton = okDownload;
    }

    public static OkDownload with() {
        if (singleton == null) {
            throw new IllegalStateException("OkDownload is not set up");
        }
        return singleton;
    }

    public Context context() {
        return context;
    }

    OkHttpClient client() {
        return client;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public OkDownload build() {
            return new OkDownload(context, new OkHttpClient());
        }
    }
}
