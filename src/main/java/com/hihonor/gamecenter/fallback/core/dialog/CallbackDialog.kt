/*
 * Wraps a Dialog so that every way of closing it reports to a DialogCallback, along with a code
 * for how it was closed. dismiss and dismissImmediately both go through doDismiss.
 * dismissFromUserClickToJumpToOtherApp closes the window directly and reports DISMISS_DELAY. The
 * dismissed flag lets only the first close, by whichever path, reach the callback. A DialogTask
 * can be stored on the dialog and read back through getDialogTask.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

open class CallbackDialog : Dialog {
    private val context: Context
    private var dialogCallback: DialogCallback? = null
    private var dialogTask: DialogTask<*>? = null
    /**
     * Set on the first reported close and never reset, so later closes of the same instance only
     * log.
     */
    private var dismissed = false

    /**
     * The transparent dialog theme is looked up by name, and the built-in R.style id is passed
     * alongside it.
     */
    constructor(context: Context) : super(
        context,
        ResourceUtil.getStyleId(
            context,
            "Theme.Hihonor.GameCoreTransparentDialog",
            R.style.Theme_Hihonor_GameCoreTransparentDialog
        )
    ) {
        this.context = context
    }

    /**
     * If the context is a destroyed Activity, the window is not dismissed, but the callback still
     * runs, so the queue still moves on to the next task.
     */
    private fun doDismiss(type: Int) {
        if (context is Activity) {
            if (!(context as Activity).isDestroyed) {
                super.dismiss()
            } else {
                SDKLog.d(TAG, "context is activity,it has been finished")
            }
        } else {
            super.dismiss()
        }
        if (!dismissed) {
            SDKLog.d(TAG, "dialogCallback dismiss")
            if (dialogCallback != null) {
                dialogCallback!!.onDialogDismissed(type, this)
            }
            dismissed = true
        } else {
            SDKLog.d(TAG, "already dismissed")
        }
    }

    override fun dismiss() {
        doDismiss(DISMISS_NORMAL)
    }

    /**
     * Skips the destroyed-Activity check and reports DISMISS_DELAY, which DialogTaskQueue turns
     * into the 3000 ms wait before showing the next dialog.
     */
    open fun dismissFromUserClickToJumpToOtherApp() {
        super.dismiss()
        if (!dismissed) {
            SDKLog.d(TAG, "dialogCallback dismiss delay")
            if (dialogCallback != null) {
                dialogCallback!!.onDialogDismissed(DISMISS_DELAY, this)
            }
            dismissed = true
        } else {
            SDKLog.d(TAG, "already dismissed")
        }
    }

    open fun dismissImmediately() {
        doDismiss(DISMISS_IMMEDIATELY)
    }

    fun getDialogTask(): DialogTask<*>? {
        return dialogTask
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setDialogActivityCallback(dialogCallback: DialogCallback) {
        this.dialogCallback = dialogCallback
    }

    fun setDialogTask(task: DialogTask<*>?) {
        dialogTask = task
    }

    /**
     * No-op by default, for subclasses to override.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {}

    companion object {
        /**
         * The dismiss types sent to onDialogDismissed. For activity dialogs, DialogTaskQueue maps
         * 0 to a 300 ms delay, 1 to 3000 ms and 2 to 0 ms. For system dialogs it maps 2 like 0.
         */
        const val DISMISS_NORMAL = 0
        const val DISMISS_DELAY = 1
        const val DISMISS_IMMEDIATELY = 2
        private const val TAG = "CallbackDialog"
    }
}
