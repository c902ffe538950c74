/*
 * Shows queued dialog tasks one at a time for a session: a priority 0 task inside a
 * DialogActivity, any other priority as a system-window dialog. addTask enqueues a task and posts
 * showIfNotPending, which asks session.apiManager.runOnVisible whether the SDK is visible. A
 * visible result reaches onSdkVisible, which routes the head task to startDialogActivity or
 * showNextSystemTask. When a dialog is dismissed, its callback marks the task finished and
 * schedules a delayed handler message. That message either shows the next activity task directly
 * or starts a new visibility check. The flags pending, isChecking, isHangup and isStop gate this
 * cycle, and the show and schedule methods run on the main-looper handler.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.LinkedList
import session.Session

class DialogTaskQueue(private val session: Session) {

    companion object {
        private const val TAG = "TQ"
        private const val MSG_SHOW_NEXT_ACTIVITY_DIALOG = 3432
        private const val MSG_SHOW_NEXT_SYSTEM_DIALOG = 3433
        private const val DISMISS_DELAY = 3000
        private const val DISMISS_DELAY_SHORT = 300
    }

    /**
     * Replaced by showNextSystemTask, cleared by the dismiss callback only when it still matches
     * the dismissed dialog, and read by hangUp under the lock.
     */
    @Volatile
    private var systemDialog: CallbackDialog? = null

    /**
     * Set after each activity dialog is shown. The adapter reads it only for logging.
     */
    @Volatile
    private var activityDialog: CallbackDialog? = null
    /**
     * Set only by stop and never cleared here. While it is set, onSdkVisible, showNextActivityTask
     * and showNextFromSystemDialog return early.
     */
    private var isStop = false
    /**
     * Set by hangUp and cleared only in onSdkVisible, so both show-next paths stay blocked until a
     * visibility check comes back visible.
     */
    private var isHangup = false
    /**
     * True while a show cycle is under way. showIfNotPending starts a new cycle only when it is
     * false. It is cleared when the queue is found empty, the DialogActivity is gone with no tasks
     * left, or the SDK is not visible.
     */
    private var pending = false
    private var isChecking = false

    //是否可以进行自动显示弹窗
    private var autoPop = true

    fun setAutoShow(autoShow: Boolean) {
        this.autoPop = autoShow;
    }

    fun getAutoShow(): Boolean {
        return this.autoPop
    }

    fun setSystemDialog(systemDialog: CallbackDialog?) {
        this.systemDialog = systemDialog
    }

    fun getSystemDialog(): CallbackDialog? {
        return this.systemDialog
    }
    fun getActivityDialog(): CallbackDialog? {
        return this.activityDialog
    }

    /**
     * Both show-next messages are handled here on the main thread. Other message codes fall
     * through to the default dispatch.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            when (msg.what) {
                MSG_SHOW_NEXT_ACTIVITY_DIALOG -> {
                    showNextActivityTask()
                }
                MSG_SHOW_NEXT_SYSTEM_DIALOG -> showNextFromSystemDialog()
                else -> super.dispatchMessage(msg)
            }
        }
    }

    /**
     * Fixed in init to this instance's hashCode. It is the key under which this queue is put into
     * and removed from DialogActivity.taskQueues, and it is passed in the activity launch bean.
     */
    private val queueKey: Int

    /**
     * Dismiss callback for activity dialogs. It marks the task finished and not shown, then picks
     * the delay for MSG_SHOW_NEXT_ACTIVITY_DIALOG from the dismiss type.
     */
    private class DialogActivityCallbackAdapter(
        private val task: DialogTask<*>,
        private val queue: DialogTaskQueue
    ) : DialogCallback {
        override fun onDialogDismissed(type: Int, dialog: CallbackDialog) {
            task.finish()
            task.shown = false
            SDKLog.i(
                TAG,
                "dismiss dialog@" + dialog.hashCode() + ",current activity dialog@" + queue.getActivityDialog()?.hashCode()
            )
            when (type) {
                CallbackDialog.DISMISS_NORMAL -> queue.scheduleActivityDismissShort()
                CallbackDialog.DISMISS_DELAY -> queue.scheduleActivityDismiss()
                CallbackDialog.DISMISS_IMMEDIATELY -> queue.scheduleActivityDismissImmediate()
                else -> queue.scheduleActivityDismissShort()
            }
        }
    }

    /**
     * FIFO of pending tasks. The show paths peek at the head first, so a task meant for the other
     * host stays queued. removeTask and getTaskCount lock on this instance.
     */
    private val taskQueue = LinkedList<DialogTask<*>>()


    private fun checkVisibleAndShowDialog() {
        SDKLog.d(TAG, "checkVisibleAndShowDialog -> $isChecking")
        // Only one visibility check runs at a time. isChecking is cleared in applyVisibleResult.
        if (isChecking) {
            SDKLog.d(TAG, "checking,wait")
            return
        }
        isChecking = true
        // The visibility answer may arrive on any thread. If the session has been released, it is
        // dropped and isChecking stays set.
        session.apiManager.runOnVisible { visible ->
            if (session.isReleased) {
                return@runOnVisible
            }
            // The result is posted to the main thread before any queue state is touched.
            handler.post { applyVisibleResult(visible, this@DialogTaskQueue) }
        }
    }

    /**
     * Returns LinkedList.add's result, which is true for a list. The show attempt is posted, so it
     * runs on the main thread after the caller returns.
     */
    fun addTask(task: DialogTask<*>): Boolean {
        val add = taskQueue.add(task)
        handler.post { showIfNotPending() }
        return add
    }

    /**
     * The activity is attached as the task's context before create, so the dialog is built against
     * the DialogActivity.
     */
    private fun createActivityDialog(task: DialogTask<*>, activity: DialogActivity): CallbackDialog {
        task.attachContext(activity)
        val dialog = task.create()
        dialog.setDialogActivityCallback(DialogActivityCallbackAdapter(task, this@DialogTaskQueue))
        return dialog
    }

    /**
     * #checkVisibleAndShowDialog 判定可见后由此函数回调
     */
    private fun onSdkVisible() {
        SDKLog.d(TAG, "onSDKVisible")
        if (isStop) {
            SDKLog.i(TAG, "sdk visible, but taskQueue is stop,@" + hashCode())
            return
        }
        // A check that came back visible is the only place a hangup is lifted.
        isHangup = false
        var enSureTask: DialogTask<*>? = taskQueue.peek()
        if (enSureTask == null) {
            SDKLog.d(TAG, "peek,get null")
            pending = false;
            return
        }
        SDKLog.d(TAG, "show dialog,host type:" + enSureTask.priority)
        // The head task is only peeked here. The chosen path polls it, or sends it back for
        // another check if the head changed in the meantime.
        if (enSureTask.priority == 0) {
            // show on DialogActivity
            startDialogActivity()
        } else {
            showNextSystemTask()
        }
    }

    /**
     * Acts only while a system dialog is set. It dismisses that dialog on the handler and retries
     * the visibility check after 2000 ms. Any MSG_SHOW_NEXT_SYSTEM_DIALOG that the dismiss
     * triggers in the meantime returns early because isHangup is true.
     */
    fun hangUp() {
        synchronized(this) {
            SDKLog.d(TAG, "hangup -> $isHangup")
            if (isHangup) {
                return
            }
            val systemDialog = systemDialog
            if (systemDialog != null) {
                isHangup = true
                SDKLog.i(TAG, "hangup finish dialog: @" + systemDialog.hashCode())
                finishSystemDialogLater()
                // 延时后再判断当前是否在可见页面
                handler.postDelayed(this@DialogTaskQueue::checkVisibleAndShowDialogLater, 2000)
            } else {
                SDKLog.d(TAG, "current system dialog is null")
            }
        }
    }

    /**
     * The check sets isChecking and then posts its result, so pending is already true by the time
     * applyVisibleResult can clear it.
     */
    private fun showIfNotPending() {
        if (!pending) {
            checkVisibleAndShowDialog()
            pending = true
        }
    }

    @Synchronized
    fun removeTask(task: DialogTask<*>): Boolean {
        return taskQueue.remove(task)
    }

    @Synchronized
    private fun startDialogActivity() {
        // This queue is registered under queueKey before the launch request is sent.
        DialogActivity.taskQueues[queueKey] = this
        session.apiManager.startDialogActivity(
            DialogActivityBean(
                session.defaultKey,
                "com.hihonor.gamecenter.fallback.core.dialog.DialogActivity",
                queueKey
            )
        )
    }


    /**
     * Finishes the activity mapped to this queue, if any, and drops both of its map entries.
     */
    private fun finishDialogActivity() {
        val activity = DialogActivity.activities[this]
        activity?.finish()
        DialogActivity.activities.remove(this)
        DialogActivity.taskQueues.remove(queueKey)
    }

    private fun finishDialogActivityLater() {
        handler.post(this::finishDialogActivity)
    }

    private fun dismissSystemDialog() {
        SDKLog.d(TAG, "finishSystemWindow:$systemDialog")
        systemDialog?.dismiss()
    }

    private fun finishSystemDialogLater() {
        handler.post(this::dismissSystemDialog)
    }

    private fun checkVisibleAndShowDialogLater() {
        checkVisibleAndShowDialog()
    }

    /**
     * isChecking is cleared first, so onSdkVisible's routes can start a fresh check at once. A
     * not-visible result clears pending, so the next addTask starts over.
     */
    private fun applyVisibleResult(visible: Boolean, queue: DialogTaskQueue) {
        queue.isChecking = false
        if (visible) {
            queue.onSdkVisible()
        } else {
            queue.pending = false
        }
    }

    /**
     * Runs one handler turn after the dialog is created. If the task was finished in that gap, the
     * dialog is never shown and a new check looks for the next task.
     */
    private fun showDialogIfNotDismissed(
        enSureTask: DialogTask<*>,
        queue: DialogTaskQueue,
        dialog: CallbackDialog
    ) {
        if (enSureTask.finished) {
            SDKLog.i(TAG, "show next,but head task is dismissed @" + queue.hashCode())
            queue.checkVisibleAndShowDialog()
            return
        }
        dialog.show()
        enSureTask.shown = true
    }

    @Synchronized
    private fun showNextSystemTask() {
        var enSureTask = taskQueue.peek()
        if (enSureTask == null) {
            SDKLog.i(TAG, "show next,but peek taskQueue is empty,@" + this.hashCode())
            finishSystemDialogLater()
            return
        }
        // The head needs the activity host, so a new check re-routes it and the current system
        // dialog is dismissed.
        if (enSureTask.priority == 0) {
            SDKLog.i(TAG, "show next,but head task show on activity @" + this.hashCode())
            checkVisibleAndShowDialog()
            finishSystemDialogLater()
            return
        }
        enSureTask = taskQueue.poll()
        if (enSureTask == null) {
            pending = false
            SDKLog.i(TAG, "show next,but taskQueue is empty,@" + this.hashCode())
            finishSystemDialogLater()
            return
        }
        SDKLog.d(TAG, "show next ,@" + hashCode())
        // systemDialog is replaced before the show is posted, so the dismiss callback's identity
        // check compares against the newest dialog.
        val systemDialog = createSystemDialog(enSureTask)
        this.systemDialog = systemDialog
        val task = enSureTask
        handler.post { showDialogIfNotDismissed(task, this, systemDialog) }
    }

    /**
     * Called from the handler's MSG_SHOW_NEXT_ACTIVITY_DIALOG, after the dismiss delay.
     */
    fun showNextActivityTask() {
        if (isStop) {
            SDKLog.i(TAG, "show next, taskQueue is stop,@" + this.hashCode())
            return
        }
        if (isHangup) {
            SDKLog.i(TAG, "show next, taskQueue is hangup,@" + this.hashCode())
            return
        }
        var enSureTask = taskQueue.peek()
        if (enSureTask == null) {
            pending = false
            SDKLog.i(TAG, "show next,but peek taskQueue is empty,@" + this.hashCode())
            finishDialogActivityLater()
            return
        }
        // Only priority 1 is handed back to the system path here, while onSdkVisible sends every
        // non-zero priority there.
        if (enSureTask.priority == 1) {
            SDKLog.i(TAG, "show next,but head task show on system window,@" + this.hashCode())
            checkVisibleAndShowDialog()
            finishDialogActivityLater()
            return
        }
        // Example: the activity is missing with 3 tasks queued, so a new check runs and can
        // relaunch it. With 0 tasks queued, pending is cleared and nothing is launched.
        val activity1 = DialogActivity.activities[this]
        if (activity1 == null || activity1.isFinishing || activity1.isDestroyed) {
            SDKLog.i(
                TAG,
                "show next,but activity is finished,size:" + taskQueue.size + ",@" + (activity1?.hashCode()
                    ?: 0)
            )
            if (taskQueue.size > 0) {
                checkVisibleAndShowDialog()
            } else {
                pending = false
            }
            return
        }
        enSureTask = taskQueue.poll()
        if (enSureTask == null) {
            pending = false
            SDKLog.i(TAG, "show next,but taskQueue is empty,@" + this.hashCode())
            finishDialogActivityLater()
            return
        }
        SDKLog.d(TAG, "show next ,@" + hashCode())
        val dialog = createActivityDialog(enSureTask, activity1)
        // The task has already been polled, so a task that finished during create is dropped and
        // the next one is looked for.
        if (enSureTask.finished) {
            SDKLog.i(TAG, "show next,but head task is dismissed @" + this.hashCode())
            checkVisibleAndShowDialog()
            return
        }
        dialog.show()
        activityDialog = dialog
        enSureTask.shown = true
    }

    private fun createSystemDialog(task: DialogTask<*>): CallbackDialog {
        // A system-window dialog has no Activity, so the application context, wrapped in
        // FontContextWrapper, is attached.
        task.attachContext(FontContextWrapper(AppContextHolder.appContext))
        val systemDialog = task.create()
        systemDialog.setDialogActivityCallback(object : DialogCallback {
            override fun onDialogDismissed(type: Int, dialog: CallbackDialog) {
                SDKLog.i(TAG, "dismiss dialog@" + dialog.hashCode() + ",current system dialog@" + getSystemDialog()?.hashCode()+",find next dialog:"+getAutoShow())
                // The field is cleared only if it still holds this dialog, so a newer dialog set
                // by showNextSystemTask is kept.
                if (dialog == getSystemDialog()) {
                    setSystemDialog(null)
                }
                task.finish()
                task.shown = false
                // There is no immediate case here: DISMISS_IMMEDIATELY falls to the 300 ms delay.
                if(getAutoShow()) {   //是否可以进行自动弹窗
                    when (type) {
                        CallbackDialog.DISMISS_NORMAL -> scheduleSystemDismissShort()
                        CallbackDialog.DISMISS_DELAY -> scheduleSystemDismiss()
                        else -> scheduleSystemDismissShort()
                    }
                }
            }

        })
        val window = systemDialog.window
        if (window != null) {
            val layoutParams = window.attributes
            if (layoutParams != null) {
                // The window type and pixel format are set on the attributes before the dialog is
                // shown, and the type differs from API 26 on.
                layoutParams.type = if (Build.VERSION.SDK_INT >= 26) 2038 else 2008
                layoutParams.format = 1
            }
        }
        SDKLog.d(TAG, "return dialog@" + systemDialog.hashCode())
        return systemDialog
    }

    /**
     * Unlike the activity path, this does not take a task itself. It restarts the visibility
     * check, and onSdkVisible routes the head.
     */
    private fun showNextFromSystemDialog() {
        SDKLog.i(TAG, "showNextDialogFromSystemDialog@" + this.hashCode() + ",isStop -> " + isStop + ",isHangup -> " + isHangup)
        if (isStop) {
            SDKLog.i(TAG, "show next, taskQueue is stop,@" + this.hashCode())
            return
        }
        if (isHangup) {
            SDKLog.i(TAG, "show next, taskQueue is hangup,@" + this.hashCode())
            return
        }
        checkVisibleAndShowDialog()
    }

    /**
     * The hasMessages check keeps at most one pending message per kind. A second dismiss within
     * the delay adds nothing, so the first delay chosen wins. The other schedule methods follow
     * the same rule.
     */
    private fun scheduleActivityDismiss() {
        if (!handler.hasMessages(MSG_SHOW_NEXT_ACTIVITY_DIALOG)) {
            SDKLog.d(TAG, "activity dialog dismiss delay")
            val msg = Message.obtain()
            msg.what = MSG_SHOW_NEXT_ACTIVITY_DIALOG
            handler.sendMessageDelayed(msg, DISMISS_DELAY.toLong())
        } else {
            SDKLog.d(TAG, "activity dialog dismiss,has msg")
        }
    }

    private fun scheduleSystemDismiss() {
        if (!handler.hasMessages(MSG_SHOW_NEXT_SYSTEM_DIALOG)) {
            SDKLog.d(TAG, "system dialog dismiss delay")
            val msg = Message.obtain()
            msg.what = MSG_SHOW_NEXT_SYSTEM_DIALOG
            handler.sendMessageDelayed(msg, DISMISS_DELAY.toLong())
        } else {
            SDKLog.d(TAG, "system dialog dismiss,has msg")
        }
    }

    private fun scheduleActivityDismissShort() {
        if (!handler.hasMessages(MSG_SHOW_NEXT_ACTIVITY_DIALOG)) {
            SDKLog.d(TAG, "activity dialog dismiss")
            val msg = Message.obtain()
            msg.what = MSG_SHOW_NEXT_ACTIVITY_DIALOG
            handler.sendMessageDelayed(msg, DISMISS_DELAY_SHORT.toLong())
        } else {
            SDKLog.d(TAG, "activity dialog dismiss,has msg")
        }
    }

    /**
     * A zero delay still goes through the handler queue, so the next activity task is shown after
     * the current dispatch returns.
     */
    private fun scheduleActivityDismissImmediate() {
        if (!handler.hasMessages(MSG_SHOW_NEXT_ACTIVITY_DIALOG)) {
            SDKLog.d(TAG, "activity dialog dismiss immediately")
            val msg = Message.obtain()
            msg.what = MSG_SHOW_NEXT_ACTIVITY_DIALOG
            handler.sendMessageDelayed(msg, 0)
        } else {
            SDKLog.d(TAG, "activity dialog dismiss,has msg")
        }
    }

    fun scheduleSystemDismissShort() {
        if (!handler.hasMessages(MSG_SHOW_NEXT_SYSTEM_DIALOG)) {
            SDKLog.d(TAG, "system dialog dismiss")
            val msg = Message.obtain()
            msg.what = MSG_SHOW_NEXT_SYSTEM_DIALOG
            handler.sendMessageDelayed(msg, DISMISS_DELAY_SHORT.toLong())
        } else {
            SDKLog.d(TAG, "system dialog dismiss,has msg")
        }
    }

    /**
     * Posts teardown of both hosts. isStop is never cleared, so this queue cannot resume.
     */
    @Synchronized
    fun stop() {
        isStop = true
        finishDialogActivityLater()
        finishSystemDialogLater()
    }

    @Synchronized
    fun getTaskCount(): Int {
        return taskQueue.size
    }

    init {
        // Taken once at construction, so registering and removing in DialogActivity.taskQueues use
        // the same key.
        queueKey = hashCode()
    }
}
