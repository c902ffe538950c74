package com.ht.adsdk.ya;

import android.app.Activity;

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
     * 返回键. True lets the key pass on (not consumed). The game SDK's exit
     * (GCJointSdk.onExit) is not in the build yet, so the key passes on to the system.
     */
    public static boolean exit(Activity activity) {
        HTLog.d(TAG, "exit: no game SDK exit in the build, back key passes on");
        return true;
    }
}
