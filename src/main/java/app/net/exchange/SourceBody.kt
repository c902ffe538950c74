/*
 * Wraps an already-open okio source, a fixed length and an optional content-type string as an
 * OkHttp ResponseBody, and returns the stored values on each call.
 */
package app.net.exchange

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody

/**
 * 用来包装资源流和相关信息，是ResponseBody的子类
 */
class SourceBody
    (
        private val contentType: kotlin.String?,
        private val contentLength: kotlin.Long,
        private val source: okio.BufferedSource
) : ResponseBody() {
    override fun contentLength(): kotlin.Long {
        return contentLength
    }

    override fun contentType(): MediaType? {
        // A null or unparsable type string gives null.
        return if (contentType != null) contentType.toMediaTypeOrNull() else null
    }

    override fun source(): okio.BufferedSource {
        return source
    }
}
