/*
 * Binder callback that forwards the service's reply to its ApiCall and then drops the reference,
 * so only the first reply is delivered.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.Bundle
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import app.sdk.message.IpcCallback

class ApiCallResultCallback(private var apiCall: ApiCall<*>?) : IpcCallback.Stub() {

    override fun onResult(apiException: ApiException, bundle: Bundle) {
        if (apiCall != null) {
            apiCall!!.complete(apiException, bundle)
        }
        apiCall = null
    }
}
