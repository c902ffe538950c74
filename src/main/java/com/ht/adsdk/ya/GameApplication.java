package com.ht.adsdk.ya;

import android.app.Application;

import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;
import com.hihonor.gamecenter.fallback.init.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 应用入口: starts the ad layer in order.
 */
public class GameApplication extends Application {
    private static final String TAG = "HT_AD_" + "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        HTStat.getInstance().preinit(this);
        AdConfigHolder.setMetaString(this);
        AdConfigHolder.checkSpiltChannel(this);
        // No privacy consent screen in the build, so device ids are not read.
        AdConfigHolder.init(this, true);
        AdManager.getInstance().init(this);
        HTStat.getInstance().init(AdManager.getInstance());
        AdConfigHolder.updateCity(this, true);
        initGameSdk();
    }

    /**
     * The game SDK's init; its app id comes from the manifest (com.hihonor.mcs.client.appid).
     */
    private void initGameSdk() {
        // InitProvider does this before onCreate on a device; a repeat is a no-op
        GCJointSdk.setApplication(this);
        AppParams params = new AppParams.Builder()
                .setExitCallback(new ExitCallback() {
                    @Override
                    public void onExit(int type) {
                        HTLog.d(TAG, "game SDK exit: " + type);
                    }
                })
                .setAntiAddictionCallback(new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        HTLog.d(TAG, "game SDK: play time is over");
                    }
                })
                .build();
        GCJointSdk.init(params, new APICallback() {
            @Override
            public void onSuccess(String result) {
                HTLog.d(TAG, "game SDK init: " + result);
            }

            @Override
            public void onFailure(int code, String message) {
                HTLog.d(TAG, "game SDK init failed: " + code + " " + message);
            }
        });
    }
}
