package com.hihonor.gamecenter.gamesdk.sdk.download

import com.hihonor.gamesdk.okdownload.DownloadTask

// SDK 的下载监听
abstract class DownloadListener {
    /**
     * 游戏下载成功回调
     *
     * @param returnData
     */
    abstract fun success(returnData: String)

    /**
     * 游戏下载失败回调
     */
    abstract fun error()


    /**
     * 游戏下载取消回调
     */
    open fun cancel(){

    }
    /**
     * 游戏下载开始回调
     *
     * @param task
     */
    open fun taskStart(task: DownloadTask) {

    }

    /**
     * 游戏下载进度回调
     *
     * @param task
     * @param percent
     */
    open fun progress(task: DownloadTask, percent: Int) {
    }
}
