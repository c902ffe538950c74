/*
 * Supplies the SDK version code and name by reading them from the shared InitConfigHolder
 * instance.
 */
package com.hihonor.adsdk.base.init.info;

import com.hihonor.adsdk.base.init.InitConfigHolder;

public class InitInfoImpl implements InitInfo {

    @Override
    public int getVersionCode() {
        return InitConfigHolder.getInstance().getVersionCode();
    }

    @Override
    public String getVersionName() {
        return InitConfigHolder.getInstance().getVersionName();
    }
}
