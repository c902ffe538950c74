package com.hihonor.gamecenter.fallback.core.realname;

/**
 * 实名认证状态监听器
 * <p>
 * 用于监听实名认证的成功和关闭事件
 */
public interface RealNameStateListener {

    /**
     * 认证成功回调
     * <p>
     * 当用户完成实名认证后调用
     */
    void onSuccess();

    /**
     * 关闭回调
     */
    void onDismissed();
}
