/*
 * Shows a network error dialog that the user cannot cancel, with a settings button and a close
 * icon. It reports to the session which way the dialog was closed and tells the SettingListener.
 * Each button sets actionTaken before it acts. The dismiss override then reports the "4" code only
 * when the dialog closed without either button, and it calls onDialogDismiss on every dismiss. The
 * nested factory builds the dialog for DialogTask from the task's context.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import dialog.SettingListener
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import session.Session

internal class NetworkErrorDialog(
    context: Context,
    private val session: Session,
    private val settingListener: SettingListener
) : BaseDialog(context) {

    /**
     * Either button sets this before acting, so dismiss() can tell a button close from any other
     * close.
     */
    private var actionTaken = false

    private lateinit var settingButton: Button
    private lateinit var closeButton: ImageView

    init {
        window?.setBackgroundDrawable(
            context.getDrawable(
                ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent)
            )
        )
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_network_error", R.layout.gcjoint_sdk_dialog_network_error))
        // Back presses and outside touches do not close the dialog, so it closes only through
        // dismiss().
        setCancelable(false)
        settingButton = findViewById(ResourceUtil.getIdId(context, "go_setting", R.id.go_setting))
        closeButton = findViewById(ResourceUtil.getIdId(context, "iv_cancel", R.id.iv_cancel))

        // This does not dismiss the dialog itself; any closing is left to the listener.
        settingButton.setOnClickListener {
            session.reportInfo.reportPopupClickType("38", "1")
            actionTaken = true
            settingListener.onSettingClick()
        }
        // Because actionTaken is already true when dismiss() runs, a close-icon tap reports only
        // "3", not "4" as well.
        closeButton.setOnClickListener {
            session.reportInfo.reportPopupClickType("38", "3")
            actionTaken = true
            dismiss()
        }
    }

    /**
     * The "4" report is skipped after a button tap, but onDialogDismiss is called every time.
     */
    override fun dismiss() {
        super.dismiss()
        if (!actionTaken) {
            session.reportInfo.reportPopupClickType("38", "4")
        }
        settingListener.onDialogDismiss()
    }

    internal class NetworkErrorDialogFactory(
        session: Session,
        private val settingListener: SettingListener
    ) : DialogTask<NetworkErrorDialog>(session, 0) {
        override fun createDialog(): NetworkErrorDialog {
            // The !! throws if the task has no context when it creates the dialog.
            return NetworkErrorDialog(context!!, session, settingListener)
        }
    }
}
