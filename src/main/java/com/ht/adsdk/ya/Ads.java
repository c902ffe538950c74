package com.ht.adsdk.ya;

import android.app.Activity;

import com.hihonor.gamecenter.fallback.init.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 游戏调用的广告入口
 */
public class Ads {

    private static final String TAG = "HT_AD_" + "Ads";

    /**
     * 综合广告, 与消息码 19 相同: adType 0 进入, 1 全屏视频, 2 定时, 4 插屏, 7 激励后插屏
     */
    public static void showComplexAd(int adType) {
        AdManager.getInstance().showComplexAd(adType);
    }

    /**
     * 返回键: the game SDK's exit (GCJointSdk.onExit) takes it, so the key is consumed.
     */
    public static boolean exit(Activity activity) {
        GCJointSdk.onExit(activity, new ExitCallback() {
            @Override
            public void onExit(int type) {
                HTLog.d(TAG, "exit: game SDK answered " + type);
            }
        });
        return false;
    }
}
