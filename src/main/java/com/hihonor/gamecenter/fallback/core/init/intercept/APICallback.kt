package com.hihonor.gamecenter.fallback.core.init.intercept

import com.hihonor.gamecenter.gamesdk.common.framework.data.CallbackSuccessBean

/**
 * Result of one run of the init chain (SdkInitManager).
 */
interface APICallback {
    fun onSuccess(callback: CallbackSuccessBean)

    fun onFailure(code: Int, resultMessage: String?)
}
