/*
 * Signs each request: intercept stamps a millisecond timestamp and a random trace id as headers
 * and adds x-sign-value. That value is a lowercase HMAC-SHA256, keyed by
 * SecretKeyHolder.secretKey, over the encoded URL path, the JSON of a SignHeaderBean built from
 * the same two values, and the body text. Signing failures are logged and reported through
 * ReportManager2.
 */
package app.net.intercept

import okio.Buffer
import com.hihonor.gamecenter.fallback.core.bean.SignHeaderBean
import com.hihonor.gamecenter.fallback.core.report.ReportManager2
import com.hihonor.gamecenter.fallback.core.utils.SecretKeyHolder
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import com.hihonor.secure.android.common.encrypt.hash.HMACSHA256
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.UUID

class SignInterceptor : Interceptor {
    companion object {
        private const val TAG = "CHSIntercept"
        private const val ERROR_NULL = "1"
        private const val ERROR_EXCEPTION = "2"
        private const val ERROR_CODE = "error_code"
        private const val ERROR_MSG = "msg"
        private const val ERROR_API_NAME = "api_name"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val builder = originRequest.newBuilder()
        // The same timestamp and trace id go both into the headers and into the signed text, so
        // each is generated once per request and passed down.
        val currentTime = System.currentTimeMillis().toString()
        builder.header("x-ra-timestamp", currentTime)
        val traceId = UUID.randomUUID().toString()
        builder.header("x-ra-traceid", traceId)
        builder.header("x-sign-value", buildSignValue(originRequest, traceId, currentTime))

        return chain.proceed(builder.build())
    }

    private fun buildSignValue(originRequest: Request, traceId: String, timestamp: String): String {
        var signValue = ""
        val signKey = SecretKeyHolder.secretKey
        // Without a key no signing is attempted and x-sign-value is sent as an empty string.
        if (signKey.isNullOrEmpty()) {
            SDKLog.e(TAG, "cloudSignKey is isNullOrEmpty")
            return signValue
        }
        val signHeaderBean = SignHeaderBean(timestamp, traceId)
        val headerJson = JsonUtil.toJson(signHeaderBean)
        val requestBody = readRequestBody(originRequest)
        val requestPath = originRequest.url.encodedPath
        // The parts are joined with no separator: for path /a/b and body {"x":1} the signed text
        // is /a/b, then the header JSON, then {"x":1}.
        val finalString = "$requestPath$headerJson$requestBody"

        // There are up to three attempts, with i = 0, 1 and 2. The loop stops at the first call
        // that does not throw. If all three throw, signValue stays empty and only the last failure
        // is reported.
        for (i in 0..2) {
            try {
                signValue = HMACSHA256.hmacSHA256Encrypt(
                    finalString,
                    signKey.toByteArray(StandardCharsets.UTF_8)
                ).lowercase(Locale.ROOT)
                // An empty result is reported but not retried, because the break follows
                // regardless.
                if (signValue.isNullOrEmpty()) {
                    SDKLog.i(TAG, "generateSignValue is null")
                    reportError(ERROR_NULL, "generateSignValue is null", requestPath)
                }
                break
            } catch (e: Throwable) {
                if (i == 2) {
                    SDKLog.w(TAG, "generateSignValue error max try count" + e.message)
                    reportError(ERROR_EXCEPTION, "generateSignValue is error", requestPath)
                }
                SDKLog.i(TAG, "generateSignValue error ${e.message}")
            }
        }
        return signValue
    }


    private fun readRequestBody(request: Request): String {
        // stays "{}" when the body is missing or cannot be read
        var bodyString = "{}"
        try {
            val newRequest = request.newBuilder().build()
            val buffer = Buffer()
            newRequest.body!!.writeTo(buffer)
            bodyString = buffer.readUtf8()
        } catch (e: Exception) {
        }
        return bodyString
    }


    /**
     * The map keeps the insertion order error_code, msg, api_name, and api_name holds the encoded
     * request path.
     */
    private fun reportError(errorCode: String, msg: String, apiName: String) {
        val params = LinkedHashMap<String, String>().apply {
            put(ERROR_CODE, errorCode)
            put(ERROR_MSG, msg)
            put(ERROR_API_NAME, apiName)
        }
        ReportManager2.reportEvent(AppContextProvider.sAppContext, "8812000051", params)
    }


}
