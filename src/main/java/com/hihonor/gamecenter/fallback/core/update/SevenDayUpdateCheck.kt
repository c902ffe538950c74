package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.fallback.core.bean.NewApkInfoBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.HonorServiceCheckListener

/**
 * Callback for the stored cancel-update time.
 * Determines whether an optional HONOR Service update should be suppressed
 * based on the last update cancellation time.
 */
internal class SevenDayUpdateCheck(
    private val client: UpdateClient,
    private val onHonorServiceCheckListener: HonorServiceCheckListener?,
    private val apkDownloadInfoBean: ApkDownloadInfoBean,
    private val apkInfo: NewApkInfoBean,
) : Function1<Long, Unit> {
    /**
     * A stored 0 (never cancelled) makes the elapsed time exceed seven days, so the dialog shows.
     * Example: a cancel two days ago leaves 172800000 ms elapsed, under the limit, so the result
     * is false and no dialog appears.
     */
    override fun invoke(cancelUpdateTime: Long) {
        // 604800000 ms = seven days
        if (System.currentTimeMillis() - cancelUpdateTime < 604800000L) {
            SDKLog.i(client.tag, "seven day No update Account apk >>>>>>>>>")
            onHonorServiceCheckListener?.onResult(false, apkDownloadInfoBean)
        } else {
            SDKLog.i(client.tag, "seven day update Account apk >>>>>>>>>")
            client.showHonorServiceDialog(
                apkInfo.forceUpdate,
                client.onHonorServiceCheckListener,
                apkDownloadInfoBean
            )
        }
    }
}
