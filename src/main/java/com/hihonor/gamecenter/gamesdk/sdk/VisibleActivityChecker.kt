/*
 * Runs callbacks against the top activity once one is visible. runWhenVisible either calls the
 * block at once on the caller's thread, or queues it and posts a check to the main looper. That
 * check repeats every 1000 ms until findTopVisibleActivity returns an activity, and then
 * dispatchPendingTasks drains the queue into it. The queue and the scheduled flag are shared state
 * guarded by the instance lock. getInstance returns the single shared instance.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.lang.ref.WeakReference
import java.util.LinkedList

class VisibleActivityChecker private constructor() {
    private val handler: Handler
    /**
     * True from posting a check until the next dispatch, so any number of queued blocks share one
     * polling loop.
     */
    private var checkScheduled: Boolean
    private val pendingTasks: MutableList<(Activity) -> Unit>

    init {
        handler = Handler(Looper.getMainLooper())
        checkScheduled = false
        pendingTasks = mutableListOf()
    }


    /**
     * Called only while runWhenVisible holds the lock.
     */
    private fun scheduleCheck() {
        if (checkScheduled) {
            SDKLog.i(TAG, "waiting activity")
            return
        }
        checkScheduled = true
        handler.post(checkActivityRunnable)
    }

    @Synchronized
    fun runWhenVisible(block: (Activity) -> Unit) {
        val activity = findTopVisibleActivity()
        if (activity != null) {
            block(activity)
        } else {
            SDKLog.i(TAG, "add ${block.hashCode()} to task")
            pendingTasks.add(block)
            scheduleCheck()
        }
    }

    private fun dispatchPendingTasks(activity: Activity) {
        // Snapshots and clears the queue and resets the flag under the lock, then runs the blocks
        // outside it. Other threads calling runWhenVisible are not blocked while the blocks run,
        // and blocks queued meanwhile start a fresh check.
        val pendingTasksSpy = synchronized(this) {
            checkScheduled = false
            mutableListOf<(Activity) -> Unit>()
                .also { it.addAll(pendingTasks) }
                .also { pendingTasks.clear() }
        }
        val itr = pendingTasksSpy.iterator()
        SDKLog.i(TAG, "task size:${pendingTasksSpy.size}")
        while (itr.hasNext()) {
            val it1 = itr.next()
            SDKLog.i(TAG, "remove ${it1.hashCode()} from task")
            itr.remove()
            it1.invoke(activity)
        }
    }

    private fun findTopVisibleActivity(): Activity? {
        var topActivity: Activity?
        LinkedList<WeakReference<Activity>>()
            .also {
                // Newest first, so the top live activity is found, as ActivityTracker.getTopActivity.
                ActivityTracker.getActivityList().reversed()
                    .forEach { item -> it.add(WeakReference(item)) }
            }.also { spy ->
                topActivity = spy.find { subItem ->
                    val a = subItem.get()
                    a != null && !a.isFinishing && !a.isDestroyed
                }?.get()
            }
        // An activity that is live but has no window, or whose decor view is not VISIBLE, counts
        // as none, so queued work keeps waiting.
        if (topActivity != null) {
            if (topActivity?.window?.decorView?.visibility != View.VISIBLE) {
                SDKLog.i(TAG, "top activity invisible -> $topActivity")
                topActivity = null
            } else {
                SDKLog.i(TAG, "top activity visible -> $topActivity")
            }
        }
        return topActivity
    }

    private val checkActivityRunnable: Runnable = Runnable {
        runActivityCheck(this)
    }

    companion object {
        private val instance: VisibleActivityChecker = VisibleActivityChecker()

        fun getInstance(): VisibleActivityChecker {
            return instance
        }

        private fun runActivityCheck(checker: VisibleActivityChecker) {
            SDKLog.i(TAG, "checking activity")
            val top = checker.findTopVisibleActivity()
            if (top == null) {
                // No visible activity yet, so poll again in 1000 ms; the flag stays true and new
                // blocks only join the queue.
                checker.handler.postDelayed(checker.checkActivityRunnable, 1000)
            } else {
                checker.dispatchPendingTasks(top)
            }
        }

        private const val TAG = "VisibleChecker"
    }
}
