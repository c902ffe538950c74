/*
 * Parcelable message carrying a notification type as a plain string; the companion constants name
 * its two known values, "0" and "1".
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class KeepDownloadMessageBean(
    //type为0代表取消打开通知，type为1代表下载打开通知
    val type: String): Parcelable {

    companion object {
        const val NO_OPEN_NOTIFICATION_TYPE = "0" //不打开通知的类型
        const val DOWNLOAD_FINISH_TYPE = "1" //下载完成通知类型
    }
}
