// Stand-in for the ad network layer's AdManager and its managers (com.ht.adsdk.boot): holds the
// app, shows no ad and keeps the calls it is given in memory.
package com.ht.adsdk.boot;

import android.app.Application;

import com.ht.adsdk.core.manager.IHTApplogManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager implements IHTApplogManager {

    private static final AdManager instance = new AdManager();

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private Application application;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public void startApplog() {
        calls.add("startApplog");
    }

    public void refreshBanner() {
        calls.add("refreshBanner");
    }

    public void showComplexAd(int adType) {
        calls.add("showComplexAd " + adType);
    }

    public Manager getBannerManager() { return new Manager("banner"); }
    public Manager getBanner2Manager() { return new Manager("banner2"); }
    public Manager getNativeBannerManager() { return new Manager("nativeBanner"); }
    public Manager getNativeBanner2Manager() { return new Manager("nativeBanner2"); }
    public Manager getSelfRenderManager() { return new Manager("selfRender"); }
    public Manager getFeedManager() { return new Manager("feed"); }
    public Manager getInsertManager() { return new Manager("insert"); }
    public Manager getFullVideoManager() { return new Manager("fullVideo"); }
    public Manager getRewardManager() { return new Manager("reward"); }
    public Manager getCountdownManager() { return new Manager("countdown"); }

    public static class Manager {
        private final String name;

        Manager(String name) {
            this.name = name;
        }

        private void call(String method) {
            calls.add(name + "." + method);
        }

        public void closeBanner() { call("closeBanner"); }
        public void close() { call("close"); }
        public void refreshNativeAd() { call("refreshNativeAd"); }
        public void closeNativeAd() { call("closeNativeAd"); }
        public void showNativeAd() { call("showNativeAd"); }
        public void showInterAd() { call("showInterAd"); }
        public void closeInterAd() { call("closeInterAd"); }
        public void showRewardAd(boolean b) { call("showRewardAd " + b); }
        public void pauseAfterCountdown() { call("pauseAfterCountdown"); }
        public void showCountdownWindow() { call("showCountdownWindow"); }
        public void tr() { call("tr"); }
    }
}
