/*
 * Stateless failure handler for an account change request; it logs the exception and notifies no
 * listener.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object ToChangeAccountFailureLogger : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        SDKLog.d("ApiManager", "toChangeHonorAccount onFailure $bean")
    }
}
