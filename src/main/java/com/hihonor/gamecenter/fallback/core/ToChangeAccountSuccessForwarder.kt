/*
 * Success handler for an account change that logs the login result and forwards its fields to the
 * held login listener.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginResultBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import app.listener.HonorLoginListener

internal class ToChangeAccountSuccessForwarder(
    private val listener: HonorLoginListener
) : (HonorLoginResultBean) -> Unit {
    override fun invoke(bean: HonorLoginResultBean) {
        SDKLog.d("ApiManager", "toChangeHonorAccount onSuccess $bean")
        // Arguments go in the order openId, authorizationCode, loginType, exactly as the bean
        // carries them.
        listener.onEvent(bean.openId, bean.authorizationCode, bean.loginType)
    }
}
