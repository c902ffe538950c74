package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import java.util.concurrent.CountDownLatch

/**
 * A handler that answers through a callback: the work runs on the dispatcher's executor while the
 * chain's thread waits for the result.
 */
abstract class AsyncHandler : SessionHandler() {

    final override fun handleRequest(request: RequestWithSession): Response {
        val latch = CountDownLatch(1)
        var result: Response? = null
        return try {
            request.dispatcher.executor.execute {
                handleRequest(request, object : Callback2 {
                    override fun onResult(response: Response) {
                        // Stored before countDown so the waiting thread sees it.
                        result = response
                        latch.countDown()
                    }
                })
            }
            latch.await()
            result as Response
        } catch (e: Throwable) {
            Response(request, ApiException.generateApiException(-1, e.message.toString()), null)
        }
    }

    abstract fun handleRequest(request: RequestWithSession, callback: Callback2)

    interface Callback2 {
        fun onResult(response: Response)
    }
}
