package com.hihonor.gamecenter.fallback.core.realname;

/**
 * 实名认证错误回调接口
 * <p>
 * 用于接收实名认证的成功或失败回调
 */
public interface RealNameErrorCallback {

    /**
     * 认证成功回调
     * <p>
     * 当用户完成实名认证后调用
     */
    void onSuccess();

    /**
     * 认证失败回调
     * <p>
     * 认证失败时调用，回调中会提供错误码和原因
     *
     * @param code 错误码
     * @param message 错误说明
     */
    void onError(int code, String message);
}
