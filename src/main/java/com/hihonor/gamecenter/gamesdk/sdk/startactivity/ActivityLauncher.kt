/*
 * Opens a named activity from whichever activity VisibleActivityChecker supplies, passing
 * taskQueueKey as the task_queue_key extra and suppressing the transition animation.
 */
package com.hihonor.gamecenter.gamesdk.sdk.startactivity

import android.content.ActivityNotFoundException
import android.content.Intent
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal class ActivityLauncher(
    private val packageName: String,
    private val activityName: String,
    private val taskQueueKey: Int
) {
    fun launch() {
        VisibleActivityChecker.getInstance().runWhenVisible { activity ->
            val intent = Intent()
            intent.setClassName(packageName, activityName)
            intent.putExtra("task_queue_key", taskQueueKey)
            // A missing activity is only logged; the caller is not told.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e("ActivityLauncher", "showDialogActivity failed: ${e.message}")
            }
            // Zero for both animations removes the transition; this runs even when startActivity
            // failed.
            activity.overridePendingTransition(0, 0)
        }
    }
}
