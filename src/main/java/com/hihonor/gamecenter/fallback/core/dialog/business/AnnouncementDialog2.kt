/*
 * Shows one announcement as a dialog and routes the user's choice. setupViews picks a centered
 * layout for landscape or large screens and a bottom layout otherwise, then binds the title,
 * cover, optional hide checkbox, scroll mask and click handlers. Clicking the button or cover
 * sends the link to a web view, a one-step app launch or a deep link. Closing by button or back
 * syncs the shield setting when the box is ticked, dismisses and reports. Every dismiss tries to
 * notify the float dialog listener, which fires at most once and never after a full web view jump.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import union.store.ShieldHandler
import com.hihonor.android.app.ActivityManagerEx
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncements
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils as FontUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.fallback.core.widgets.RadiusImageView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.DeviceUtils2 as CommonUtils
import dialog.DialogActionListener
import dialog.FloatDialogListener
import app.marketing.MarketingInterceptor
import session.Session

/**
 * The listener is stored as dismissWithoutJumpCallback, and dismissFloatDialog decides whether
 * dismissal should notify it.
 */
class AnnouncementDialog2(
    context: Context,
    private val session: Session,
    private val dismissFloatDialog: Boolean,
    private val unionAnnouncements: UnionAnnouncements,
    listener: FloatDialogListener?
) : BaseDialog(context) {
    /**
     * Kept so that close, back and a later setupViews call can remove the exact instance that was
     * registered on the decor view.
     */
    private  var gradationLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Looked up again on every setupViews call, because setContentView replaces the whole view
     * tree.
     */
    private var coverImageView: RadiusImageView? = null
    private var maxHeightScrollView: MaxHeightScrollView? = null
    private var maskViewGradation: View? = null //渐变遮罩
    private var checkBox: CheckBox? = null
    /**
     * Set to null after onFinish, so repeated dismiss paths cannot call it twice.
     */
    private var dismissWithoutJumpCallback: FloatDialogListener?
    private var isJumped = false
    /**
     * Written by setupViews and read by initCoverView and updateScrollViewMaxHeight, so setupViews
     * has to run before either of them.
     */
    private var isHorizontal = false
    private val deepLinkHelper = DeepLinkHelper()
    /**
     * Backing value for horizontalWidth, starting at 484 until the base class assigns another.
     */
    private var width = 484

    init{

        window?.setBackgroundDrawable(
            context.resources
                .getDrawable(
                    ResourceUtil.getColorId(
                        context,
                        "game_sdk_transparent",
                        com.hihonor.gamecenter.gamesdk.sdk.aar.R.color.game_sdk_transparent
                    )
                )
        )
        // With outside taps ignored, the dialog only closes through close, back or link handling,
        // and each of these runs its own report and callback steps.
        setCanceledOnTouchOutside(false)
        this.dismissWithoutJumpCallback = listener

        // Views are bound in the constructor, so reportActivityNotice already fires at
        // construction and fires again on each screen size change.
        setupViews(unionAnnouncements)
    }

    override var horizontalWidth: Int
        get() = width
        set(value) {
            width = value
        }

    override fun dismiss() {
        super.dismiss()
        // Every close path goes through dismiss, so the float listener is notified no matter how
        // the dialog ends, unless a web view jump already took it over.
        dismissFloatDialogWithoutJump()
    }



    override fun onBackPressed() {
        SDKLog.d("AND", "back pressed")
        gradationLayoutListener?.let {
            window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        // Unlike the close button, back leaves the checkbox as it is after syncing.
        applyAnnouncementShieldLogic()
        dismiss()
        reportClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window flags are only applied once the window is attached to a window manager.
        if (window?.windowManager != null) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window?.attributes
                if (null != lp) {
                    // From API 28 on, this lets the dialog draw into the display cutout area at
                    // the short edges.
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                window?.attributes = lp
                window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
            setWindowConfig(window)
        }
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        FontUtils.disableFontScaling(context.resources)
        // A size or fold change may call for the other layout, so the whole view tree is rebuilt,
        // then the cover and scroll height are recomputed against the new window width.
        setupViews(unionAnnouncements)
        initCoverView()
        updateScrollViewMaxHeight()
    }

    override fun show() {
        // On first show, super.show() runs onCreate and setWindowConfig; cover sizing reads the
        // window width, so it must come after.
        super.show()
        FontUtils.disableFontScaling(context.resources)
        initCoverView()
        updateScrollViewMaxHeight()
    }

    private fun updateGradationView(show: Boolean) {
        if (show) {
            maskViewGradation?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the mask's layout space, so the content does not
            // shift when it toggles.
            maskViewGradation?.visibility = View.INVISIBLE
        }
    }

    /**
     * 屏蔽逻辑
     */
    private fun applyAnnouncementShieldLogic() {
        // Syncs only when the user left the box ticked and shieldLogic is positive; shieldLogic
        // itself is passed to syncAnnouncement.
        if (unionAnnouncements.isCheck) {
            if (unionAnnouncements.shieldLogic > 0) {
                ShieldHandler()
                    .syncAnnouncement(unionAnnouncements.shieldLogic, unionAnnouncements, session)
            }
        }
    }

    private fun updateScrollViewMaxHeight() {
        // Example: portrait with the checkbox visible gives 54 + 36 = 90; horizontal without the
        // checkbox gives 50.
        var padding = 54
        if (isHorizontal) {
            padding = 50
        }
        val isSwitchButtonVisible = checkBox?.visibility == View.VISIBLE
        if (isSwitchButtonVisible) {
            padding += 36
        }
        this.maxHeightScrollView?.updateMaxHeight(isHorizontal, padding)
    }

    private fun initCoverView() {
        val imageUrl: String?
        val imageHeight: Int
        // Example: a window width of 1080 px at density 3 loses 144 px, leaving 936; the
        // horizontal height is 936*9/27 = 312 and the portrait height is 936*9/21 = 401 after
        // integer division.
        val availableWidth = (this.window?.attributes?.width ?: 0) - CommonUtils.dpToPx(48)
        if (isHorizontal) {
            imageHeight = availableWidth * 9 / 27
            imageUrl = unionAnnouncements.horizonImageURL
        } else {
            imageHeight = availableWidth * 9 / 21
            imageUrl = unionAnnouncements.imageURL
        }
        val layoutParams = coverImageView?.layoutParams
        layoutParams?.height = imageHeight
        coverImageView?.layoutParams = layoutParams

        // The same default image is shown while loading and when loading fails.
        coverImageView?.let {
            ImageLoader.with(it.context)
                .load(it.context, imageUrl)
                .placeholder(ImageLoader.DEFAULT_IMAGE)
                .error(ImageLoader.DEFAULT_IMAGE)
                .into(it)
        }
    }

    private fun setupViews(unionAnnouncements: UnionAnnouncements) {
        if (this.window?.windowManager != null) {

            // This local shadows the field, which is only updated inside the branches. If no
            // window manager is present, no content view is set and the field keeps its earlier
            // value.
            val isHorizontal = isLandscape() || DeviceUtils2.isFoldableOrLarge()
            if (isHorizontal) {
                this.isHorizontal = true
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_item_announcements_center",
                        R.layout.gcjoint_sdk_item_announcements_center
                    )
                )
                window?.setGravity(Gravity.CENTER)
            } else {
                this.isHorizontal = false
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_item_announcements",
                        R.layout.gcjoint_sdk_item_announcements
                    )
                )
                window?.setGravity(Gravity.BOTTOM)
            }
        }

        val titleView = this.findViewById<TextView>(ResourceUtil.getIdId(context, "tv_title", R.id.tv_title))
        coverImageView = this.findViewById(ResourceUtil.getIdId(context, "iv_cove", R.id.iv_cove))
        val listenBt = this.findViewById<Button>(ResourceUtil.getIdId(context, "btn_participate", R.id.btn_participate))
        val closeView = this.findViewById<ImageView>(ResourceUtil.getIdId(context, "iv_dialog_close", R.id.iv_dialog_close))
        checkBox = this.findViewById(ResourceUtil.getIdId(context, "cb_not_show", R.id.cb_not_show))

        val shieldLogic = unionAnnouncements.shieldLogic

        // When shieldLogic is 1, a fixed string is used. When it is above 1, the plural form takes
        // shieldLogic as both the count and the format argument. When it is 0 or below, the box is
        // GONE, which also drops the extra 36 from the scroll height.
        if (shieldLogic == 1) {
            checkBox?.visibility = View.VISIBLE
            checkBox?.text = context.resources.getText(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_honor_sdk_activity_hide_today",
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_honor_sdk_activity_hide_today
                )
            )
        } else if (shieldLogic > 1) {
            checkBox?.visibility = View.VISIBLE
            checkBox?.text = context.resources.getQuantityString(ResourceUtil.getPluralsId(context,
                "game_sdk_honor_sdk_activity_hide_someday",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.plurals.game_sdk_honor_sdk_activity_hide_someday),  unionAnnouncements.shieldLogic
                , unionAnnouncements.shieldLogic)
        } else {
            checkBox?.visibility = View.GONE
        }

        // The state is restored before the listener is attached, so restoring it neither reports
        // nor writes isCheck.
        checkBox?.isChecked = unionAnnouncements.isCheck
        checkBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                // Only ticking the box is reported, but isCheck follows both directions, and
                // applyAnnouncementShieldLogic reads it.
                session.reporter.reportNoticeType(unionAnnouncements.id.toString(), "3", "2")
            }
            this.unionAnnouncements.isCheck = isChecked
        }

        bindScrollEvent()
        titleView?.text = unionAnnouncements.contentName

        // 动态调整按钮高度
        gradationLayoutListener?.let {
            // Removes the adjuster from an earlier setupViews call, so only one is registered, and
            // it points at the current button.
            window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        gradationLayoutListener = ButtonHeightAdjuster(listenBt, this)
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(gradationLayoutListener)


        closeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gradationLayoutListener?.let {
                    SDKLog.d("AND","removeOnGlobalLayoutListener -> $it")
                    window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
                }

                // This must run before the checkbox is unticked below: unticking fires the change
                // listener and sets isCheck to false, so the reverse order would never sync.
                applyAnnouncementShieldLogic()
                dismiss()
                checkBox?.isChecked = false
                reportClose()
            }
        })

        // The button and the cover run the same handler and differ only in the type code they
        // report.
        listenBt?.setOnClickListener(View.OnClickListener {
            handleAnnouncementClick(unionAnnouncements)
            session.reporter.reportNoticeType(unionAnnouncements.id.toString(), "1", "2")
        })

        coverImageView?.setOnClickListener(View.OnClickListener {
            handleAnnouncementClick(unionAnnouncements)
            session.reporter.reportNoticeType(unionAnnouncements.id.toString(), "4", "2")
        })

        // Reports the announcement as shown each time the views are bound.
        session.reporter.reportActivityNotice(unionAnnouncements.id.toString(), "2")

    }

    private fun reportClose(){
        session.reporter.reportNoticeType(unionAnnouncements.id.toString(), "2", "2")
    }

    /**
     * A null link only logs. A URL that passes isValidUrl opens a web view. Any other link goes to
     * handleLink together with jumpType.
     */
    private fun handleAnnouncementClick(unionAnnouncements: UnionAnnouncements) {
        val linkUrl = unionAnnouncements.linkURL
        if (linkUrl != null) {
            if (MarketingInterceptor.isValidUrl(linkUrl)) {
                val dialogTask = this.getDialogTask()
                val dialogHostType = dialogTask?.priority
                SDKLog.d("AND","setOnClickListener startAct dialogHostType -> $dialogHostType")
                // When the task priority is missing or not 1, the dialog web view opens and this
                // dialog stays up. When it is 1, the full web view takes the listener and this
                // dialog closes.
                if (dialogHostType == null || dialogHostType != 1) {
                    WebViewActivity
                        .launchDialogWebView(
                            4,
                            linkUrl,
                            unionAnnouncements.subTitle,
                            session,
                            0
                        )
                } else {
                    WebViewActivity
                        .launchWebView(
                            4, linkUrl,
                            unionAnnouncements.subTitle,
                            session = session,
                            floatDialogListener = dismissWithoutJumpCallback,
                            isLastDialog = dismissFloatDialog,
                            dialogHostType = 1
                        )
                    // Set before dismiss, so dismissFloatDialogWithoutJump skips the listener that
                    // launchWebView now owns.
                    this.isJumped = true
                    // Turns off auto-show on the session watchDog before this dialog closes for
                    // the full web view.
                    session.watchDog.setAutoShow(false)
                    dismiss()
                }
            } else {
                handleLink(linkUrl, unionAnnouncements.jumpType)
            }
        } else {
            SDKLog.e("AND","onClick  linkURL is empty")
        }
    }

    private fun bindScrollEvent() {
        // The scroll view and mask are looked up from the current content view, so a rebuilt
        // layout binds fresh instances.
        maxHeightScrollView = this.findViewById(ResourceUtil.getIdId(context, "scrollview", R.id.scrollview))
        maskViewGradation = this.findViewById(ResourceUtil.getIdId(context, "bottom_gradation", R.id.bottom_gradation))

        // The mask shows while content is scrolled or more lies below, and it hides once the
        // bottom is reached.
        maxHeightScrollView?.setOnScrollListener(object : MaxHeightScrollView.ScrollListener {
            override fun onScrolled(deltaY: Int) {
                updateGradationView(true)
            }

            override fun onScrollToBottom() {
                updateGradationView(false)
            }

            override fun onCanScrollDown(canScrollDown: Boolean) {
                updateGradationView(canScrollDown)
            }
        })
    }

    private fun handleLink(linkUrl: String, jumpType: Int) {
        // Links containing this scheme need CommonUtils.isGameCenterInstalled; if it is true,
        // jumpToApp handles them. Otherwise a DialogActionListener is added to session.manager,
        // and its confirm, cancel and close outcomes each report under popup code "31".
        if (linkUrl.contains("gamecenter://contents")) {
            val isGameCenterInstalled = CommonUtils.isGameCenterInstalled()
            if (isGameCenterInstalled) {
                jumpToApp(linkUrl, jumpType)
            }else{
                session.manager.addListener(object : DialogActionListener{
                    override fun onConfirm(dialog: CommonDialog) {
                        dialog.dismiss()
                        // On confirm, the passed dialog is closed, this one is closed too, the
                        // update runs with the session id, and the float listener is notified.
                        dismissFromUserClickToJumpToOtherApp()
                        session.updateHelperOther.update(session.sessionId)
                        dismissFloatDialogWithoutJump()
                        session.reporter.reportPopupClickType("31","1")
                    }

                    override fun onCancel() {
                        session.reporter.reportPopupClickType("31","3")
                    }

                    override fun onClose() {
                        session.reporter.reportPopupClickType("31","4")
                    }
                }) { }
                session.reporter.reportPopupClick("31")
            }
        } else {
            // Any other link closes this dialog, notifies the listener, and opens through
            // DeepLinkHelper with source values "12" and "01".
            dismissFromUserClickToJumpToOtherApp()
            dismissFloatDialogWithoutJump()
            openDeepLink(linkUrl)
        }
    }

    private fun jumpToApp(linkUrl: String, jumpType: Int) {
        // When isOneStepAllowed(jumpType) is true, the link is launched directly and scene result
        // 0 is reported. When it is false, DeepLinkHelper opens the link and result 1 is reported.
        if (deepLinkHelper.isOneStepAllowed(jumpType)) {
            // isJumped is still false here, so this dismiss also notifies the float listener.
            dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            val jumpUrl = deepLinkHelper.appendSourceInfo(
                linkUrl,
                session.defaultKey,
                "12",
                "01"
            )

            intent.setData(Uri.parse(jumpUrl))

            // NEW_TASK is needed because the start uses the application context rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A failed launch is only logged; result scene 0 is still reported after it.
            try {
                ActivityManagerEx.startActivityOneStep(
                    AppContextHolder.getAppContext(),
                    intent,
                    102
                )
            } catch (e: Throwable) {
                SDKLog.e("AND","error:${e.message}")
            }
            session.reporter.reportResultScene(
                0,
                7
            )
        } else {
            dismissFromUserClickToJumpToOtherApp()
            openDeepLink(linkUrl)
            dismissFloatDialogWithoutJump()
            session.reporter.reportResultScene(
                1,
                7
            )
        }
    }

    private fun openDeepLink(linkUrl: String) {
        deepLinkHelper.openDeepLink(
            linkUrl,
            session,
            "12",
            "01"
        )
    }

    private fun dismissFloatDialogWithoutJump() {
        // Needs dismissFloatDialog true and no web view jump. Because the callback is cleared,
        // whichever of the several dismiss paths reaches here first is the one that fires it.
        if (dismissFloatDialog && !isJumped) {
            SDKLog.i("sdkInit","AnnouncementNormalDialog dismiss ")
            if (dismissWithoutJumpCallback != null) {
                dismissWithoutJumpCallback?.onFinish()
                dismissWithoutJumpCallback = null
            }
        }
    }

    /**
     * 适配不同按钮高度
     */
    class ButtonHeightAdjuster(
        private val button: Button,
        private val dialog: AnnouncementDialog2
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Gives the button a fixed height when layout measured it as zero. The listener stays
            // registered, so this check runs on every layout pass until the close button or back
            // removes it.
            if (button.measuredHeight == 0 || button.height == 0) {
                val layoutParams = button.layoutParams
                layoutParams.height =
                    dialog.context.resources.getDimensionPixelSize(
                        ResourceUtil.getDimenId(
                            dialog.context,
                            "game_sdk_dialog_btn_height_long_shadow",
                            com.hihonor.gamecenter.gamesdk.sdk.aar.R.dimen.game_sdk_dialog_btn_height_long_shadow
                        )
                    )
                // Assigning layoutParams requests a new layout, so the next pass sees a nonzero
                // height and skips this branch.
                button.layoutParams = layoutParams
            }
        }
    }

    class Builder : DialogTask<AnnouncementDialog2> {
        /**
         * Holds the dismissFloatDialog flag that is passed on to the dialog.
         */
        private var str: Boolean
        private val unionAnnouncements: UnionAnnouncements
        private val dismissWithoutJumpCallback: FloatDialogListener?

        constructor(
            session: Session,
            dismissFloatDialog: Boolean,
            unionAnnouncements: UnionAnnouncements,
            floatDialogListener: FloatDialogListener?,
        ) : super(
            session,
            0
        ) {
            this.str = dismissFloatDialog
            this.unionAnnouncements = unionAnnouncements
            this.dismissWithoutJumpCallback = floatDialogListener
        }

        /**
         * Uses the DialogTask context with !!, which throws if no context has been set before the
         * dialog is created.
         */
        override fun createDialog(): AnnouncementDialog2 {
            return AnnouncementDialog2(
                context!!,
                session,
                str,
                unionAnnouncements,
                dismissWithoutJumpCallback
            )
        }
    }

    companion object
}
