@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net.exchange

import java.net.ProtocolException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain
import okio.buffer

class ExchangeInterceptor(private val forWebSocket: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val exchange = realChain.exchange!!
        val request = realChain.request()
        val requestBody = request.body
        // Taken once, before any writes, and reused for both response builds, so a re-read after a
        // 100 status keeps the same send time.
        val sentRequestMillis = System.currentTimeMillis()

        exchange.writeRequestHeaders(request)

        // Keeps exchange.responseHeadersStart() to at most one call across the Expect path, the normal read and the
        // 100 re-read.
        var invokeStartEvent = true
        var responseBuilder: Response.Builder? = null
        // A body is written only when the method permits one and a body exists; otherwise the
        // request goes out headers-only.
        if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                exchange.flushRequest()
                responseBuilder = exchange.readResponseHeaders(expectContinue = true)
                exchange.responseHeadersStart()
                invokeStartEvent = false
            }
            if (responseBuilder == null) {
                if (requestBody.isDuplex()) {
                    // Prepare a duplex body so that the application can send a request body later.
                    exchange.flushRequest()
                    val s = exchange.createRequestBody(request, true)
                    val bs = s.buffer()
                    requestBody.writeTo(bs)
                } else {
                    // Write the request body if the "Expect: 100-continue" expectation was met.
                    val s = exchange.createRequestBody(request, false)
                    val bs = s.buffer()
                    requestBody.writeTo(bs)
                    bs.close()
                }
            } else {
                // An early response arrived for the Expect header, so the body is never written
                // and that response is returned.
                exchange.noRequestBody()
                if (!exchange.connection.isMultiplexed) {
                    exchange.noNewExchangesOnConnection()
                }
            }
        } else {
            exchange.noRequestBody()
        }

        // Skipped for the body kind whose stream was left unclosed above, since the application
        // may still be writing to it.
        if (requestBody == null || !requestBody.isDuplex()) {
            exchange.finishRequest()
        }

        if (responseBuilder == null) {
            responseBuilder = exchange.readResponseHeaders(expectContinue = false)!!
            if (invokeStartEvent) {
                exchange.responseHeadersStart()
                invokeStartEvent = false
            }
        }

        var response = responseBuilder
            .request(request)
            .handshake(exchange.connection.handshake())
            .sentRequestAtMillis(sentRequestMillis)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
        var code = response.code
        // Only one extra read: a second 100 status is treated as the final response.
        if (code == 100) {
            // Server sent a 100-continue even though we did not request one. Try again to read the actual response status.
            responseBuilder = exchange.readResponseHeaders(expectContinue = false)!!
            if (invokeStartEvent) {
                exchange.responseHeadersStart()
            }
            response = responseBuilder
                .request(request)
                .handshake(exchange.connection.handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
            code = response.code
        }

        exchange.responseHeadersEnd(response)

        // For a 101 on a WebSocket call, the shared empty body replaces the one built from the
        // exchange.
        response = if (forWebSocket && code == 101) {
            response
                .newBuilder()
                .body(EMPTY_RESPONSE)
                .build()
        } else {
            response
                .newBuilder()
                .body(exchange.openResponseBody(response))
                .build()
        }

        if ("close".equals(response.request.header("Connection"), ignoreCase = true) ||
            "close".equals(response.header("Connection"), ignoreCase = true)
        ) {
            exchange.noNewExchangesOnConnection()
        }
        // HTTP gives 204 and 205 no content, so a positive length is rejected. A missing length
        // maps to -1 and passes.
        if ((code == 204 || code == 205) && (response.body?.contentLength() ?: -1L) > 0L) {
            throw ProtocolException(
                "HTTP $code had non-zero Content-Length: ${response.body?.contentLength()}"
            )
        }
        return response
    }
}
