/*
 * Adapts callback-based handlers to the synchronous RequestHandler contract. handle runs
 * processAsync on the request's dispatcher executor, then blocks the calling thread on a one-count
 * latch until the subclass reports a Response through ResponseCallback. Any throwable along the
 * way becomes an error Response with code -1.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import java.util.concurrent.CountDownLatch

abstract class AsyncRequestHandler : RequestHandler {

    /**
     * This method is final, so subclasses supply only processAsync. The countDown/await pair also
     * makes the result written on the worker thread visible here, and handle returns only after
     * onResponse has run.
     */
    final override fun handle(request: Request): Response {
        val done = CountDownLatch(1)
        var result: Response? = null
        return try {
            // 提交到线程池，具体逻辑由子类实现
            request.dispatcher.executor.execute {
                processAsync(request, object : ResponseCallback {
                    override fun onResponse(response: Response) {
                        result = response
                        done.countDown() // 解除阻塞
                    }
                })
            }
            // 阻塞等待异步完成
            done.await()
            result as Response
        } catch (e: Throwable) {
            Response(
                request,
                ApiException.generateApiException(-1, e.message.toString()),
                null
            )
        }
    }

    abstract fun processAsync(request: Request, callback: ResponseCallback)

    interface ResponseCallback {
        fun onResponse(response: Response)
    }
}
