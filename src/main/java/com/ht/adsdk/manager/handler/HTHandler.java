/*
 * Runs integer-coded ad commands on the main thread. Both send overloads queue work on one Handler
 * bound to the main Looper, and handleMsg, which that Handler calls back, switches on msg.what to
 * call the matching AdManager sub-manager, Ads or a Toast. The single eagerly created instance
 * owns that Handler, so every caller shares one queue, and messages run in order of their due
 * time. Every message is reported as handled, and codes with no case are dropped without effect.
 */
package com.ht.adsdk.manager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.manager.IHTHandler;
import com.ht.adsdk.ya.Ads;

public class HTHandler implements IHTHandler {

    /**
     * Created when the class loads, so the Handler exists before any caller can reach
     * getInstance().
     */
    private static final HTHandler singleton = new HTHandler();
    private Handler mHandler;

    private HTHandler() {
        // Because handleMsg always returns true, the Handler's own handleMessage is never reached
        // for these messages.
        mHandler = new Handler(Looper.getMainLooper(), this::handleMsg);
    }

    public static HTHandler getInstance() {
        return singleton;
    }

    @Override
    public void send(int type, long delay) {
        // Queues only a what code with no data; cases 27 and 28 read a Bundle, so they need the
        // Message overload.
        mHandler.sendEmptyMessageDelayed(type, delay);
    }


    @Override
    public void send(Message msg, long delay) {
        // The caller builds msg itself, e.g. what 27 with an int "adType" in its data, so that
        // case 27 can read it when the message runs.
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * 按消息类型执行对应的广告操作
     *
     * @param msg 消息
     * @return boolean
     */
    private boolean handleMsg(Message msg) {
        switch (msg.what) {
            case 28:
                // Shows the "scene" string the sender put in the message data; a Toast needs the
                // main thread, which this Handler's Looper provides.
                Toast.makeText(AdManager.getInstance().getApplication(), "触发场景: [" + msg.getData().getString("scene") + "]", Toast.LENGTH_SHORT).show();
                return true;
            case 27:
                // Bundle.getInt gives 0 when "adType" is absent, so a message sent without data
                // asks for ad type 0.
                Ads.showComplexAd(msg.getData().getInt("adType"));
                return true;
            /**
             * 刷新横幅
             */
            case 6:
                AdManager.getInstance().refreshBanner();
                return true;
            /**
             * 刷新信息流
             */
            case 17:
                AdManager.getInstance().getSelfRenderManager().refreshNativeAd();
                return true;
            case 29:
                AdManager.getInstance().getInsertManager().showInterAd();
                return true;
            case 30:
                AdManager.getInstance().getFullVideoManager().showInterAd();
                return true;
            case 31:
                AdManager.getInstance().getRewardManager().showRewardAd(false);
                return true;
            case 32:
                AdManager.getInstance().getCountdownManager().pauseAfterCountdown();
                return true;
            case 33:
                AdManager.getInstance().getCountdownManager().showCountdownWindow();
                return true;
            case 38:
                AdManager.getInstance().getFeedManager().showNativeAd();
                return true;
            case 51:
                AdManager.getInstance().getBanner2Manager().tr();
                return true;
            case 19:
                // The enter ad type is read from the config when the message runs, not when it was
                // sent.
                AdManager.getInstance().showComplexAd(AdConfigHolder.gmUnitIdConfig.getEnterAdType());
                return true;
            case 53:
                AdManager.getInstance().getNativeBannerManager().close();
                return true;
            case 54:
                AdManager.getInstance().getNativeBanner2Manager().close();
                return true;
            case 44:
                AdManager.getInstance().getBannerManager().tr();
                return true;
            case 45:
                AdManager.getInstance().getFeedManager().tr();
                return true;
            case 43:
                AdManager.getInstance().getRewardManager().tr();
                return true;
            case 46:
                AdManager.getInstance().getInsertManager().closeInterAd();
                return true;
            case 47:
                AdManager.getInstance().getFullVideoManager().closeInterAd();
                return true;
            case 41:
                AdManager.getInstance().getInsertManager().tr();
                return true;
            case 36:
                AdManager.getInstance().getBannerManager().closeBanner();
                return true;
            case 37:
                AdManager.getInstance().getSelfRenderManager().closeNativeAd();
                return true;
            case 48:
                AdManager.getInstance().getNativeBannerManager().tr();
                return true;
            case 49:
                AdManager.getInstance().getNativeBanner2Manager().tr();
                return true;
            case 39:
                AdManager.getInstance().getFeedManager().closeNativeAd();
                return true;
            case 42:
                AdManager.getInstance().getFullVideoManager().tr();
                return true;
        }

        // Unknown codes still return true, so they are consumed silently.
        return true;
    }

}
