/*
 * Shows a non-cancelable progress dialog with an optional install title and an optional cancel
 * button. Callers can set the message, push progress values and dismiss it after a delay. The
 * dismissing flag separates intended endings from others: a cancel click or dismissDelayed sets
 * it, and dismiss calls the listener's onDismiss only while it is still false. The flag is never
 * cleared, so once it is set no later dismiss reports onDismiss.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.CancellationSignal
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.DialogActionListener
import session.Session

class ProgressDialog(context: Context, hideCancel:Boolean,showTitle:Boolean) : BaseDialog(context) {


    private  val TAG = "DPDialog"
    /**
     * True once the cancel button is clicked or dismissDelayed is called.
     */
    private var dismissing = false

    private var titleView : TextView?=null
    private var messageView: TextView?=null
    private var progressView: TextView?=null
    private var cancelButton: Button?=null
    private var progressBar: ProgressBar?=null


    private var cancelListener: DialogActionListener?=null

    init {
        // All views are inflated and bound in the constructor, so setMessage and updateProgress
        // work on the views before show.
        setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_download_progress", R.layout.gcjoint_sdk_dialog_download_progress))
        setCancelable(false)
        messageView = findViewById(ResourceUtil.getIdId(context, "tv_message", R.id.tv_message))
        progressView = findViewById(ResourceUtil.getIdId(context, "tv_progress", R.id.tv_progress))
        cancelButton = findViewById(ResourceUtil.getIdId(context, "tv_cancel", R.id.tv_cancel))
        progressBar = findViewById(ResourceUtil.getIdId(context, "progress_bar", R.id.progress_bar))
        titleView = findViewById(ResourceUtil.getIdId(context, "game_sdk_hwdialogpattern_title", R.id.game_sdk_hwdialogpattern_title))
        var tvCancelButton: TextView = findViewById(ResourceUtil.getIdId(context, "tv_cancel", R.id.tv_cancel))

        if(showTitle){
            titleView?.visibility = View.VISIBLE
            // The title text is looked up through the app context rather than the dialog's own
            // context.
            titleView?.setText(ResourceUtil.getStringId(AppContextProvider.sAppContext, "game_sdk_service_apk_install", R.string.game_sdk_service_apk_install))
        } else {
            titleView?.visibility = View.GONE
        }

        // When the button is visible, a click calls onCancelClick; when it is hidden, nothing in
        // the dialog can start the cancel path.
        if(hideCancel) {
            tvCancelButton.visibility = View.GONE
        } else {
            tvCancelButton.visibility = View.VISIBLE
            tvCancelButton.setOnClickListener {v->onCancelClick(v)}
        }

    }

    /**
     * Marks the ending as intended and notifies onCancel, but does not dismiss the dialog itself;
     * with a null listener the dialog stays shown with the flag set.
     */
    private fun onCancelClick(v: View){
        SDKLog.i(TAG, "ProgressDialog cancel click cancelListener ="+cancelListener)
        dismissing=  true
        cancelListener?.onCancel()
    }

    fun setMessage(resId: Int): ProgressDialog {
        if(messageView != null) messageView?.text=AppContextProvider.sAppContext.resources.getText(resId)
        return this
    }

    /**
     * Formats the value into the game_sdk_progress string and moves the bar to the same value,
     * e.g. 40 puts 40 in both. Returns this so calls can be chained.
     */
    fun updateProgress(progress: Int): ProgressDialog {
        if(progressView != null) progressView?.text = String.format(AppContextProvider.sAppContext.getString(ResourceUtil.getStringId(AppContextProvider.sAppContext, "game_sdk_progress", R.string.game_sdk_progress)), progress)
        if(progressBar != null) progressBar?.progress = progress
        return this
    }

    override fun dismiss() {
        super.dismiss()
        SDKLog.i(TAG, "isClickDismiss -> $dismissing")
        // Reports onDismiss only for dismissals that neither a cancel click nor dismissDelayed
        // started.
        if (!dismissing) {
            cancelListener?.onDismiss()
        }
    }

    fun setCancelListener(listener: DialogActionListener) {
        this.cancelListener = listener
    }

    fun dismissDelayed(delay: Long) {
        dismissDelayed(delay, null)
    }

    /**
     * Sets the flag at once, so a dismiss from elsewhere during the delay also skips onDismiss.
     * After the delay the optional listener is told before the dialog closes.
     */
    fun dismissDelayed(delay: Long, listener: CancellationSignal.OnCancelListener?) {
        SDKLog.i(TAG, "dpd dismiss")
        dismissing = true
        ThreadPoolHelper.postDelayed({
            notifyCancel(listener)
            dismiss()
        }, delay)
    }

    private fun notifyCancel(listener: CancellationSignal.OnCancelListener?) {
        listener?.onCancel()
    }

    /**
     * Passes hideCancel and showTitle through to the dialog; createDialog throws if the task's
     * context is null.
     */
    class ProgressDialogFactory(session: Session, private val hideCancel:Boolean, private val showTitle:Boolean, initBlock: () -> Unit) : DialogTask<ProgressDialog>(session,0, initBlock) {
        override fun createDialog() = ProgressDialog(context!!, hideCancel, showTitle)
    }

}
