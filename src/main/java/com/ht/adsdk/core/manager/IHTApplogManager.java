package com.ht.adsdk.core.manager;

/**
 * 启动广告平台的应用日志
 */
public interface IHTApplogManager {

    void startApplog();
}
