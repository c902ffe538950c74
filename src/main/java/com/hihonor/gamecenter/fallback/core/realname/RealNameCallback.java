package com.hihonor.gamecenter.fallback.core.realname;

/**
 * 实名认证回调接口
 * <p>
 * 用于接收实名认证的成功回调
 */
public interface RealNameCallback {

    /**
     * 认证成功回调
     * <p>
     * 当用户完成实名认证后调用
     */
    void onSuccess();
}
