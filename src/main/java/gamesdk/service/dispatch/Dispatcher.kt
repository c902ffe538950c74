/*
 * Runs each incoming IPC message through a subclass-supplied list of interceptors on a cached
 * thread pool and sends the outcome to the caller's callback. dispatch checks its arguments on the
 * binder thread and records who called. runChain then links the interceptors into RealChain nodes,
 * starts the first one, and turns the Response or a thrown error into the arguments for onResult.
 */
package gamesdk.service.dispatch

import android.os.Binder
import android.os.Bundle
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import ipc.log.Logger2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class Dispatcher() {

  private val TAG: String = "Dispatcher"
  val executor: ExecutorService = Executors.newCachedThreadPool()
  /**
   * Filled lazily on the first runChain; if the subclass returns an empty list, createInterceptors
   * is asked again on every later run.
   */
  private var interceptors: List<Interceptor> = emptyList()

  protected abstract fun getLogTag(): String

  /**
   * 传入本层需要处理的拦截器
   */
  abstract fun createInterceptors(): List<Interceptor>

  /**
   * proceed passes the request to the next node and runs this node's interceptor on it; the final
   * node has neither and answers with error code 2.
   */
  private class RealChain() : Interceptor.Chain {

    var request: Request? = null
    var interceptor: Interceptor? = null
    var next: RealChain? = null

    override fun request(): Request? {
      return request
    }

    override fun proceed(request: Request?): Response {
      val interceptor = this.interceptor
      val next = this.next
      return if (interceptor != null && next != null) {
        next.request = request
        interceptor.intercept(next)
      } else {
        Response(
          request, ApiException.generateApiException(
            2, "next chain is null"
          )
        )
      }
    }
  }

  fun dispatch(message: Message2?, callback: IpcCallback?) {
    if (callback == null) {
      return
    }

    if (null == message) {
      runCatching {
        callback.onResult(
          ApiException.generateApiException(2),
          Bundle()
        )
      }.getOrElse {
        Logger2.info(getLogTag(), it.toString())
      }
      return
    }

    // Binder calling uid and pid only describe the IPC caller while on the binder thread, so they
    // are read here before the work moves to the executor.
    val ipcContext = Request(
      message,
      callback,
      Binder.getCallingUid(), Binder.getCallingPid(), this
    )
    executor.execute {
      runChain(ipcContext)
    }

  }

  private fun runChain(request: Request) {
    val call = RealChain()
    call.request = request

    if (interceptors.isEmpty()) {
      interceptors = createInterceptors()
    }

    //构建拦截器链
    var interceptorChain: RealChain = call
    // Interceptors A and B give call(A) -> n1(B) -> n2(empty); B runs only if A calls proceed on
    // n1.
    for (value in interceptors) {
      interceptorChain.interceptor = value
      val nextInterceptorChain = RealChain()
      interceptorChain.next = nextInterceptorChain
      interceptorChain = nextInterceptorChain
    }


    val bundle: Bundle
    Logger2.debug(getLogTag(), "${request.message.messageType} start")
    //执行拦截器链,返回response
    var throwable: ApiException? = null
    var response: Response? = null
    try {
      response = call.proceed(request)
    } catch (t: Throwable) {
      // An interceptor exception becomes code -1 with its message, and the callback still gets an
      // empty Bundle.
      throwable = ApiException.generateApiException(
        -1,
        t.message.toString()
      )
    }

    if (null != response) {
      throwable = response.apiException
      val r = response.bundle
      if (null != r) {
        bundle = r
      } else {
        bundle = Bundle()
        bundle.putParcelable("msg_body_data", response.body)
      }

    } else {
      bundle = Bundle()
    }
    runCatching {
      Logger2.debug(getLogTag(), "${request.message.messageType} end")
      //回调,忽略可能抛出的异常,并记录日志
      request.callback.onResult(throwable, bundle)
    }.onFailure {
      Logger2.info(getLogTag(), it.toString())
    }
  }

}
