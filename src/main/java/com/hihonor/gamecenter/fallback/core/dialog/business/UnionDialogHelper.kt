/*
 * Drives the union dialog around a login: a loading dialog first, then a login-success dialog that
 * cancels itself after a timeout. Dialog tasks come from UnionDialog.UnionDialogFactory and are
 * enqueued on the Session. A main-looper Handler carries both the delayed success display and the
 * auto-cancel message. The expected order is showLoading, then showLoginSuccess, with reset
 * dropping pending work. Every path that ends the dialog here clears the task and calls
 * session.manager.onDialogFinished.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.os.Handler
import android.os.Looper
import android.os.Message
import callbacks.UnionDialogListener
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import app.listener.DismissListener
import session.Session

internal class UnionDialogHelper(private val session: Session) {
    companion object {
        private const val TAG = "UnionDialogHelper"

        private const val CANCEL_MSG_WHAT = 1

        private const val CANCEL_DELAY_TIME: Long = 500

        private const val CANCEL_DIALOG_DELAY_TIME: Long = 3000

        private const val TYPE_SHOW_LOADING = 1

        private const val TYPE_LOGIN_SUCCESS = 2
    }

    private var unionDialogListener: UnionDialogListener? = null

    private var dialog: DialogTask<UnionDialog>? = null

    /**
     * Set the first time doTimeoutCallBack runs and never cleared, not even by reset, so onTimeout
     * fires at most once per helper.
     */
    private var transactionFinished = false

    /**
     * Set when the success dialog reports completion through its DismissListener, and it
     * suppresses onTimeout.
     */
    private var changeAccountBtnClicked = false

    /**
     * Holds the loading start in epoch ms until showLoginSuccess overwrites it with the elapsed
     * time.
     */
    private var loadingStartTime: Long = 0

    private var loading: Boolean = false

    private val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            SDKLog.i(TAG,
                "handleMessage timeout what " + msg.what
                        + " listener=" + (unionDialogListener == null)
                        + " dialog=" + (dialog == null)
            )
            // Only the cancel message is handled, and only while a task exists, so a cancel after
            // dismiss or reset does nothing.
            if (msg.what == CANCEL_MSG_WHAT) {
                dialog?.let {
                    it.cancel()
                    doTimeoutCallBack()
                    dialog = null
                    session.manager.onDialogFinished()
                }
            }
        }
    }

    private fun onDialogDismiss() {
        SDKLog.i(TAG, "onDialogDismiss").also {
            timeoutHandler.removeMessages(CANCEL_MSG_WHAT)
            doTimeoutCallBack()
            dialog = null
            session.manager.onDialogFinished()
        }
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun showLoading() {
        SDKLog.i(TAG, "showLoading")
        loadingStartTime = System.currentTimeMillis()
        timeoutHandler.removeMessages(CANCEL_MSG_WHAT)
        UnionDialog.UnionDialogFactory(session,
            /*showFunction =*/ { onDialogShow(TYPE_SHOW_LOADING) },
            /*dismissFunction =*/ { onDialogDismiss() },
            {
                dialog?.dialog?.showToast(
                    AppContextHolder.getAppContext().resources.getString(
                        ResourceUtil.getStringId(AppContextHolder.getAppContext(),
                            "game_sdk_login_loading",
                            R.string.game_sdk_login_loading
                        )
                    ), null
                )
            }
        ).also {
            dialog = it
            it.enqueue(session)
        }
        loading = true
    }

    fun showLoginSuccess(
        avatar: String?,
        nickName: String?,
        unionDialogListener: UnionDialogListener
    ) {
        // Keeps the loading dialog up at least 500 ms. With 200 ms elapsed, handleLoginSuccess is
        // posted 300 ms later; with 800 ms it runs at once. An elapsed time of zero or less only
        // logs and shows nothing.
        loadingStartTime = System.currentTimeMillis() - loadingStartTime
        loadingStartTime.apply {
            when {
                this > 0 -> if (this >= CANCEL_DELAY_TIME) {
                    handleLoginSuccess(avatar, nickName, unionDialogListener)
                } else {
                    (CANCEL_DELAY_TIME - this)
                        .also { delayTime ->
                            SDKLog.d(TAG,
                                "showLoginSuccess delayTime=$delayTime")
                        }.also { delayTime ->
                            timeoutHandler.postDelayed({
                                handleLoginSuccess(avatar, nickName, unionDialogListener)
                            }, delayTime)
                        }
                }
                else -> SDKLog.i(TAG,
                    "showLoginSuccess loading time=$loadingStartTime")
            }
        }
    }

    private fun handleLoginSuccess(
        avatar: String?,
        nickName: String?,
        unionDialogListener: UnionDialogListener
    ) {
        timeoutHandler.removeMessages(CANCEL_MSG_WHAT)
        this.unionDialogListener = unionDialogListener
        SDKLog.d(TAG, "loginSuccess toastDialogTask=" + (dialog == null))
        // With no task, a new success dialog is enqueued, and a shown task is filled in place. A
        // task that exists but has not shown is cancelled at once through the handler, which also
        // fires the timeout callback, and no auto-cancel is scheduled.
        dialog.let {
            if (it == null) {
                val task = UnionDialog.UnionDialogFactory(
                    session,
                    /*showFunction =*/ { onDialogShow(TYPE_LOGIN_SUCCESS) },
                    /*dismissFunction =*/ { onDialogDismiss() },
                    { showLoginSuccessDialogInternal(avatar, nickName, unionDialogListener) }
                )
                dialog = task
                task.enqueue(session)
            } else {
                if (it.shown) {
                    showLoginSuccessDialogInternal(avatar, nickName, unionDialogListener)
                } else {
                    timeoutHandler.removeMessages(CANCEL_MSG_WHAT)
                    timeoutHandler.sendEmptyMessage(CANCEL_MSG_WHAT)
                    return
                }
            }
        }

        // Auto-cancels 3000 ms later; onDialogShow restarts this timer when the factory invokes
        // the success dialog's show callback.
        timeoutHandler.sendEmptyMessageDelayed(CANCEL_MSG_WHAT, CANCEL_DIALOG_DELAY_TIME)
    }

    private fun showLoginSuccessDialogInternal(
        avatar: String?,
        nickName: String?,
        unionDialogListener: UnionDialogListener
    ) {
        dialog?.dialog?.setup(nickName, avatar, unionDialogListener,
            object : DismissListener {
                override fun onComplete() {
                    changeAccountBtnClicked = true
                    // Clearing the task here means a later cancel message finds nothing to cancel.
                    dialog = null
                }
            }
        )
    }

    fun reset() {
        // Passing null removes every message and posted runnable, including a delayed
        // handleLoginSuccess, which removeMessages(CANCEL_MSG_WHAT) leaves in place.
        timeoutHandler.removeCallbacksAndMessages(null)
        dialog?.cancel()
        loading = false
        dialog = null
        unionDialogListener = null
    }

    private fun onDialogShow(type: Int): Boolean {
        SDKLog.i(TAG,
            "onDialogShow type=" + type + " welComeHasFinished=" + session.isRequestPending
        )
        when (type) {
            // The loading show callback returns true only when a request is pending and no task is
            // stored; the value goes back to the factory.
            TYPE_SHOW_LOADING -> if (session.isRequestPending && dialog == null) {
                SDKLog.i(TAG, "onDialogShow toastDialogTask is null")
                return true
            }
            TYPE_LOGIN_SUCCESS -> {
                timeoutHandler.removeMessages(CANCEL_MSG_WHAT)
                timeoutHandler.sendEmptyMessageDelayed(CANCEL_MSG_WHAT, CANCEL_DIALOG_DELAY_TIME)
            }
        }
        return false
    }

    private fun doTimeoutCallBack() {
        SDKLog.i(TAG,
            "doTimeoutCallBack transactionFinished=" + transactionFinished
                    + " changeAccountBtnClick=" + changeAccountBtnClicked
        )
        // The listener is stored only in handleLoginSuccess, so a dismiss before that uses up the
        // single callback without calling onTimeout.
        if (!transactionFinished) {
            transactionFinished = true
            if (!changeAccountBtnClicked) {
                unionDialogListener?.onTimeout()
            }
        }
    }
}
