/*
 * Once HONOR Service presence is known, decides whether to show the HONOR Service dialog right
 * away or to check the stored cancel-update time first. Only an optional update with the service
 * present takes the preference path. There, SevenDayUpdateCheck either shows the dialog or returns
 * a false result.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.fallback.core.bean.NewApkInfoBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.HonorServiceCheckListener

/**
 * Decides whether to show the HONOR Service dialog, based on whether HONOR Service exists
 * and whether the update is forced.
 */
internal class HonorServiceCheckLambda(
    private val client: UpdateClient,
    private val apkInfo: NewApkInfoBean,
    private val apkDownloadInfoBean: ApkDownloadInfoBean,
    private val onHonorServiceCheckListener: HonorServiceCheckListener?,
) : Function1<Boolean, Unit> {
    override fun invoke(isExistHonorService: Boolean) {
        SDKLog.i(client.tag, "forceUpdate -> ${apkInfo.forceUpdate},isExistHonorService -> $isExistHonorService")
        if (!apkInfo.forceUpdate && isExistHonorService) {
            // Because the default is 0L, an update that was never cancelled counts as far older
            // than seven days, so the dialog is shown.
            client.session.preferences().getPreferenceData("sp_key_cancel_update_time", 0L, SevenDayUpdateCheck(
                client, onHonorServiceCheckListener, apkDownloadInfoBean, apkInfo))
        } else {
            client.showHonorServiceDialog(apkInfo.forceUpdate, client.onHonorServiceCheckListener, apkDownloadInfoBean)
        }
    }
}
