/*
 * Tracks the app's activities through Application lifecycle callbacks and reports foreground,
 * background and destroyed states to the registered listeners. Created activities are kept in a
 * list, alongside a count of created-minus-destroyed activities and a count of started ones. A
 * foreground event fires when the started count goes from zero to one, and a background event
 * fires when it falls back to zero. A destroyed event fires when the created count reaches zero or
 * below. exitGame finishes every tracked activity from a snapshot, then kills the process 300 ms
 * later on the main thread.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

object ActivityTracker : ActivityLifecycleCallbacks {

    /**
     * Activities in creation order: each is added on create and removed on destroy.
     */
    private val activityList = CopyOnWriteArrayList<Activity>()

    private val statusListeners = ArrayList<ActivityStatusListener>()

    /**
     * Created minus destroyed activities; activities created before registration were never
     * counted, so this can drop below zero.
     */
    private var activityCount = 0
    /**
     * Number of currently started activities, clamped at zero in onActivityStopped.
     */
    private var startedCount = 0
    /**
     * Cleared once foreground is reported and set again on background, so foreground is reported
     * once per return from background.
     */
    private var notifyOnStart = true

    @Synchronized
    fun register(application: Application, statusListener: ActivityStatusListener) {
        statusListeners.add(statusListener)
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Walks a reversed copy, newest first, and returns the first activity that is neither
     * finishing nor destroyed, or null when none qualifies or the list is empty.
     */
    fun getTopActivity(): Activity? {
        val list = ArrayList(activityList)
        list.reverse()
        for (a in list) {
            if (!a.isFinishing && !a.isDestroyed) {
                return a
            }
        }
        return null
    }

    /**
     * Returns the live list rather than a copy, so callers see and can change the tracker's state.
     */
    fun getActivityList(): CopyOnWriteArrayList<Activity> {
        return activityList
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        SDKLog.d(TAG, "created $activity,size:${activityList.size}")
        activityCount++
        activityList.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        SDKLog.d(TAG, "started $activity,size:${activityList.size}")
        // Example: the first start moves the count from 0 to 1 and reports foreground; a second
        // started activity makes it 2 and reports nothing.
        if (++startedCount == 1 && notifyOnStart) {
            notifyForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        SDKLog.d(TAG, "resumed $activity,size:${activityList.size}")
    }

    override fun onActivityPaused(activity: Activity) {
        SDKLog.d(TAG, "paused $activity,size:${activityList.size}")
    }

    override fun onActivityStopped(activity: Activity) {
        SDKLog.d(TAG, "stopped $activity,size:${activityList.size}")
        // An unmatched stop, such as one for an activity started before registration, leaves the
        // count at 0 instead of -1.
        startedCount = maxOf(startedCount - 1, 0)
        if (startedCount == 0) {
            SDKLog.d(TAG, "game stop")
            notifyBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity)
        --activityCount
        SDKLog.d(TAG, "destroyed $activity,size:${activityList.size}")
        // Uses <= because unregistered early activities can push the count below zero.
        if (activityCount <= 0) {
            SDKLog.d(TAG, "game destroyed")
            statusListeners.forEach { listener: ActivityStatusListener ->
                listener.onGameStateChange(activity, true)
            }
        }
    }

    private fun notifyForeground() {
        if (startedCount > 0) {
            notifyOnStart = false
            statusListeners.forEach { listener: ActivityStatusListener ->
                listener.onGameForeground()
            }
        }
    }

    private fun notifyBackground(activity: Activity) {
        notifyOnStart = true
        statusListeners.forEach { listener: ActivityStatusListener ->
            listener.onGameStateChange(activity, false)
        }
    }

    fun exitGame() {
        // Activities are finished first; the process kill is deferred below.
        snapshotAndFinish()

        // Kill the process after a short delay so the activities can finish first
        Handler(Looper.getMainLooper()).postDelayed({
            killProcess()
        }, 300L)
    }

    private fun killProcess() {
        SDKLog.i(TAG, "killing")
        Process.killProcess(Process.myPid())
    }

    private var activityCacheList = LinkedList<Activity>()

    private fun snapshotAndFinish() {
        // clone
        activityCacheList = LinkedList(activityList)
        finishCachedActivities()
    }

    private fun finishCachedActivities() {
        for (activity in activityCacheList) {
            // Already destroyed activities are only logged and are not finished again.
            if (activity.isDestroyed) {
                SDKLog.i(TAG, "activity destroyed $activity")
                continue
            }
            SDKLog.i(TAG, "finish $activity")
            activity.finish()
        }
    }

    private const val TAG = "ActivityTracker"

    /**
     * onGameStateChange receives true when the created count reaches zero, and false when the last
     * started activity stops.
     */
    interface ActivityStatusListener {

        /**
         * 游戏在前台
         */
        fun onGameForeground()

        /**
         * 游戏切到后台或者销毁了
         */
        fun onGameStateChange(activity: Activity, isGameDestroyed: Boolean)
    }
}
