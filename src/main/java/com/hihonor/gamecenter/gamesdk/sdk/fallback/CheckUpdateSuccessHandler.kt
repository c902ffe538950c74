/*
 * Success callback for an update check: it logs the returned VersionResultBean and passes only its
 * resultMessage on to the wrapped APICallback.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.VersionResultBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback

/**
 * Handle the onSuccess event of checking for updates
 *
 * @property callback APICallback
 */
internal class CheckUpdateSuccessHandler(private val callback: APICallback) :
    (VersionResultBean) -> Unit {
    override fun invoke(result: VersionResultBean) {
        SDKLog.d("FallbackApiManager", "checkUpdate onSuccess:$result")
        // The caller's callback gets just the message string, not the whole bean.
        callback.onSuccess(result.resultMessage)
    }
}
