/*
 * Mutable holder for request settings: context, OkHttp logging level, base URL, timeout and tag,
 * each read and written through plain accessors with no checks, so unset fields stay null or zero.
 */
package com.hihonor.adsdk.base.net.request;

import android.content.Context;

import okhttp3.logging.HttpLoggingInterceptor;

public class RequestSettings {
    private Context context;
    private HttpLoggingInterceptor.Level logLevel;
    private String baseUrl;
    private long timeout;

    /**
     * Starts as an empty string rather than null so that setTag can call equalsIgnoreCase on it
     * from the first call.
     */
    private String tag = "";

    public String getTag() {
        return tag;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return logLevel;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    // Only replaces the tag when it differs, ignoring case.
    public void setTag(String tag) {
        // With tag "Main", setTag("main") keeps "Main" because the strings match ignoring case,
        // while setTag("side") replaces it.
        if (!this.tag.equalsIgnoreCase(tag)) {
            this.tag = tag;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
