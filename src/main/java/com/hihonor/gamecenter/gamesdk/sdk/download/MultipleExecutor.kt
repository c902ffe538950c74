/*
 * Gives callers one shared cached thread pool for background work and one Handler on the main
 * looper for UI work. runOnUiThread runs inline when already on the main thread and posts
 * otherwise. The post helpers return false when the post is not accepted.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal object MultipleExecutor {
    private const val TAG = "MultipleExecutor"
    private var mExecutorService: ExecutorService? = Executors.newCachedThreadPool()
    private var mMainHandler: Handler? = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnUiThread(r: Runnable) {
        // Running inline on the main thread avoids a queue delay and keeps the work in order with
        // the caller.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            mMainHandler?.post(r)
        }
    }

    fun executeTask(runnable: Runnable) {
        if (mExecutorService != null) {
            mExecutorService?.execute(runnable)
        }
    }

    fun removeUiCallbacks(r: Runnable) {
        mMainHandler?.removeCallbacks(r)
    }

    fun runOnUiPostAtTime(r: Runnable, uptimeMillis: Long): Boolean {
        // Comparing with true turns a null handler or a rejected post into false.
        return mMainHandler?.postAtTime(r, uptimeMillis) == true
    }

    fun runOnUiPostDelayed(r: Runnable, delayMillis: Long): Boolean {
        return mMainHandler?.postDelayed(r, delayMillis) == true
    }

    fun shutdown() {
        mExecutorService?.shutdown()
    }

    fun <T> submitTask(callable: Callable<T>): Future<T> {
        return mExecutorService?.submit(callable) as Future<T>
    }
}
