/*
 * Tags every outgoing request with an x-uuid header derived from the app context, then rebuilds it
 * as a POST whose body is the original body read back as text and relabelled as UTF-8 JSON.
 * readBodyToString writes the body into a fresh okio buffer and returns its text, or an empty
 * string when the body is null or writing fails.
 */
package app.net.intercept

import okio.Buffer
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig as DeviceIdProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

class HeaderInterceptor : Interceptor {
    private val tag = "ReqHeaderIntercept"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBuilder: Request = request.newBuilder()
            .addHeader("x-uuid", DeviceIdProvider.getUuid(AppContextHolder.getAppContext()))
            .method(request.method, request.body)
            .build()

        val newRequestBuilder = newBuilder.newBuilder()
        val bodyString = readBodyToString(newBuilder)
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody: RequestBody = RequestBody.create(mediaType, bodyString)
        // post() replaces both the method and the body, so a GET or DELETE leaves this interceptor
        // as a POST; headers, including x-uuid, carry over.
        val buildRequest: Request = newRequestBuilder.build().newBuilder().post(requestBody).build()
        return chain.proceed(buildRequest)
    }

    private fun readBodyToString(request: Request): String {
        try {
            val body = request.body
            val okioBuffer = Buffer()
            // A null body leaves the buffer empty, so an empty string is read.
            body?.writeTo(okioBuffer)
            return okioBuffer.readString(Charset.defaultCharset())
        } catch (e: IOException) {
            SDKLog.e(tag, "IOException when read request body to string")
        }
        return ""
    }
}
