/*
 * Shows a dialog asking the user to switch accounts. It fills in the session's avatar and service
 * name and passes the choice to a ConfirmListener. The Builder creates it through DialogTask.
 * onCreate inflates the layout, binds the views and reports an exposure, and each button handler
 * reports a click code before closing. The handled flag links the handlers to dismiss, so closing
 * without a button press still reaches the listener as a cancel.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.widgets.RadiusImageView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.DeviceUtils2 as CommonUtils
import listener.ConfirmListener
import session.Session

class ChangeAccountDialog(
    private val session: Session,
    context: Context,
    listener: ConfirmListener
) : BaseDialog(context) {

    private var cancelButton: Button? = null
    /**
     * Either button handler sets this before the dialog closes; while it is false, dismiss treats
     * the close as a cancel.
     */
    private var handled = false
    private var titleView: TextView? = null
    private var userIcon: RadiusImageView? = null
    private var nicknameView: TextView? = null
    private var confirmButton: Button? = null

    init {
        // The back key and outside taps cannot close the dialog, so only the buttons end it;
        // onCreate repeats these two calls.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private var listener: ConfirmListener? = listener
    private var context: Context = context

    /**
     * Covers closes that bypass the buttons: listener.cancel runs only when no handler has set
     * handled.
     */
    override fun dismiss() {
        super.dismiss()
        if (!handled) {
            listener?.cancel()
        }
    }

    private fun handleConfirmClick(view: View) {
        // Click code "1" marks confirm and "2" marks cancel. Setting handled before dismiss stops
        // the override from also firing cancel, so confirm is the only callback.
        session.reporter.reportChangeAccountClick("1")
        handled = true
        dismiss()
        listener?.confirm()
    }

    private fun handleCancelClick(view: View) {
        session.reporter.reportChangeAccountClick("2")
        handled = true
        // Closes through dismissImmediately instead of dismiss, then sends cancel itself.
        dismissImmediately()
        listener?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            ResourceUtil.getLayoutId(
                getContext(),
                "gcjoint_sdk_dialog_change_account",
                R.layout.gcjoint_sdk_dialog_change_account
            )
        )
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        titleView = findViewById(
            ResourceUtil.getIdId(
                getContext(),
                "title_dialog",
                R.id.title_dialog
            )
        ) as TextView?
        userIcon = findViewById(
            ResourceUtil.getIdId(
                getContext(),
                "user_icon",
                R.id.user_icon
            )
        ) as RadiusImageView?
        nicknameView = findViewById(
            ResourceUtil.getIdId(
                getContext(),
                "user_nickname",
                R.id.user_nickname
            )
        ) as TextView?
        cancelButton = findViewById(
            ResourceUtil.getIdId(
                getContext(),
                "cancel",
                R.id.cancel
            )
        ) as Button?
        confirmButton = findViewById(
            ResourceUtil.getIdId(
                getContext(),
                "confirm",
                R.id.confirm
            )
        ) as Button?
        val placeholderIcon = ResourceUtil.getDrawableId(
            getContext(),
            "game_sdk_user_local_icon",
            R.drawable.game_sdk_user_local_icon
        )
        // The local copy lets the nullable field be smart-cast for the image load; the placeholder
        // shows while loading and on failure.
        val userIcon = this.userIcon
        if (userIcon != null) {
            ImageLoader.with(getContext()).load(getContext(), session.avatarUrl)
                .placeholder(placeholderIcon).error(placeholderIcon).into(userIcon)
        }
        nicknameView!!.setText(CommonUtils.rewriteUrl(getContext(), session.serviceName))
        cancelButton?.setOnClickListener { handleCancelClick(it) }
        confirmButton?.setOnClickListener { handleConfirmClick(it) }
        // The exposure is reported every time onCreate runs, after the button listeners are
        // attached.
        session.reporter.reportChangeAccountExposure()
    }

    class Builder(
        session: Session,
        private val listener: ConfirmListener
    ) : DialogTask<ChangeAccountDialog>(session, 0) {
        /**
         * The DialogTask context must be set before creation, because a null context throws here.
         */
        override fun createDialog(): ChangeAccountDialog {
            val currentSession = session
            val context = context
            return ChangeAccountDialog(currentSession, context!!, listener)
        }
    }
}
