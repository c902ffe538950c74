package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.SubmitCallback
import dialog.SubmitResultListener
import session.Session

/**
 * Real-name form: name and ID number go to the SubmitCallback. The close icon answers
 * onResult(1), any other dismiss before a successful submit answers onResult(2).
 */
class RealNameDialog(context: Context, private val callback: SubmitCallback) : BaseDialog(context) {
    private var resultView: TextView? = null
    private var submitButton: Button? = null
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_real_name", R.layout.gcjoint_sdk_dialog_real_name))
        setCanceledOnTouchOutside(false)
        val nameView = findViewById<EditText>(ResourceUtil.getIdId(context, "et_real_name", R.id.et_real_name))
        val idView = findViewById<EditText>(ResourceUtil.getIdId(context, "et_id_number", R.id.et_id_number))
        resultView = findViewById(ResourceUtil.getIdId(context, "tv_submit_result", R.id.tv_submit_result))
        submitButton = findViewById(ResourceUtil.getIdId(context, "btn_submit", R.id.btn_submit))
        submitButton?.setOnClickListener {
            // One submit at a time: the button comes back when the flow reports it finished.
            it.isEnabled = false
            resultView?.visibility = View.GONE
            callback.onSubmit(nameView?.text?.toString()?.trim(), idView?.text?.toString()?.trim(),
                object : SubmitResultListener {
                    override fun onFinished(success: Boolean) {
                        submitButton?.post { submitButton?.isEnabled = true }
                    }
                })
        }
        findViewById<ImageView>(ResourceUtil.getIdId(context, "iv_cancel", R.id.iv_cancel))?.setOnClickListener {
            answer(1)
            dismiss()
        }
    }

    /** "success" closes the form; anything else is shown under the fields. */
    fun onSubmitResult(message: String?) {
        SDKLog.i(TAG, "submit result")
        if (message == "success") {
            answered = true
            dismiss()
        } else {
            resultView?.post {
                resultView?.text = message
                resultView?.visibility = View.VISIBLE
            }
        }
    }

    private fun answer(result: Int) {
        if (!answered) {
            answered = true
            callback.onResult(result)
        }
    }

    override fun dismiss() {
        super.dismiss()
        answer(2)
    }

    class Builder(session: Session, private val callback: SubmitCallback) : DialogTask<RealNameDialog>(session, 0) {
        override fun createDialog(): RealNameDialog = RealNameDialog(context!!, callback)
    }

    companion object {
        private const val TAG = "RealNameDialog"
    }
}
