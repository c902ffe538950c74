/*
 * Shows a full-screen announcement dialog built from a UnionAnnouncements bean: it sizes the image
 * to fit the screen, offers a "hide for N days" checkbox, and routes image taps to a web view,
 * another app or the browser. The constructor binds the content once, while show() and
 * onScreenSizeChanged() recompute the window and image size for the current orientation. The
 * checkbox writes its state back into the shared announcement, which reportHideShield later reads.
 * Every dismissal funnels through tryDismissAndNotify, which tells dismissListener at most once,
 * and never after the full web view took over.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.hihonor.android.app.ActivityManagerEx
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncements
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.DialogActionListener
import dialog.FloatDialogListener
import app.marketing.MarketingInterceptor
import session.Session
import union.store.ShieldHandler
import sdk.util.DeviceUtils2 as CommonUtils

/**
 * 公告dialog，支持开始App和浏览器打开H5
 */
internal class AnnouncementDialog(
    context: Context,
    private val session: Session,
    private val autoDismiss: Boolean,
    private val announcement: UnionAnnouncements,
    private var dismissListener: FloatDialogListener?
) : BaseDialog(context) {

    /**
     * Both views are looked up in bindContent and stay null until then.
     */
    private var announcementImage: ImageView? = null
    private var fullScreenCheckBox: CheckBox? = null

    private val linkHandler = DeepLinkHelper()
    /**
     * Set only when the full web view is launched. This stops tryDismissAndNotify from finishing
     * the listener, because that listener was handed to the web view instead.
     */
    private var navigated = false

    override var useCustomWidth: Boolean = true

    /**
     * Runs once per instance, so the content is bound and the open event reported exactly once per
     * dialog.
     */
    init {
        window?.setBackgroundDrawable(
            context.resources.getDrawable(
                ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent)
            )
        )
        // Outside touches do not close the dialog. It closes through back press, the close button
        // or the link paths, each of which reports its own events.
        setCanceledOnTouchOutside(false)
        bindContent(announcement)
    }

    /**
     * Every dismissal, from any path, also runs the guarded listener notification.
     */
    override fun dismiss() {
        super.dismiss()
        tryDismissAndNotify()
    }

    /**
     * Does not call super. The shield choice is synced before dismissing, and the close is
     * reported afterwards.
     */
    override fun onBackPressed() {
        SDKLog.d(AFD, "back pressed")
        reportHideShield()
        dismiss()
        reportClose()
    }

    /**
     * Re-applies the orientation size so a rotation picks the matching image URL and target
     * dimensions.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        RomUtils.disableFontScaling(context.resources)
        applySizeByOrientation()
    }

    override fun show() {
        super.show()
        setupWindow()
        applySizeByOrientation()
    }

    /**
     * Returns early without touching attributes when the window has no window manager. On API 28+
     * it also lets the layout extend into short-edge cutouts, and the window is then stretched to
     * match the whole screen.
     */
    private fun setupWindow() {
        RomUtils.disableFontScaling(context.resources)
        window?.windowManager ?: return
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = it.attributes
                attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                it.attributes = attributes
                it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
            it.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val attr = it.attributes
            attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr?.height = ViewGroup.LayoutParams.MATCH_PARENT
            attr?.gravity = Gravity.CENTER
            it.attributes = attr
        }
    }

    /**
     * Syncs only when the box is ticked and a hide period exists (shieldLogic > 0). Callers run it
     * before dismiss so the current checkbox state is still in the announcement.
     */
    private fun reportHideShield() {
        if (announcement.isCheck && announcement.shieldLogic > 0) {
            ShieldHandler().syncAnnouncement(announcement.shieldLogic, announcement, session)
        }
    }

    private fun applySizeByOrientation() {
        if (isLandscape()) {
            sizeAnnouncementImage(ANNOUNCEMENT_LANDSCAPE_WIDTH_DP, ANNOUNCEMENT_LANDSCAPE_HEIGHT_DP)
        } else {
            sizeAnnouncementImage(ANNOUNCEMENT_PORTRAIT_WIDTH_DP, ANNOUNCEMENT_PORTRAIT_HEIGHT_DP)
        }
    }

    /**
     * shieldLogic picks the checkbox label: 1 uses a fixed string, while above 1 uses a quantity
     * string with shieldLogic as both the plural count and the format argument (e.g. 3 yields the
     * plural text for 3). A value of 0 or below hides the box.
     */
    private fun bindContent(announcement: UnionAnnouncements) {
        RomUtils.disableFontScaling(context.resources)
        setContentView(
            ResourceUtil.getLayoutId(
                context,
                "gcjoint_sdk_dialog_full_screen_announcement",
                R.layout.gcjoint_sdk_dialog_full_screen_announcement
            )
        )
        announcementImage = findViewById(ResourceUtil.getIdId(context, "iv_dialog_announcement", R.id.iv_dialog_announcement))
        val btnClose: ImageView = findViewById(ResourceUtil.getIdId(context, "iv_dialog_close", R.id.iv_dialog_close))
        fullScreenCheckBox = findViewById(ResourceUtil.getIdId(context, "full_screen_show", R.id.full_screen_show))
        when {
            announcement.shieldLogic == 1 -> {
                fullScreenCheckBox?.visibility = View.VISIBLE
                fullScreenCheckBox?.text =
                    context.resources.getText(ResourceUtil.getStringId(context,"game_sdk_honor_sdk_activity_hide_today",R.string.game_sdk_honor_sdk_activity_hide_today))
            }
            announcement.shieldLogic > 1 -> {
                fullScreenCheckBox?.visibility = View.VISIBLE
                fullScreenCheckBox?.text = context.resources.getQuantityString(
                    ResourceUtil.getPluralsId(context, "game_sdk_honor_sdk_activity_hide_someday", R.plurals.game_sdk_honor_sdk_activity_hide_someday),
                    announcement.shieldLogic,
                    announcement.shieldLogic
                )
            }
            else -> {
                fullScreenCheckBox?.visibility = View.INVISIBLE
            }
        }
        // The initial state comes from the bean, and the listener below writes every change back
        // into that same announcement object.
        fullScreenCheckBox?.isChecked = announcement.isCheck
        fullScreenCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                session.reporter.reportNoticeType(announcement.id.toString(), "3", "1")
            }
            announcement.isCheck = isChecked
        }
        // The checkbox is unchecked after the shield sync, so the bean's isCheck ends up false
        // once the close has been handled.
        btnClose.setOnClickListener {
            reportHideShield()
            dismiss()
            fullScreenCheckBox?.isChecked = false
            reportClose()
        }

        // A null linkURL only logs, with no report. For a URL that isValidUrl accepts, a host
        // priority of 1 opens the full web view and dismisses this dialog, while any other
        // priority opens the dialog web view and leaves this dialog showing. Other links go to
        // routeLink.
        announcementImage?.setOnClickListener {
            announcement.linkURL?.let {
                if (MarketingInterceptor.isValidUrl(it)) {
                    val dialogHostType = getDialogTask()?.priority
                    SDKLog.d(AFD, "setOnClickListener startAct dialogHostType -> $dialogHostType")
                    if (dialogHostType != null && dialogHostType == 1) {
                            // The listener and autoDismiss pass to the web view, and navigated is
                            // set before dismiss() so this dialog does not finish the listener
                            // itself.
                            WebViewActivity.launchWebView(3, it, announcement.subTitle, false, session,
                                dismissListener, autoDismiss, 1)
                            navigated = true
                            session.watchDog.setAutoShow(false)
                            dismiss()
                    } else {
                        WebViewActivity.launchDialogWebView(3, it, announcement.subTitle, session, 0)
                    }
                } else {
                    routeLink(it, announcement.jumpType)
                }
                session.reporter.reportNoticeType(announcement.id.toString(), "4", "1")
            } ?: run {
                SDKLog.d(AFD, "onClick  linkURL is empty")
            }
        }
        session.reporter.reportActivityNotice(announcement.id.toString(), "1")
    }

    private fun reportClose() {
        session.reporter.reportNoticeType(announcement.id.toString(), "2", "1")
    }

    /**
     * When isOneStepAllowed(jumpType) is true, the link, with source info appended, opens via
     * startActivityOneStep from the application context. NEW_TASK is required to start an activity
     * from a non-activity context. A thrown error is only logged, and result 0 is still reported.
     * Otherwise the link opens through openInBrowser and result 1 is reported.
     */
    private fun openContentsLink(link: String, jumpType: Int) {
        if (linkHandler.isOneStepAllowed(jumpType)) {
            dismiss()
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(
                    linkHandler.appendSourceInfo(
                        link,
                        session.defaultKey,
                        "12",
                        "02"
                    )
                )
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            try {
                ActivityManagerEx.startActivityOneStep(AppContextHolder.appContext, intent, 102)
            } catch (throwable: Throwable) {
                SDKLog.e(AFD, "error:${throwable.message}")
            }
            session.reporter.reportResultScene(0, 7)
        } else {
            dismissFromUserClickToJumpToOtherApp()
            openInBrowser(link)
            tryDismissAndNotify()
            session.reporter.reportResultScene(1, 7)
        }
    }

    /**
     * Links containing the contents scheme open directly when isGameCenterInstalled is true. If
     * not, a jump dialog appears while this dialog stays open, and only its confirm action
     * dismisses and notifies. Every other link opens through openInBrowser.
     */
    private fun routeLink(link: String, jumpType: Int) {
        when {
            link.contains("gamecenter://contents") -> {
                if (CommonUtils.isGameCenterInstalled()) {
                    openContentsLink(link, jumpType)
                } else {
                    session.manager.showJumpDialog(object : DialogActionListener {
                        override fun onConfirm(dialog: CommonDialog) {
                            dialog.dismiss()
                            dismissFromUserClickToJumpToOtherApp()
                            session.updateHelperOther.update(session.sessionId)
                            tryDismissAndNotify()
                            session.reporter.reportPopupClickType("32", "1")
                        }

                        override fun onCancel() {
                            session.reporter.reportPopupClickType("32", "3")
                        }

                        override fun onClose() {
                            session.reporter.reportPopupClickType("32", "4")
                        }
                    }) { }
                    session.reporter.reportPopupClick("32")
                }
            }
            else -> {
                dismissFromUserClickToJumpToOtherApp()
                tryDismissAndNotify()
                openInBrowser(link)
            }
        }
    }

    private fun openInBrowser(link: String) {
        linkHandler.openDeepLink(
            link,
            session,
            "12",
            "02"
        )
    }

    /**
     * The listener is cleared after the first call, so repeated calls (dismiss plus an explicit
     * call) notify at most once. Nothing is sent when autoDismiss is false or navigated is true.
     */
    private fun tryDismissAndNotify() {
        if (autoDismiss && !navigated) {
            SDKLog.i("sdkInit", "AFD dismiss ")
            dismissListener?.onFinish()
            dismissListener = null
        }
    }

    /**
     * The target size is used unchanged when it fits the screen minus margins (and minus 40dp when
     * the checkbox is visible). Otherwise it is scaled to the limiting side with its aspect ratio
     * kept. Example: at 1px per dp with a 300x600 screen and a visible checkbox, the container is
     * 252x488. Portrait 280x375 does not fit, and since the ratio 0.747 is greater than 0.516, the
     * width becomes 252 and the height 252/280*375 = 337.
     */
    private fun sizeAnnouncementImage(widthDp: Int, heightDp: Int) {
        val containerWidth = getScreenWidth() - CommonUtils.dpToPx(ANNOUNCEMENT_MARGIN_HORIZONTAL_DP)
        var containerHeight =
            getScreenHeight() - CommonUtils.dpToPx(ANNOUNCEMENT_MARGIN_VERTICAL_DP)
        if (fullScreenCheckBox?.visibility == View.VISIBLE) {
            containerHeight -= CommonUtils.dpToPx(40)
        }
        val imageWidth: Int
        val imageHeight: Int
        if (containerWidth < CommonUtils.dpToPx(widthDp) || containerHeight < CommonUtils.dpToPx(heightDp)) {
            val containerRatio = containerWidth.toFloat() / containerHeight.toFloat()
            val targetRatio = widthDp.toFloat() / heightDp.toFloat()
            when {
                targetRatio > containerRatio -> {
                    imageWidth = containerWidth
                    imageHeight = (containerWidth.toFloat() / widthDp.toFloat() * heightDp.toFloat()).toInt()
                }
                targetRatio < containerRatio -> {
                    imageHeight = containerHeight
                    imageWidth = (containerHeight.toFloat() / heightDp.toFloat() * widthDp.toFloat()).toInt()
                }
                else -> {
                    imageWidth = minOf(CommonUtils.dpToPx(widthDp), containerWidth)
                    imageHeight = minOf(CommonUtils.dpToPx(heightDp), containerHeight)
                }
            }
        } else {
            imageWidth = CommonUtils.dpToPx(widthDp)
            imageHeight = CommonUtils.dpToPx(heightDp)
        }
        // Landscape uses horizonImageURL and portrait uses imageURL, with the default image shown
        // while loading and on error.
        val imageUrl = when {
            isLandscape() -> announcement.horizonImageURL
            else -> announcement.imageURL
        }
        val params = announcementImage?.layoutParams
        params?.width = imageWidth
        params?.height = imageHeight
        announcementImage?.layoutParams = params
        announcementImage?.let {
            ImageLoader.with(it.context).load(it.context, imageUrl)
                .placeholder(ImageLoader.DEFAULT_IMAGE)
                .error(ImageLoader.DEFAULT_IMAGE)
                .into(it)
        }
    }

    /**
     * createDialog needs the task's context to be set, because the !! throws NullPointerException
     * otherwise.
     */
    internal class Builder(
        session: Session,
        private val autoDismiss: Boolean,
        private val announcement: UnionAnnouncements,
        private val dismissListener: FloatDialogListener?
    ) : DialogTask<AnnouncementDialog>(session, 0) {
        override fun createDialog(): AnnouncementDialog {
            return AnnouncementDialog(
                context!!, session,
                autoDismiss, announcement, dismissListener
            )
        }
    }

    companion object {
        private const val AFD = "AFD"

        /**
         * The portrait and landscape pairs are target image sizes in dp, scaled down by
         * sizeAnnouncementImage when they do not fit.
         */
        private const val ANNOUNCEMENT_PORTRAIT_WIDTH_DP = 280

        private const val ANNOUNCEMENT_PORTRAIT_HEIGHT_DP = 375

        private const val ANNOUNCEMENT_LANDSCAPE_WIDTH_DP = 445

        private const val ANNOUNCEMENT_LANDSCAPE_HEIGHT_DP = 226

        /**
         * These are total margins subtracted from the screen width and height, not per-side
         * values.
         */
        private const val ANNOUNCEMENT_MARGIN_HORIZONTAL_DP = 48

        private const val ANNOUNCEMENT_MARGIN_VERTICAL_DP = 72
    }
}
