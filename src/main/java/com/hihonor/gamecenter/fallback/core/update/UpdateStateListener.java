package com.hihonor.gamecenter.fallback.core.update;

/**
 * 更新状态监听器
 * <p>
 * 用于监听更新的开始、成功和失败事件
 */
public interface UpdateStateListener {

    /**
     * 开始回调
     */
    void onStart();

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailure();
}
