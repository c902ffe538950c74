package com.hihonor.gamecenter.fallback.core.manager

import privacy.DialogListener
import dialog.SettingListener
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.AnnouncementDialogHelper
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyAgreementDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyUpdateDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.ConfirmationLoginDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.CouponDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.ExitDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.LoginAbnormityDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.NetworkErrorDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.PermissionDescDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameNotificationDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.UnionDialogHelper
import com.hihonor.gamecenter.fallback.core.dialog.business.UpdateDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.fallback.init.ExitCallback
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.DialogActionListener
import dialog.DialogCallback
import dialog.FloatDialogListener
import dialog.SubmitCallback
import listener.ConfirmListener
import privacy.UpdateDialogListener
import session.Session
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's dialogs: each show builds its dialog task and queues it on the session's
 * DialogTaskQueue; a newer task of the same kind cancels the older one.
 */
class FallbackManager(private val session: Session) {

    private val tasks = ConcurrentHashMap<String, DialogTask<*>>()
    private val unionDialogHelper by lazy { UnionDialogHelper(session) }

    // The privacy dialog's listener, kept while the permission description stands in for it.
    var privacyListener: DialogListener? = null
        private set

    private fun enqueue(kind: String, task: DialogTask<*>) {
        SDKLog.i(TAG, "show $kind")
        tasks.put(kind, task)?.cancel()
        task.enqueue(session)
    }

    private fun cancel(kind: String) {
        tasks.remove(kind)?.cancel()
    }

    private fun common(
        kind: String,
        title: Int?,
        message: Int,
        button: Int,
        listener: DialogActionListener
    ) {
        val builder = CommonDialog.CommonDialogBuilder(AppContextHolder.appContext, session)
            .setMessage(message)
            .setButtonText(button)
            .setClickListener(listener)
        title?.let { builder.setTitle(it) }
        enqueue(kind, builder.build())
    }

    // The time-limit dialog of the init chain.
    fun show(listener: DialogActionListener) = showGameTimeOverDialog(listener)

    fun show(exitCallback: ExitCallback) = enqueue(EXIT, ExitDialog.Factory(session, exitCallback))

    /**
     * The sign-in required dialog: code 7009 = not signed in or no real name, others = sign in
     * again. Its button quits the game.
     */
    fun show(code: Int, listener: DialogActionListener) = common(
        LOGIN, if (code == NO_LOGIN_OR_REAL_NAME) R.string.gcjoint_sdk_txt_real_name else R.string.gcjoint_sdk_txt_login_title,
        R.string.gcjoint_sdk_txt_login_message, R.string.game_sdk_quit_game, listener
    )

    /** The sign-in failed dialog: confirm retries the sign-in, cancel quits. */
    fun showConfirmDialog(listener: ConfirmListener) =
        enqueue(LOGIN_CONFIRM, ConfirmationLoginDialog.Builder(session, listener))

    /** The loading shown while the login host is fetched after sign-in; dismissDialog() closes it. */
    fun showDialog() = unionDialogHelper.showLoading()

    /** Activity dialogs may be queued only while the session is live and logged in. */
    fun isAllowDialog(): Boolean = !session.isReleased && session.isPendingClose

    /** The exit dialog's task while it is queued or shown. */
    fun currentDialog(): DialogTask<*>? = tasks[EXIT]?.takeIf { !it.finished }

    fun showPrivacyDialog(listener: DialogListener) {
        privacyListener = listener
        enqueue(PRIVACY, CnPrivacyAgreementDialog.DialogBuilder(session, listener))
    }

    /** The privacy dialog's permission link: the permission description shows in its place. */
    fun showPermissionDesc() = enqueue(PERMISSION, PermissionDescDialog.PermissionDescDialogFactory(session))

    /** The permission description was read: the privacy dialog comes back to its listener. */
    fun dispatch(listener: DialogListener?) {
        listener?.let { showPrivacyDialog(it) }
    }

    fun showUpdateDialog(agreementUpdate: String?, privacyUpdate: String?, listener: UpdateDialogListener) =
        enqueue(PRIVACY_UPDATE, CnPrivacyUpdateDialog.Builder(session, agreementUpdate, privacyUpdate, listener))

    fun showUpdateDialog(autoDismiss: Boolean, appInfo: AppInfoBtoBean?, callback: DialogCallback) {
        lateinit var task: UpdateDialog.Builder
        task = UpdateDialog.Builder(session, appInfo, callback) { task.dialog?.setAutoDismiss(autoDismiss) }
        enqueue(UPDATE, task)
    }

    fun cancelUpdate() {
        cancel(UPDATE)
        cancel(PRIVACY_UPDATE)
    }

    fun rejectAgreement() = cancel(PRIVACY)

    fun showNetworkDialog(listener: SettingListener) =
        enqueue(NETWORK, NetworkErrorDialog.NetworkErrorDialogFactory(session, listener))

    fun showNetworkErrorDialog(listener: DialogActionListener) = common(
        NETWORK, R.string.gcjoint_sdk_txt_network_error, R.string.gcjoint_sdk_txt_network_error_message,
        R.string.gcjoint_sdk_txt_settings, listener
    )

    /** The offer to open Game Center; onShown runs once the dialog is queued. */
    fun showJumpDialog(listener: DialogActionListener, onShown: () -> Unit = {}) {
        common(JUMP, null, R.string.game_sdk_jump_gamecenter_message, R.string.game_sdk_jump_to_gamecenter, listener)
        onShown()
    }

    fun addListener(listener: DialogActionListener, onShown: () -> Unit = {}) = showJumpDialog(listener, onShown)

    fun showGameCenterGuideDialog(listener: DialogActionListener, onShown: () -> Unit) = showJumpDialog(listener, onShown)

    fun showDownloadGameCenterDialog(listener: DialogActionListener, onShown: () -> Unit = {}) {
        common(JUMP, null, R.string.game_sdk_download_gamecenter_message, R.string.game_sdk_download, listener)
        onShown()
    }

    fun showGameOverDialog(listener: DialogActionListener) = common(
        GAME_OVER, R.string.game_sdk_game_over_title, R.string.game_sdk_game_over_message,
        R.string.game_sdk_quit_game, listener
    )

    fun showGameTimeOverDialog(listener: DialogActionListener) = common(
        GAME_OVER, R.string.game_sdk_game_over_title, R.string.game_sdk_game_time_over_message,
        R.string.game_sdk_quit_game, listener
    )

    fun showAgeLimitedDialog(message: String, listener: DialogActionListener) {
        val task = CommonDialog.CommonDialogBuilder(AppContextHolder.appContext, session)
            .setTitle(R.string.game_sdk_game_over_title)
            .setMessage(message)
            .setButtonText(R.string.game_sdk_quit_game)
            .setClickListener(listener)
            .build()
        enqueue(GAME_OVER, task)
    }

    fun showAccountInvalidDialog(callback: DialogCallback) =
        enqueue(ACCOUNT, LoginAbnormityDialog.LoginAbnormityDialogFactory(session, callback))

    fun showRealNameDialog(callback: SubmitCallback) = enqueue(REAL_NAME, RealNameDialog.Builder(session, callback))

    /** Tells the open real-name dialog how its submit ended: "success" or the error message. */
    fun updateSubmitResult(message: String?) {
        (tasks[REAL_NAME]?.dialog as? RealNameDialog)?.onSubmitResult(message)
    }

    fun showRealNameGuideDialog(listener: ConfirmListener) =
        enqueue(REAL_NAME_GUIDE, RealNameNotificationDialog.RealNameNotificationDialogBuilder(session, listener))

    fun showActivityDialog(activities: ArrayList<QuickPayVipHintResp.ActivityInfo>, onDismiss: () -> Unit) =
        enqueue(COUPON, CouponDialog.CouponDialogFactory(session, activities, onDismiss))

    /** Announcements of the game: the listener hears whether any shows, and when they end. */
    fun showFloatDialog(session: Session, listener: FloatDialogListener) =
        AnnouncementDialogHelper(listener).loadAnnouncements(session)

    fun clearFloatDialog() {
        cancel(COUPON)
        cancel(JUMP)
    }

    // On the main thread, where the queue takes the bar and shows it: a bar taken but not yet
    // shown is not missed.
    fun dismissLoading() = ThreadPoolHelper.runOnMain { unionDialogHelper.reset() }

    fun onDialogFinished() = SDKLog.i(TAG, "welcome bar finished")

    /** Ends the welcome bar that showDialog() started. */
    fun dismissDialog() = dismissLoading()

    fun dismissNetworkDialog() = cancel(NETWORK)

    fun cancel() {
        tasks.keys.toList().forEach { cancel(it) }
        dismissLoading()
    }

    fun reset() = cancel()

    fun clearLogin() {
        cancel(ACCOUNT)
        unionDialogHelper.reset()
    }

    fun logout() = clearLogin()

    companion object {
        private const val TAG = "FallbackManager"
        private const val EXIT = "exit"
        private const val PRIVACY = "privacy"
        private const val PERMISSION = "permission"
        private const val PRIVACY_UPDATE = "privacy_update"
        private const val UPDATE = "update"
        private const val NETWORK = "network"
        private const val JUMP = "jump"
        private const val GAME_OVER = "game_over"
        private const val ACCOUNT = "account"
        private const val REAL_NAME = "real_name"
        private const val REAL_NAME_GUIDE = "real_name_guide"
        private const val COUPON = "coupon"
        private const val LOGIN = "login"
        private const val LOGIN_CONFIRM = "login_confirm"
        private const val NO_LOGIN_OR_REAL_NAME = 7009
    }
}
