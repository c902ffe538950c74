/*
 * Wraps one request message with the callbacks for its reply. The connection sends it, and the
 * reply returns through complete, which first asks the connection to drop the call from its
 * outstanding set and then goes to handleResult. A reply succeeds only when the error code is 0,
 * the result is a Bundle, and dispatchBundle finds a body for onSuccess. Every other outcome calls
 * onFailure with the exception.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import ipc.log.Logger2
import app.sdk.message.Message2

open class ApiCall<Result>(
    requestMessage: Message2,
    private val onFailure: (ApiException) -> Unit = {},
    private val onCancel: (() -> Unit)? = {},
    private val onSuccess: (Result) -> Unit

) {
    open val message: Message2 = requestMessage
    private var connection: Connection? = null
    private var canceled = false

    fun setConnection(connection: Connection) {
        this.connection = connection
    }

    // Connection.failAllTasks also calls this, with a plain object that is never a Bundle, so that
    // path always ends in onFailure.
    fun complete(apiException: ApiException, result: Any) {
        if (connection != null) {
            // This runs before the canceled check, so even a canceled call leaves the connection's
            // callbackTasks.
            connection!!.sendHandshake(this)
        }
        if (!canceled) {
            handleResult(apiException, result)
        } else {
            Logger2.error("ApiTask", "This Task has been canceled, uri:" + message.messageType)
        }
    }

    open fun handleResult(apiException: ApiException, result: Any) {
        if (apiException.errorCode == 0 && result is Bundle
            && dispatchBundle(result)
        ) {
            return
        }
        onFailure.invoke(apiException)
    }

    // Delivers the parcelable body of a successful reply; false when the bundle carries none
    open fun dispatchBundle(bundle: Bundle): Boolean {
        // Both branches set the class loader before reading, so the body's class can be resolved;
        // API 33 and above use the typed overload.
        val item: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.classLoader = javaClass.classLoader
            bundle.getParcelable(
                "msg_body_data",
                Parcelable::class.java
            )
        } else {
            bundle.classLoader = javaClass.classLoader
            bundle.getParcelable("msg_body_data")
        }
        if (item != null) {
            @Suppress("UNCHECKED_CAST")
            onSuccess.invoke(item as Result)
            return true
        }
        return false
    }
}
