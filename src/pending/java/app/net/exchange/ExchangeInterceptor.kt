package app.net.exchange

import app.stream.Okio
import com.hihonor.net.ok.okhttp6.s_c_gc3hn
import com.hihonor.net.ok.okhttp6.s_c_hn975
import java.net.ProtocolException
import netutil.NetUtils

class ExchangeInterceptor(private val forWebSocket: Boolean) : s_c_gc3hn {

    override fun a(chain: s_c_gc3hn.s_c_620hnr): s_c_hn975 {
        val realChain = chain as RealInterceptorChain
        val exchange = realChain.exchange()!!
        val request = realChain.request()
        val requestBody = request.a()
        // Taken once, before any writes, and reused for both response builds, so a re-read after a
        // 100 status keeps the same send time.
        val sentRequestMillis = System.currentTimeMillis()

        exchange.a(request)

        // Keeps exchange.m() to at most one call across the Expect path, the normal read and the
        // 100 re-read.
        var invokeStartEvent = true
        var responseBuilder: s_c_hn975.s_c_620hnr? = null
        // A body is written only when the method permits one and a body exists; otherwise the
        // request goes out headers-only.
        if (TimeUtil.permitsRequestBody(request.f()) && requestBody != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equals(request.a("Expect"), ignoreCase = true)) {
                exchange.d()
                responseBuilder = exchange.a(true)
                exchange.m()
                invokeStartEvent = false
            }
            if (responseBuilder == null) {
                if (requestBody.c()) {
                    // Prepare a duplex body so that the application can send a request body later.
                    exchange.d()
                    val s = exchange.a(request, true)
                    val bs = Okio.buffer(s)
                    requestBody.a(bs)
                } else {
                    // Write the request body if the "Expect: 100-continue" expectation was met.
                    val s = exchange.a(request, false)
                    val bs = Okio.buffer(s)
                    requestBody.a(bs)
                    bs.close()
                }
            } else {
                // An early response arrived for the Expect header, so the body is never written
                // and that response is returned.
                exchange.l()
                if (!exchange.f().j()) {
                    exchange.k()
                }
            }
        } else {
            exchange.l()
        }

        // Skipped for the body kind whose stream was left unclosed above, since the application
        // may still be writing to it.
        if (requestBody == null || !requestBody.c()) {
            exchange.c()
        }

        if (responseBuilder == null) {
            responseBuilder = exchange.a(false)!!
            if (invokeStartEvent) {
                exchange.m()
                invokeStartEvent = false
            }
        }

        var response = responseBuilder
            .a(request)
            .a(exchange.f().h())
            .b(sentRequestMillis)
            .a(System.currentTimeMillis())
            .a()
        var code = response.e()
        // Only one extra read: a second 100 status is treated as the final response.
        if (code == 100) {
            // Server sent a 100-continue even though we did not request one. Try again to read the actual response status.
            responseBuilder = exchange.a(false)!!
            if (invokeStartEvent) {
                exchange.m()
            }
            response = responseBuilder
                .a(request)
                .a(exchange.f().h())
                .b(sentRequestMillis)
                .a(System.currentTimeMillis())
                .a()
            code = response.e()
        }

        exchange.b(response)

        // For a 101 on a WebSocket call, the shared empty body replaces the one built from the
        // exchange.
        response = if (forWebSocket && code == 101) {
            response
                .l()
                .a(NetUtils.EMPTY_RESPONSE_BODY)
                .a()
        } else {
            response
                .l()
                .a(exchange.a(response))
                .a()
        }

        if ("close".equals(response.p().a("Connection"), ignoreCase = true) ||
            "close".equals(response.a("Connection"), ignoreCase = true)
        ) {
            exchange.k()
        }
        // HTTP gives 204 and 205 no content, so a positive length is rejected. A missing length
        // maps to -1 and passes.
        if ((code == 204 || code == 205) && (response.a()?.c() ?: -1L) > 0L) {
            throw ProtocolException(
                "HTTP $code had non-zero Content-Length: ${response.a()?.c()}"
            )
        }
        return response
    }
}
