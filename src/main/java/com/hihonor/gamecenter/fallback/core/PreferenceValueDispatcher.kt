/*
 * Unwraps a preference read result into its typed field and hands that value to the caller's
 * callback, logging the whole bean first.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Extracts the correct typed value from [PreferenceBean] and forwards it to caller callback.
 */
internal class PreferenceValueDispatcher(
    private val onResult: (Any?) -> Unit
) : (PreferenceBean) -> Unit {
    override fun invoke(bean: PreferenceBean) {
        SDKLog.d("ApiManager", "getPreferenceData onSuccess:$bean")
        // Order sets precedence: with several fields set, the first non-null in the order Long,
        // String, Int, Boolean, Float wins; a bean with valueLong = 5 and valueInt = 3 delivers 5.
        when {
            bean.valueLong != null -> onResult.invoke(bean.valueLong)
            bean.valueString != null -> onResult.invoke(bean.valueString)
            bean.valueInt != null -> onResult.invoke(bean.valueInt)
            bean.valueBoolean != null -> onResult.invoke(bean.valueBoolean)
            bean.valueFloat != null -> onResult.invoke(bean.valueFloat)
            else -> {
                // When every typed field is null, the callback is never invoked and this exception
                // propagates to whoever ran the handler.
                throw IllegalArgumentException(
                    "getPreferenceData This type of data cannot be saved!"
                )
            }
        }
    }
}
