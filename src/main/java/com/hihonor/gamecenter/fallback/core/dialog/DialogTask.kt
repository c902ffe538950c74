/*
 * Moves one dialog through a queue: enqueue adds the task to the session's watchDog queue, while
 * enqueueNew adds it to a fresh DialogTaskQueue stored in session.tasks. After attachContext,
 * create builds the dialog and links it back, and the shown flag, set from outside, then decides
 * what cancel does.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.content.Context
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import session.Session

/**
 * @property session Session
 * @property dialog D?
 * @property context Context?
 */
abstract class DialogTask<D : CallbackDialog>(
    val session: Session,
    initialPriority: Int = 0,
    private val initBlock: () -> Unit = {},
) {
    var priority: Int = initialPriority
        private set
    private var added = false
    var context: Context? = null
        private set
    var shown = false
    var dialog: D? = null
        private set

    private var queue: DialogTaskQueue? = null
    var finished = false
        private set

    init {
        ThreadPoolHelper.runOnMain {
            resetPriority(this)
        }
    }

    private fun resetPriority(task: DialogTask<*>) {
        task.priority = 0
    }

    abstract fun createDialog(): D

    fun create(): D {
        if (context == null) {
            throw Exception("DialogTask is not attached to context")
        }
        // initBlock runs only after the dialog is linked and stored, so it can already reach
        // dialog.
        return createDialog().also {
            it.setDialogTask(this)
            dialog = it
            initBlock()
        }
    }

    fun cancel() {
        // If shown, the dialog is dismissed and dropped. If not, the task is taken out of its
        // queue, and with no queue the logged result is null.
        if (shown) {
            dialog?.dismiss()
            dialog = null
        } else {
            // 从队列中移除
            val result = queue?.removeTask(this)
            SDKLog.i("DialogTask", "remove $this from task queue,$result")
        }
    }

    fun finish() {
        finished = true
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(dialog?.toString() ?: "null")
        // The hash code follows the dialog text with no separator, as in null12345.
        stringBuilder.append(hashCode())
        return stringBuilder.toString()
    }


    fun enqueue(session: Session) {
        // A second enqueue throws, but enqueueNew leaves added unset, so it is not guarded this
        // way.
        if (added) {
            throw Exception("already added to task queue")
        }

        queue = session.watchDog
        queue?.addTask(this)
        added = true
    }

    fun attachContext(context: Context) {
        this.context = context
    }

    fun enqueueNew(session: Session) {
        val queue = DialogTaskQueue(session)
        this.queue = queue
        queue.addTask(this)
        session.tasks.add(queue)
    }

    companion object
}
