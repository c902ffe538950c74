package com.hihonor.adsdk.base;

import android.content.Context;

import com.hihonor.adsdk.base.net.request.RequestSettings;

/**
 * The ad SDK's entry: holds the host's context and network settings.
 */
public final class HnAds {
    private static final HnAds INSTANCE = new HnAds();

    private volatile RequestSettings settings;

    private HnAds() {
    }

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(RequestSettings settings) {
        this.settings = settings;
    }

    public RequestSettings getSettings() {
        return settings;
    }

    /** The host's context, or null before init. */
    public Context getContext() {
        return settings == null ? null : settings.getContext();
    }
}
