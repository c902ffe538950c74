package com.hihonor.gamecenter.fallback.init;

/**
 * Anti Addiction CallBack
 */
public interface AntiAddictionCallback {

    /**
     * on exit
     */
    void onExit();
}
