package com.hihonor.gamecenter.fallback.core.report;

/**
 * 上报回调接口
 * <p>
 * 用于接收上报的成功或失败回调
 */
public interface ReportCallback {

    /**
     * 上报成功回调
     */
    void onSuccess();

    /**
     * 上报失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailure(int code, String message);
}
