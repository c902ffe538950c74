/*
 * Holds shared executors and a main-thread handler. A cached pool serves execute and submit, a
 * fixed pool of four threads serves executeFixed, and a handler on the main looper serves posting.
 * All three are created once, when the object is first initialized.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ThreadPoolHelper {

    private var fixedPool: ExecutorService? = null
    private var cachedPool: ExecutorService? = null
    private var mainHandler: Handler? = null

    init {
        cachedPool = Executors.newCachedThreadPool()
        mainHandler = Handler(Looper.getMainLooper())
        fixedPool = Executors.newFixedThreadPool(4)
    }

    @JvmStatic
    fun runOnMain(r: Runnable) {
        // On the main thread the runnable runs inline and finishes before this call returns; from
        // any other thread it is queued on the main looper.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            r.run()
        } else {
            mainHandler?.post(r)
        }
    }

    fun execute(runnable: Runnable) {
        cachedPool?.execute(runnable)
    }

    fun executeFixed(runnable: Runnable) {
        fixedPool?.execute(runnable)
    }

    fun <T> submit(callable: Callable<T>): Future<T> {
        // The result is cast to Future<T>, so a null pool would make this throw rather than return
        // null.
        return cachedPool?.submit(callable) as Future<T>
    }

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
        // Returns whether the handler queued the runnable, or false when there is no handler.
        return mainHandler?.postDelayed(r, delayMillis) ?: false
    }
}
