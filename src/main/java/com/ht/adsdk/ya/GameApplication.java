package com.ht.adsdk.ya;

import android.app.Application;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.stat.HTStat;

/**
 * 应用入口: starts the ad layer in order.
 */
public class GameApplication extends Application {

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
    }
}
