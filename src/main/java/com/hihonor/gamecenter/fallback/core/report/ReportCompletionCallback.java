package com.hihonor.gamecenter.fallback.core.report;

/**
 * 上报完成回调接口
 */
public interface ReportCompletionCallback {

    /**
     * 当上报流程完成时调用
     */
    void onComplete();
}
