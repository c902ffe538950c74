/*
 * Answers device-information requests from an H5 page over a JS bridge, and can also push the same
 * information to the page unprompted. Incoming JSON is parsed into JsBridgeRspDataBean. A
 * get_device_info request is answered from a ThreadPoolHelper thread, and any other input gets an
 * immediate failure reply through the same JsCallback. Every reply is a serialized
 * JsBridgeRspDataBean whose requestInfoJson carries the orientation, device type and fold state.
 * The helper keeps no state, and callers pass the landscape flag on every call.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.fallback.core.bean.unionActivity.H5DeviceInfoRspDataBean
import com.hihonor.gamecenter.fallback.core.bean.unionActivity.JsBridgeRspDataBean
import com.hihonor.gamecenter.fallback.core.utils.ButtonsConverter
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.FoldScreenCompat
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import jsbridge.JsCallback

internal class ActivityH5DialogHelper {
    companion object {
        private const val TAG = "ActivityH5DialogHelper"

        private const val ACTIVITY_H5_KEY_CALL_NATIVE_TO_H5 = "call_native_to_h5"

        private const val FUNCTION_GET_DEVICE_INFO = "get_device_info"

        private const val CODE_SUCCESS = "0"

        private const val CODE_FAILED = "1"
    }

    /**
     * A landscape flag of true gives "2"; false keeps the default "1".
     */
    private fun getOrientation(landscape: Boolean): String {
        var orientation = "1"
        try {
            if (landscape) orientation = "2"
        } catch (e: Exception) {
            SDKLog.i(TAG, "getOrientation: $e")
        }
        return orientation
    }


    /**
     * Sends to the page through the call_native_to_h5 handler, always marked with the success
     * code, and registers no reply callback.
     */
    fun sendNativeToH5(webView: XWebView, requestMethod: String, landscape: Boolean) {
        webView.callHandler(
            ACTIVITY_H5_KEY_CALL_NATIVE_TO_H5,
            ButtonsConverter.toJson(
                JsBridgeRspDataBean().apply {
                    this.requestMethod = requestMethod
                    isSuccess = CODE_SUCCESS
                    requestInfoJson = getDeviceInfoJson(landscape)
                }
            ), null
        )
    }


    /**
     * Replies once per request. For get_device_info the reply comes later from the pool thread.
     * For other methods, a null parse result or a parse exception, it comes at once on the calling
     * thread. An unknown method is echoed in the failure reply, while parse failures echo an empty
     * method.
     */
    fun handleJsBridgeRequest(data: String, function: JsCallback, landscape: Boolean) {
        try {
            ButtonsConverter.fromJson(data, JsBridgeRspDataBean::class.java)?.let {
                when (it.requestMethod) {
                    FUNCTION_GET_DEVICE_INFO -> ThreadPoolHelper.execute(
                        Runnable { sendDeviceInfo(landscape, function) })
                    else -> function.onResult(buildFailedResponse(it.requestMethod))
                }
            } ?: function.onResult(buildFailedResponse(""))
        } catch (e: Exception) {
            function.onResult(buildFailedResponse(""))
        }
    }

    /**
     * The result stays "notFoldDevice" unless isFoldable is true. It is then "open" when
     * isFoldableMagic is true and "close" otherwise; an exception keeps whatever value was already
     * set.
     */
    private fun getFoldOpenType(): String {
        var type = "notFoldDevice"
        try {
            if (DeviceUtils2.isFoldable() && DeviceUtils2.isFoldableMagic()) {
                type = "open"
            }
            if (DeviceUtils2.isFoldable() && !DeviceUtils2.isFoldableMagic()) {
                type = "close"
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "getFoldOpenType: $e")
        }
        return type
    }


    /**
     * Runs on the pool thread, and a failure while building the reply still answers the page with
     * a get_device_info failure.
     */
    private fun sendDeviceInfo(landscape: Boolean, function: JsCallback) {
        try {
            function.onResult(ButtonsConverter.toJson(JsBridgeRspDataBean().apply {
                requestMethod = FUNCTION_GET_DEVICE_INFO
                requestInfoJson = getDeviceInfoJson(landscape)
                isSuccess = CODE_SUCCESS
            }))
        } catch (e: Exception) {
            function.onResult(buildFailedResponse(FUNCTION_GET_DEVICE_INFO))
        }
    }

    fun buildFailedResponse(requestMethod: String): String {
        return ButtonsConverter.toJson(JsBridgeRspDataBean().apply {
            this.requestMethod = requestMethod
            requestInfoJson = ""
            isSuccess = CODE_FAILED
        })
    }

    /**
     * Returns an empty string if building or serializing fails, and callers put that string into
     * requestInfoJson as it is.
     */
    fun getDeviceInfoJson(isLandscape: Boolean): String {
        return try {
            ButtonsConverter.toJson(
                H5DeviceInfoRspDataBean().apply {
                    orientation = getOrientation(isLandscape)
                    deviceType = getDeviceType()
                    foldingScreenFullStatus = getFoldOpenType()
                }
            ).also {
                SDKLog.d(
                    TAG,
                    "onGlobalLayout()--orientation: $it"
                )
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "getOrientationJson: $e")
            ""
        }
    }

    /**
     * The checks run in order and later matches overwrite earlier ones, so a tablet always ends at
     * "4". A non-tablet foldable that is also a vertical inward fold goes to "2", then ends at
     * "3". With no match the result stays "1".
     */
    private fun getDeviceType(): String {
        var deviceType = "1"
        try {
            var hasSpecialDevice = false
            if (!DeviceUtils2.isTablet() && DeviceUtils2.isFoldable()) {
                hasSpecialDevice = true
            }
            if (FoldScreenCompat.INSTANCE.isVerticalInwardFold()) {
                deviceType = "2"
            }
            if (hasSpecialDevice) {
                deviceType = "3"
            }
            if (DeviceUtils2.isTablet()) {
                deviceType = "4"
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "getDeviceType: $e")
        }
        return deviceType
    }

}
