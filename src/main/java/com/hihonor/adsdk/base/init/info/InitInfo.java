package com.hihonor.adsdk.base.init.info;

/**
 * Version of the host the SDK was started in.
 */
public interface InitInfo {
    int getVersionCode();

    String getVersionName();
}
