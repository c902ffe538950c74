package app.net.exchange

import okhttp3.HttpUrl
import okhttp3.Request
import java.net.Proxy

object RequestLine {
    /**
     * Returns the request line, like 'GET / HTTP/1.1'.
     */
    fun requestLine(request: Request, proxyType: Proxy.Type): kotlin.String {
        val result = StringBuilder()
        result.append(request.method)
        result.append(' ')
        if (useAbsoluteForm(request, proxyType)) {
            result.append(request.url)
        } else {
            result.append(pathWithQuery(request.url))
        }
        result.append(" HTTP/1.1")
        return result.toString()
    }

    /**
     * Returns true if the request line should contain the full URL with host and port (like "GET
     * <a href="http://android.com/foo"></a> HTTP/1.1") or only the path (like "GET /foo HTTP/1.1").
     */
    private fun useAbsoluteForm(request: Request, proxyType: Proxy.Type): kotlin.Boolean {
        // Plain HTTP through an HTTP proxy needs the full URL so the proxy knows the target; HTTPS
        // is tunnelled, so it uses only the path.
        return !request.isHttps && proxyType == Proxy.Type.HTTP
    }

    /**
     * Returns the encoded path, followed by '?' and the encoded query if there is one.
     */
    fun pathWithQuery(url: HttpUrl): kotlin.String {
        val path: kotlin.String = url.encodedPath
        val query = url.encodedQuery
        // Path "/a" with query "b=1" gives "/a?b=1"; a null query gives just "/a".
        return if (query != null) path + '?' + query else path
    }
}
