/*
 * Hosts the dialogs of one DialogTaskQueue in a full-screen, immersive activity. onCreate reads an
 * Int from the "task_queue_key" extra and looks up the queue in taskQueues. It then records itself
 * in activities under that queue and asks the queue to show its next task. finish and onDestroy
 * remove the entry only while this instance is still the one registered. onDestroy dismisses
 * either the dialog captured in finish or the queue's current activity dialog.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.concurrent.ConcurrentHashMap

class DialogActivity : Activity() {
    private var taskQueue: DialogTaskQueue? = null
    private var dialog: CallbackDialog? = null
    /**
     * Set only in finish; it tells onDestroy to dismiss the dialog captured there rather than
     * asking the queue again.
     */
    private var finished = false

    companion object {
        private const val TAG = "DialogActivity"
        /**
         * One activity per queue. An entry is removed only by the instance it points to, so an
         * older activity's teardown cannot drop a newer activity registered for the same queue.
         */
        val activities: ConcurrentHashMap<DialogTaskQueue, DialogActivity> = ConcurrentHashMap()
        /**
         * Keyed by the Int that onCreate reads from the "task_queue_key" intent extra.
         */
        val taskQueues: ConcurrentHashMap<Int, DialogTaskQueue> = ConcurrentHashMap()
    }

    override fun finish() {
        SDKLog.i(TAG, "finish()")
        runCatching {
            taskQueue?.let { taskQueue->
                activities[taskQueue].let { activity ->
                    SDKLog.i(TAG, "finish,activity:" + (activity?.hashCode() ?: 0) + ",@"
                            + this.hashCode() + "," + (activity == this))
                    if (activity == this) {
                        activities.remove(taskQueue)
                    }
                }
                SDKLog.i(TAG, "dialog,@" + (taskQueue.getActivityDialog()?.hashCode() ?: 0))
                // Keep the dialog so onDestroy can still dismiss it after the queue moves on
                dialog = taskQueue.getActivityDialog()
                SDKLog.i(TAG, "finish,dialog,@" + taskQueue.getSystemDialog())
                finished = true
            }
        }.onFailure {
            SDKLog.i(TAG, "finish error " + it.message + ",@" + this.hashCode())
        }
        super.finish()
    }

    override fun getResources(): Resources {
        // Every resource lookup in this activity passes through RomUtils.disableFontScaling.
        return RomUtils.disableFontScaling(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKLog.i(TAG, "onConfigurationChanged @" + this.hashCode() + " orientation=" +
                newConfig.orientation)
        // Config changes that arrive while the activity is finishing or destroyed are not
        // forwarded to the dialog.
        if (isFinishing || isDestroyed) {
            return
        }
        taskQueue?.let { queue ->
            val dialog = queue.getActivityDialog()
            if (dialog != null) {
                dialog.onConfigurationChanged(newConfig)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.apply {
                attributes = attributes?.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
        }
        applyImmersiveFlags(window?.decorView)
        runCatching {
            // A missing intent or extra yields -1, so the lookup normally returns null and the
            // activity finishes below.
            val key = intent?.getIntExtra("task_queue_key", -1) ?: -1
            taskQueue = taskQueues[key]
        }.onFailure {
            SDKLog.e(TAG, "getIntExtra failed: ${it.message}")
        }

        // With no queue the activity finishes at once and returns, so nothing is registered and no
        // task is shown.
        taskQueue?.also {
            activities[it] = this
        } ?: run {
            SDKLog.i(TAG, "taskQueue is null,@" + this.hashCode())
            finish()
            return
        }

        // An empty queue still gets showNextActivityTask, but the action bar is left as is.
        if (taskQueue!!.getTaskCount() == 0) {
            SDKLog.i(TAG, "taskQueue is empty,@" + this.hashCode())
            taskQueue!!.showNextActivityTask()
            return
        }
        SDKLog.d(TAG, "create,@" + this.hashCode())
        actionBar?.hide()
        taskQueue!!.showNextActivityTask()
    }

    override fun onDestroy() {
        runCatching {
            taskQueue?.let { taskQueue ->
                activities[taskQueue].let { activity ->
                    SDKLog.i(TAG, "destroy,@" + this.hashCode() + "," + (activity == this))
                    if (activity == this) {
                        activities.remove(taskQueue)
                    }
                    // When finish ran first, dialog holds what getActivityDialog returned at that
                    // moment. Otherwise the queue is asked for its current dialog now.
                    if (finished) {
                        SDKLog.i(TAG, "finished dialog,@" + (dialog?.hashCode() ?: 0))
                        dialog?.dismiss()
                    } else {
                        SDKLog.i(TAG, "dialog,@" + (taskQueue.getActivityDialog()?.hashCode() ?: 0))
                        taskQueue.getActivityDialog()?.dismiss()
                    }
                }
            }
        }.onFailure { e ->
            SDKLog.i(TAG, "destroy error " + e.message + ",@" + this.hashCode())
        }
        super.onDestroy()
        SDKLog.i(TAG, "destroy finish,@" + this.hashCode())
    }

    /**
     * On API 21 and above, sticky immersive mode hides both the status and navigation bars. Below
     * that, only fullscreen is requested.
     */
    private fun applyImmersiveFlags(view: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        } else {
            view?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
}
