/*
 * Shows a non-cancelable login-problem dialog with a close icon and a quit button, reports its
 * show and clicks, and turns the user's choice into DialogCallback calls. Close calls cancel, quit
 * calls onButtonClick(1), and a dismiss that happens while actionTaken is still false calls
 * onButtonClick(2). The flag must therefore be set before a button dismisses the dialog. The
 * scroll area's height cap is refreshed on show and when the screen size changes.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.DialogCallback
import session.Session

class LoginAbnormityDialog(
    private val context: Context,
    private var session: Session,
    private val listener: DialogCallback
) : BaseDialog(context) {

    private var closeImage: ImageView? = null
    private var quitButton: Button? = null
    private var scrollView: MaxHeightScrollView? = null
    private var actionTaken: Boolean = false // 用户选择的行为 ture  用户确认了，取消了， false 用户不确认，进行消失
    /**
     * Passed as the cap argument on each updateMaxHeight call, together with the landscape or
     * large-screen flag.
     */
    private val maxHeight: Int = 120
    private var width: Int = 336


    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        updateScrollHeight()
    }

    override fun show() {
        super.show()
        // Runs after super.show, by which point onCreate has bound scrollView; before that the
        // safe call makes it a no-op.
        updateScrollHeight()
    }

    override fun dismiss() {
        super.dismiss()
        // A dismiss that no button click came before, such as one started from outside, reports
        // button 2.
        if (!actionTaken) {
            listener.onButtonClick(2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow()?.setBackgroundDrawable(
            context.resources.getDrawable(ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent))
        )
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow()?.setLayout(-1, -2)
        setContentView(
            ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_login_abnormity", R.layout.gcjoint_sdk_dialog_login_abnormity)
        )
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        closeImage = findViewById<ImageView>(
            ResourceUtil.getIdId(context, "iv_cancel", R.id.iv_cancel)
        )

        quitButton = findViewById<Button>(
            ResourceUtil.getIdId(context, "btn_quit", R.id.btn_quit)
        )

        closeImage?.setOnClickListener {onCloseClick(it)  }
        quitButton?.setOnClickListener { onQuitClick(it) }
        scrollView = findViewById(ResourceUtil.getIdId(context, "scrollview", R.id.scrollview))
        session.reporter.reportLoginAbnormityShow()
    }


    /**
     * Defaults to 336 until horizontalWidth is set.
     */
    override var horizontalWidth: Int
        get() = width
        set(value) {
            width = value
        }


    /**
     * Lets a caller mark the outcome as handled, so a later dismiss skips the onButtonClick(2)
     * report.
     */
    fun setActionTaken(taken: Boolean) {
        actionTaken = taken
    }

    private fun onCloseClick(v: View) {
        session.reporter.reportLoginAbnormityClick("1")
        // Set before dismiss so the dismiss override does not also report button 2; cancel is
        // called only after the dialog is dismissed.
        actionTaken = true
        dismiss()
        listener.cancel()
    }

    private fun onQuitClick(v: View) {
        session.reporter.reportLoginAbnormityClick("2")
        // Set before dismissImmediately for the same reason as in onCloseClick; button 1 is
        // reported afterwards.
        actionTaken = true
        dismissImmediately()
        listener.onButtonClick(1)
    }

    private fun updateScrollHeight() {
        scrollView?.updateMaxHeight(isLandscape()||DeviceUtils2.isFoldableOrLarge(), maxHeight)
    }


    /**
     * createDialog needs a non-null task context, or the !! throws.
     */
    class LoginAbnormityDialogFactory(session: Session, private val listener:DialogCallback): DialogTask<LoginAbnormityDialog>(session, 0) {
        override fun createDialog(): LoginAbnormityDialog  = LoginAbnormityDialog(context!!, session, listener)
    }


}
