package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager.LayoutParams
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import dialog.DialogActionListener
import dialog.FloatDialogListener
import com.hihonor.android.app.ActivityManagerEx
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.UnionActivities
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.DeviceUtils2 as CommonUtils
import app.marketing.MarketingInterceptor
import session.Session
import union.store.ShieldHandler

@SuppressLint("InflateParams")
class UnionActivityDialog(
    context: Context,
    session: Session,
    isLastDialog: Boolean,
    mUnionActivity: UnionActivities,
    mOnFloatDialogListener: FloatDialogListener,
) : BaseDialog(context) {
    /**
     * Session that supplies the report manager, watch dog, dialog helper and default key used by
     * the click, close and link handlers.
     */
    private val session: Session
    /**
     * Receives onFinish exactly where the last dialog in a chain ends without a jump. It is also
     * handed to the full web view when a link opens that way.
     */
    private var floatDialogListener: FloatDialogListener
    private val unionActivity: UnionActivities
    /**
     * Global layout listener on the decor view that forces the button height. It is kept in a
     * field so setupViews, the close icon and the back handler can remove the same instance.
     */
    private var gradationLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * True when the centered layout is inflated (landscape, foldable or large screen). It selects
     * the cover ratio, the cover URL and the reserved scroll height.
     */
    private var isCenterLayout = false
    private var coverImage: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var closeIcon: ImageView? = null
    private var customButton: Button? = null
    private var scrollView: MaxHeightScrollView? = null
    private var bottomGradation: View? = null
    /**
     * Set before dismiss on the close icon and back paths so notifyIfLast skips onFinish.
     * handleDismissResult then makes that call instead.
     */
    private var closedByCancel = false
    private var hasJumped = false // 标记后续弹窗是否已拉起/展示
    /**
     * When true, this dialog ends the chain, so closing it without a jump calls
     * floatDialogListener.onFinish.
     */
    private val isLastDialog: Boolean
    private var hideTodayCheckBox: CheckBox? = null
    /**
     * Shared helper for one-step checks, source tagging and deep-link opening in openIntentLink
     * and openExternalLink.
     */
    private val linkHelper = DeepLinkHelper()
    /**
     * Overrides the width value declared in BaseDialog for this dialog.
     */
    override var horizontalWidth: Int = 484

    init {
        window?.setBackgroundDrawable(
            context.resources.getDrawable(
                ResourceUtil.getColorId(
                    context,
                    "game_sdk_transparent",
                    R.color.game_sdk_transparent,
                ),
            ),
        )
        // Outside touches and the system cancel path are turned off. Closing goes through the
        // close icon, the overridden back handler or a link action.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The fields are assigned before setupViews because it reads this.unionActivity and
        // session for the checkbox, the clicks and the show report.
        this.session = session
        this.isLastDialog = isLastDialog
        this.unionActivity = mUnionActivity
        this.floatDialogListener = mOnFloatDialogListener
        setupViews(unionActivity)
    }

    override fun dismiss() {
        // The base dismiss runs first; notifyIfLast then decides from closedByCancel and hasJumped
        // whether to call onFinish. Every dismiss path passes through here.
        super.dismiss()
        notifyIfLast()
    }

    override fun onBackPressed() {
        SDKLog.d("ANCD", "back pressed")
        // The layout listener is detached before closing so it no longer fires on the decor view.
        // Any failure during removal is only logged.
        if (window?.decorView != null && gradationLayoutListener != null) {
            SDKLog.d("ANCD", "remove layout listener")
            try {
                window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(gradationLayoutListener)
            } catch (e: Exception) {
                SDKLog.d("ANCD", "exception:" + e.message)
            }
        }
        // Marks a user cancel so the dismiss below skips onFinish. handleDismissResult then syncs
        // the shield choice and calls onFinish itself if this is the last dialog and no jump
        // happened.
        closedByCancel = true
        dismiss()
        handleDismissResult()
        reportClose()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowManager = window?.windowManager
        if (windowManager != null) {
            windowManager.defaultDisplay
            // The current attributes are kept in lp and written back after the width and
            // setWindowConfig changes.
            val lp: LayoutParams? = window?.attributes
            window?.addFlags(67108864)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the window may extend into the short-edge display cutout and is laid
                // out in the full screen.
                val lp2 = if (window != null) window!!.attributes else null
                if (lp2 != null) {
                    lp2.layoutInDisplayCutoutMode =
                        LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                window?.attributes = lp2
                window?.addFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            }
            // The width becomes MATCH_PARENT, which is negative. updateCoverImage therefore falls
            // back to the display width rather than this value.
            if (lp != null) lp.width = LayoutParams.MATCH_PARENT
            setWindowConfig(window)
            window?.attributes = lp
        }
    }

    /**
     * Orientation or size changes can switch between the bottom and centered layouts, so the
     * content view is inflated again. The cover and scroll limits are then recomputed for the new
     * views. Each rebuild also sends the show report again.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        RomUtils.disableFontScaling(context.resources)
        setupViews(unionActivity)
        updateCoverImage()
        updateScrollMaxHeight()
    }

    public override fun show() {
        // Font scaling is disabled after the base show, and the cover and scroll sizes are
        // computed once the window exists.
        super.show()
        RomUtils.disableFontScaling(context.resources)
        updateCoverImage()
        updateScrollMaxHeight()
    }

    /**
     * 控制灰色阴影
     */
    private fun updateGradationView(visible: Boolean) {
        if (visible) {
            bottomGradation?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so hiding the shadow keeps its space and the content
            // does not shift.
            bottomGradation?.visibility = View.INVISIBLE
        }
    }

    private fun updateCoverImage() {
        val lp: LayoutParams? =
            if (window != null) window!!.attributes else null
        // A positive attribute width is used when set; otherwise the display width is. For
        // example, with MATCH_PARENT the width falls back to widthPixels, say 1080.
        val screenWidth = if (lp != null && lp.width > 0) lp.width else context.resources.displayMetrics.widthPixels
        var coverHeight: Int
        val coverUrl: String?
        if (this.isCenterLayout) {
            // Centered layout: with a width of 1080 and dpToPx(48) of 144, the height is (1080 -
            // 144) * 9 / 27 = 312 with integer division.
            coverHeight = ((screenWidth - CommonUtils.dpToPx(48)) * 9) / 27
            coverUrl = unionActivity.horizonImageURL
        } else {
            // Bottom layout: the same 936 * 9 / 21 gives 401, since integer division drops the
            // fraction.
            coverHeight = ((screenWidth - CommonUtils.dpToPx(48)) * 9) / 21
            coverUrl = unionActivity.imageURL
        }
        val coverParams = coverImage?.layoutParams
        coverParams?.height = coverHeight
        coverImage?.layoutParams = coverParams
        val v = coverImage
        if (v != null) {
            // The placeholder and error image are the same default, so a null or failing URL still
            // shows the default picture.
            ImageLoader.with(v.context).load(context, coverUrl)
                .placeholder(ImageLoader.DEFAULT_IMAGE)
                .error(ImageLoader.DEFAULT_IMAGE)
                .into(v)
        }
    }

    private fun updateScrollMaxHeight() {
        // The reserved height depends on the layout: 50 for centered and 54 for bottom. A visible
        // checkbox adds 36, giving 86 or 90.
        var reservedHeight = if (isCenterLayout) 50 else 54
        val noticeVisible =
            hideTodayCheckBox != null && hideTodayCheckBox!!.visibility == View.VISIBLE
        if (noticeVisible) {
            reservedHeight += 36
        }
        this.scrollView?.updateMaxHeight(isCenterLayout, reservedHeight)
    }

    /**
     * 处理后续逻辑
     */
    private fun handleDismissResult() {
        // The shield choice is synced only when the box is checked and shieldLogic is positive,
        // which are the only cases where the checkbox is shown.
        if (unionActivity.isCheck && unionActivity.shieldLogic > 0) {
            ShieldHandler()
                .syncActivity(unionActivity, session)
        }
        // onFinish is skipped if a link already handed the chain to a web view (hasJumped).
        if (isLastDialog && !hasJumped) {
            floatDialogListener.onFinish()
        }
    }

    private fun reportClose() {
        session.reportManager.reportActivityClick("2",
            unionActivity.id ?: "", "1")
    }

    /**
     * 屏幕方向切换，UI需要重新初始化
     */
    private fun setupViews(unionActivity: UnionActivities) {
        // With no window manager, no content view is set, but the view lookups below still run.
        if (window?.windowManager != null) {
            // Landscape, foldable or large screens use the centered layout; every other case uses
            // the bottom sheet layout.
            if (isLandscape() || DeviceUtils2.isFoldableOrLarge()) {
                isCenterLayout = true
                val layoutInflater = LayoutInflater.from(context)
                setContentView(
                    layoutInflater.inflate(
                        ResourceUtil.getLayoutId(
                            context, "gcjoint_sdk_item_coustom_activities_center",
                            R.layout.gcjoint_sdk_item_coustom_activities_center
                        ), null
                    )
                )
                SDKLog.d("ANCD", "center")
                window?.setGravity(Gravity.CENTER)
            } else {
                isCenterLayout = false
                val layoutInflater = LayoutInflater.from(context)
                setContentView(
                    layoutInflater.inflate(
                        ResourceUtil.getLayoutId(
                            context,
                            "gcjoint_sdk_item_coustom_activities",
                            R.layout.gcjoint_sdk_item_coustom_activities
                        ),
                        null
                    )
                )
                SDKLog.d("ANCD", "bottom")
                window?.setGravity(Gravity.BOTTOM)
            }
        }
        titleView = findViewById(
            ResourceUtil.getIdId(context, "tv_title", R.id.tv_title)
        )
        subTitleView = findViewById(
            ResourceUtil.getIdId(context, "tv_sub_title", R.id.tv_sub_title)
        )
        coverImage = findViewById(
            ResourceUtil.getIdId(context, "iv_cove", R.id.iv_cove)
        )
        hideTodayCheckBox = findViewById(
            ResourceUtil.getIdId(context, "cb_not_show", R.id.cb_not_show)
        )
        customButton = findViewById<Button>(
            ResourceUtil.getIdId(context, "btn_custom", R.id.btn_custom)
        )
        // A shieldLogic of 1 shows the single-day text. Values above 1 use the plural with the
        // count as both quantity and argument; for example, 3 selects the plural form and fills in
        // 3. Zero or negative values hide the checkbox.
        if (this.unionActivity.shieldLogic == 1) {
            hideTodayCheckBox?.visibility = View.VISIBLE
            hideTodayCheckBox?.text =
                context.resources.getText(
                    ResourceUtil.getStringId(
                        context, "game_sdk_honor_sdk_activity_hide_today",
                        R.string.game_sdk_honor_sdk_activity_hide_today
                    )
                )
        } else if (this.unionActivity.shieldLogic > 1) {
            hideTodayCheckBox?.visibility = View.VISIBLE
            hideTodayCheckBox?.text =
                context.resources.getQuantityString(
                    ResourceUtil.getPluralsId(
                        context, "game_sdk_honor_sdk_activity_hide_someday",
                        R.plurals.game_sdk_honor_sdk_activity_hide_someday
                    ),
                    this.unionActivity.shieldLogic, this.unionActivity.shieldLogic
                )
        } else {
            hideTodayCheckBox?.visibility = View.GONE
        }
        // The initial state is set before the listener is attached, so restoring it does not write
        // back or send a report.
        hideTodayCheckBox?.isChecked = this.unionActivity.isCheck
        // Each toggle writes through to unionActivity.isCheck, so the value survives a rebuild in
        // setupViews. Only checking the box is reported.
        hideTodayCheckBox?.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                this.unionActivity.isCheck = isChecked
                if (isChecked) {
                    session.reportManager.reportActivityClick("9",
                        this.unionActivity.id ?: "",
                        "1")
                }
            })
        titleView?.text = unionActivity.contentName
        subTitleView?.text = unionActivity.subTitle
        closeIcon = findViewById(
            ResourceUtil.getIdId(context, "iv_cancel_dialog", R.id.iv_cancel_dialog)
        )
        bindScrollView()
        customButton?.text = unionActivity.customButtonName
        // customButton 0: the card has no button of its own.
        if (unionActivity.customButton == 0) customButton?.visibility = View.GONE
        customButton?.setOnClickListener(View.OnClickListener { v: View? ->
            openLink(
                unionActivity.customButtonLinkUrl,
                unionActivity.jumpType,
                unionActivity.subTitle
            )
            session.reportManager.reportActivityClick("7",
                this.unionActivity.id ?: "",
                "1")
        })
        // The previous listener is removed before a new one is created. This keeps a single
        // listener on the decor view after repeated setupViews calls.
        if (gradationLayoutListener != null) {
            window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(gradationLayoutListener)
        }
        // If the shown button has not been measured to a height, its height is forced from a dimension
        // resource. This is re-checked on every global layout until the listener is removed.
        gradationLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (customButton?.visibility == View.VISIBLE && (customButton!!.measuredHeight == 0 || customButton!!.height == 0)) {
                    val layoutParams = customButton?.layoutParams as ViewGroup.LayoutParams
                    layoutParams.height = context.resources.getDimensionPixelSize(
                        ResourceUtil.getDimenId(
                            context, "game_sdk_dialog_btn_height_long_shadow",
                            R.dimen.game_sdk_dialog_btn_height_long_shadow
                        )
                    )
                    customButton?.layoutParams = layoutParams
                }
            }
        }
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(
            gradationLayoutListener)
        this.closeIcon
            ?.setOnClickListener(
                View.OnClickListener { v: View? ->
                    SDKLog.d("ANCD", "ivCancel")
                    // Follows the same order as onBackPressed so the shield sync and onFinish
                    // behave identically.
                    if (gradationLayoutListener != null) {
                        window?.decorView?.viewTreeObserver
                            ?.removeOnGlobalLayoutListener(gradationLayoutListener)
                    }
                    closedByCancel = true
                    dismiss()
                    handleDismissResult()
                    // Runs after handleDismissResult has already used the choice. If the box was
                    // checked, its change listener writes false back to unionActivity.isCheck.
                    hideTodayCheckBox?.isChecked = false
                    reportClose()
                })
        coverImage?.setOnClickListener(
            View.OnClickListener { v: View? ->
                openLink(
                    unionActivity.linkURL, unionActivity.jumpType,
                    unionActivity.subTitle
                )
                session.reportManager.reportActivityClick("10",
                    this.unionActivity.id ?: "",
                    "1")
            })
        // report
        session.reportManager.reportActivityShow(
            this.unionActivity.id ?: "",
            this.unionActivity.contentType?.toString() ?: ""
        )

    }

    private fun bindScrollView() {
        scrollView = findViewById<MaxHeightScrollView>(
            ResourceUtil.getIdId(context, "scrollview", R.id.scrollview))
        bottomGradation = findViewById<View>(ResourceUtil.getIdId(context, "bottom_gradation", R.id.bottom_gradation))
        // The bottom shadow shows while scrolling or when more content lies below, and hides at
        // the bottom.
        scrollView?.setOnScrollListener(object: MaxHeightScrollView.ScrollListener {
            override fun onScrolled(scrollY: Int) {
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

    private fun notifyIfLast() {
        SDKLog.i("ANCD", "is last -> " + isLastDialog)
        // onFinish is called only for the last dialog when it was neither cancelled (handled by
        // handleDismissResult) nor handed off by a jump (handled by the web view).
        if (isLastDialog && !closedByCancel && !hasJumped) {
            floatDialogListener.onFinish()
        }
    }

    /**
     * Three branches are chosen by the link. A valid URL opens a web view. A game center content
     * link opens the app or shows its guide dialog. Any other link is opened as an external deep
     * link. A null link only logs an error.
     */
    private fun openLink(linkUrl: String?, jumpType: Int, title: String?) {
        var hasLink = false
        if (linkUrl != null) {
            val isValidUrl: Boolean =
                MarketingInterceptor.isValidUrl(linkUrl)
            if (isValidUrl) {
                val priority: Int? = getDialogTask()?.priority
                SDKLog.d("ANCD", "setOnClickListener startAct dialogHostType -> $priority")
                // When the task priority is missing or not 1, the web view opens as a dialog and
                // this dialog stays open. With priority 1, a full web view takes over the chain.
                if (priority == null || priority != 1) {
                    WebViewActivity.launchDialogWebView(
                        1, linkUrl,
                        title ?: "",
                        session,
                        0
                    )
                } else {
                    WebViewActivity.launchWebView(
                        1, linkUrl,
                        title ?: "",
                        false,
                        session,
                        floatDialogListener,
                        isLastDialog,
                        1
                    )
                    // The jump flag is set before dismiss so notifyIfLast skips onFinish; the
                    // listener and isLastDialog were passed to the web view instead. Automatic
                    // showing is then switched off on the watch dog.
                    hasJumped = true
                    session.watchDog.setAutoShow(false)
                    dismiss()
                }
            } else if (linkUrl.contains("gamecenter://contents")) {
                // If the game center is missing, a guide dialog is shown instead, and each of its
                // three outcomes is reported.
                if (CommonUtils.isGameCenterInstalled()) {
                    openIntentLink(linkUrl, jumpType)
                } else {
                    val listener: DialogActionListener =
                        object : DialogActionListener {
                            override fun onConfirm(dialog: CommonDialog) {
                                dialog.dismiss()
                                // Only confirming the guide closes this dialog, ends the session
                                // update and may finish the chain. Cancel and close only report.
                                dismissFromUserClickToJumpToOtherApp()
                                session.updateHelperOther.onSessionDismissed(session.sessionId)
                                notifyIfLast()
                                session.reportManager
                                    .reportPopupClickType("34", "1")
                            }

                            override fun onCancel() {
                                session.reportManager
                                    .reportPopupClickType("34", "3")
                            }

                            override fun onClose() {
                                session.reportManager
                                    .reportPopupClickType("34", "4")
                            }
                    }
                    session.dialogHelper.showGameCenterGuideDialog(listener) {}
                    session.reportManager
                        .reportPopupClick("34")
                }
            } else {
                dismissFromUserClickToJumpToOtherApp()
                openExternalLink(linkUrl)
                notifyIfLast()
            }
            hasLink = true
        }
        if (!hasLink) {
            SDKLog.e("ANCD", "onClick  linkURL is empty")
        }
    }

    private fun openIntentLink(linkUrl: String, jumpType: Int) {
        // When one-step start is allowed, the dialog closes first and the tagged link is started
        // directly. Otherwise it falls back to the external deep-link path.
        if (linkHelper.isOneStepAllowed(jumpType)) {
            dismiss()
            val intent =
                Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(linkHelper.appendSourceInfo(
                linkUrl, session.defaultKey,
                "09",
                "02"
            )))
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching {
                ActivityManagerEx.startActivityOneStep(
                    AppContextHolder.appContext, intent,
                    102
                )
            }.onFailure {
                SDKLog.e("ANCD", "error:"+it.message)
            }
            // The result is reported as 0 even when startActivityOneStep failed and only logged.
            session.reportManager
                .reportResultScene(0, 6)
        } else {
            dismissFromUserClickToJumpToOtherApp()
            openExternalLink(linkUrl)
            notifyIfLast()
            // The fallback path reports 1 for the same scene 6.
            session.reportManager.reportResultScene(
                1,
                6
            )
        }
    }

    private fun openExternalLink(url: String) {
        linkHelper.openDeepLink(
            url, session,
            "09", "02"
        )
    }

    class Builder(
        session: Session,
        private val isHideToday: Boolean,
        private val mUnionActivity: UnionActivities,
        private val mOnFloatDialogListener: FloatDialogListener,
    ) : DialogTask<UnionActivityDialog>(session, 0) {
        /**
         * The context set on the task is required when the dialog is created. isHideToday is
         * passed as the isLastDialog argument, so it controls the onFinish calls.
         */
        public override fun createDialog(): UnionActivityDialog {
            return UnionActivityDialog(
                context!!, session, this.isHideToday, mUnionActivity,
                mOnFloatDialogListener
            )
        }
    }

    companion object
}
