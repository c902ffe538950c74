/*
 * Builds the sign-in parameters for silent sign-in, using the appId as the client id. When
 * withProfile is true, the request adds the profile scope to the openId. Otherwise it asks for the
 * openId alone.
 */
package com.hihonor.gamecenter.gamesdk.sdk.util

import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder
import app.account.request.SignInParams

/**
 * Sign In Params Factory
 */
internal class SignInParamsFactory(
    private val appId: String,
    private val withProfile: Boolean
) {

    fun buildParams(): SignInParams {
        // Both branches set the same client type and login channel; only the setProfile call
        // differs between them.
        return if (withProfile) {
            buildProfileParams(appId)
        } else {
            buildBasicParams(appId)
        }
    }

    private fun buildProfileParams(clientId: String): SignInParams {
        return SignInOptionBuilder()
            .setOpenId()
            .setProfile()
            .setClientId(clientId)
            .setReqClientType("80")
            .setLoginChannel("80000000")
            .createParams()
    }

    private fun buildBasicParams(clientId: String): SignInParams {
        return SignInOptionBuilder()
            .setOpenId()
            .setClientId(clientId)
            .setReqClientType("80")
            .setLoginChannel("80000000")
            .createParams()
    }

    companion object


}
