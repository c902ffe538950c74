/*
 * Shows a non-cancelable dialog that tells the user the user agreement and privacy statement have
 * changed, lists the supplied change texts, and reports the user's choice to an
 * UpdateDialogListener. Construction runs initView, which picks a centered layout in landscape or
 * on foldable or large screens and a bottom layout otherwise, binds the views, hides sections
 * whose text is empty and builds a message with two tappable links that open web pages. The scroll
 * view's maximum height is set after show and after screen-size changes. A one-shot layout
 * listener raises that height when a landscape title wraps onto two or more lines. The buttons set
 * isClickDismiss before dismissing, so dismiss reports onCancel(2) only for dismissals that no
 * button started.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.utils.AppUrls
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout
import sdk.util.DeviceUtils2 as CommonUtils
import privacy.UpdateDialogListener
import session.Session

/**
 * Dialog informing the user about updates of the user agreement and the privacy statement
 */
internal class CnPrivacyUpdateDialog(
    context: Context,
    private val session: Session,
    private var agreementUpdateContent: String?,
    private var privacyUpdateContent: String?,
    private val listener: UpdateDialogListener
) : BaseDialog(context) {

    private var btn_cancel: ImageView? = null

    private var btn_confirm: TextView? = null

    private var titleTv: TextView? = null

    /**
     * Set by initView from the chosen layout and passed to updateMaxHeight, so after each rebuild
     * it matches the layout in use.
     */
    private var isCenterLayout = false

    private var tv_sub_message: TextView? = null

    private var tv_sub_message_2: TextView? = null

    /**
     * Gradient bar over the buttons; updateGradationView shows it while more content lies below
     * and makes it INVISIBLE, keeping its space, once the bottom is reached.
     */
    private var mLayout: View? = null

    private var mUserAgreementUrl: String? = null

    private var mPrivacyStatementUrl: String? = null

    /**
     * Base value handed to updateMaxHeight; setScrollViewMaxHeight adds half the title height to
     * it only for a wrapped title in landscape on a normal screen.
     */
    private var mOtherHeight = 0

    private var scrollView: MaxHeightScrollView? = null

    /**
     * Starts at 1, so the height is computed as for a single-line title until
     * TitleLineCountListener stores the measured line count.
     */
    internal var mTitleLineCount = 0

    /**
     * Set by every button handler before it calls dismiss(), so the override skips the extra
     * onCancel(2) callback.
     */
    var isClickDismiss = false

    override var horizontalWidth = 336

    /**
     * The fields are filled before initView so the link handlers and height logic created there
     * find them set.
     */
    init {
        mUserAgreementUrl = AppUrls.getUrl(0, context)
        mPrivacyStatementUrl = AppUrls.getUrl(1, context)
        mOtherHeight = 50
        mTitleLineCount = 1
        initView()
    }

    private fun initView() {
        window?.setBackgroundDrawable(
            context.getDrawable(
                ResourceUtil.getColorId(
                    context,
                    "game_sdk_transparent",
                    R.color.game_sdk_transparent
                )
            )
        )
        // The layout choice decides isCenterLayout and the window gravity: centered for landscape,
        // foldable or large screens, anchored to the bottom otherwise.
        if (window?.windowManager != null) {
            // 横屏或折叠态或大屏
            if (isLandscape() || DeviceUtils2.isFoldableOrLarge()) {
                isCenterLayout = true
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_dialog_privacy_update_land",
                        R.layout.gcjoint_sdk_dialog_privacy_update_land
                    )
                )
                window?.setGravity(Gravity.CENTER)
            } else {
                isCenterLayout = false
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_dialog_privacy_update_port",
                        R.layout.gcjoint_sdk_dialog_privacy_update_port
                    )
                )
                window?.setGravity(Gravity.BOTTOM)
            }
        }
        // Back presses and outside taps do not close the dialog, so it closes through one of the
        // buttons or a direct dismiss() call.
        setCancelable(false)
        titleTv = findViewById(ResourceUtil.getIdId(context, "game_sdk_title", R.id.game_sdk_title))
        btn_cancel = findViewById(ResourceUtil.getIdId(context, "btn_cancel", R.id.btn_cancel))
        btn_confirm = findViewById(ResourceUtil.getIdId(context, "btn_confirm", R.id.btn_confirm))
        tv_sub_message = findViewById(ResourceUtil.getIdId(context, "tv_sub_message", R.id.tv_sub_message))
        tv_sub_message_2 = findViewById(ResourceUtil.getIdId(context, "tv_sub_message_2", R.id.tv_sub_message_2))
        scrollView = findViewById(
            ResourceUtil.getIdId(context, "scroll_view", R.id.scroll_view)
        )
        mLayout =
            findViewById<View>(ResourceUtil.getIdId(context, "ll_button_gradient", R.id.ll_button_gradient))
        titleTv?.text =
            context.resources.getString(
                ResourceUtil.getStringId(
                    context, "game_sdk_privacy_agreement_update", R.string.game_sdk_privacy_agreement_update
                )
            )
        btn_confirm?.text = context.resources.getString(
            ResourceUtil.getStringId(context, "game_sdk_agree", R.string.game_sdk_agree)
        )
        val clInfo: ConstraintLayout =
            findViewById(ResourceUtil.getIdId(context, "cl_update_info", R.id.cl_update_info))
        val btnSure: Button = findViewById(ResourceUtil.getIdId(context, "got_it", R.id.got_it))
        val tvAgreeTitle: TextView =
            findViewById(
                ResourceUtil.getIdId(context, "tv_agreement_update_log_title", R.id.tv_agreement_update_log_title)
            )
        val tvAgreeLog: TextView =
            findViewById(ResourceUtil.getIdId(context, "tv_agreement_update_log", R.id.tv_agreement_update_log))
        val tvPrivacyTitle: TextView =
            findViewById(
                ResourceUtil.getIdId(context, "tv_privacy_update_log_title", R.id.tv_privacy_update_log_title)
            )
        val tvPrivacyLog: TextView =
            findViewById(ResourceUtil.getIdId(context, "tv_privacy_update_log", R.id.tv_privacy_update_log))
        tvAgreeLog.text = agreementUpdateContent
        tvPrivacyLog.text = privacyUpdateContent
        // TextUtils.isEmpty treats null and "" alike, so a null change text hides its section just
        // as an empty one does.
        val isPrivateTextEmpty = TextUtils.isEmpty(privacyUpdateContent)
        val isAgreeTextEmpty = TextUtils.isEmpty(agreementUpdateContent)
        // Agreement text present: its section shows, the privacy section shows only if it has
        // text, and the got-it button hides. Agreement empty but privacy present: only the privacy
        // section and got-it show, and the cancel icon hides. Both empty: the whole info block and
        // got-it hide.
        clInfo.visibility = View.VISIBLE
        if (isAgreeTextEmpty) {
            tvAgreeTitle.visibility = View.GONE
            tvAgreeLog.visibility = View.GONE
            if (isPrivateTextEmpty) {
                tvPrivacyTitle.visibility = View.GONE
                tvPrivacyLog.visibility = View.GONE
                clInfo.visibility = View.GONE
                btnSure.visibility = View.GONE
            } else {
                tvPrivacyTitle.visibility = View.VISIBLE
                tvPrivacyLog.visibility = View.VISIBLE
                btnSure.visibility = View.VISIBLE
                btn_cancel?.visibility = View.GONE
            }
        } else {
            tvAgreeTitle.visibility = View.VISIBLE
            tvAgreeLog.visibility = View.VISIBLE
            if (isPrivateTextEmpty) {
                tvPrivacyTitle.visibility = View.GONE
                tvPrivacyLog.visibility = View.GONE
            } else {
                tvPrivacyTitle.visibility = View.VISIBLE
                tvPrivacyLog.visibility = View.VISIBLE
            }
            btnSure.visibility = View.GONE
        }
        // Registered after setContentView so it measures the title in the current layout; because
        // initView runs again on a screen-size change, each rebuild adds a fresh one-shot
        // listener.
        titleTv?.viewTreeObserver?.addOnGlobalLayoutListener(TitleLineCountListener(titleTv!!, this))
        // 更新消息的处理
        setPrivacyUpdateMessage()
        // Each handler sets isClickDismiss before dismiss() so the override does not also report
        // onCancel(2), and only then calls its own listener method.
        btnSure.setOnClickListener {
            isClickDismiss = true
            dismiss()
            listener.onGotIt()
        }
        // 拒绝
        btn_cancel?.setOnClickListener {
            isClickDismiss = true
            dismiss()
            listener.onCancel(1)
        }
        // 确定
        btn_confirm?.setOnClickListener {
            isClickDismiss = true
            dismiss()
            listener.onAgree()
        }
        // While the user scrolls, or while more content remains below, the gradient shows;
        // reaching the bottom hides it.
        if (scrollView != null) {
            scrollView!!.setMeasureMaxHeight(true)
            scrollView!!.setOnScrollListener(object : MaxHeightScrollView.ScrollListener {
                override fun onScrolled(y: Int) {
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
    }

    /**
     * 跳转网页
     */
    private fun jumpToWeb(url: String?, isStatement: Boolean) {
        // isStatement selects the page title string; the url and title go with the session to
        // WebViewActivity.launchDialogWebView together with the fixed arguments below.
        val title = if (isStatement) {
            context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_honor_sdk_privacy_statement", R.string.game_sdk_honor_sdk_privacy_statement)
            )
        } else {
            context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_honor_sdk_user_agreement", R.string.game_sdk_honor_sdk_user_agreement)
            )
        }
        WebViewActivity.launchDialogWebView(
            6,
            url,
            title,
            session,
            0
        )
    }

    /**
     * 协议消息文字展示
     */
    private fun setPrivacyUpdateMessage() {
        val strAgreement = context.resources.getString(
            ResourceUtil.getStringId(context, "game_sdk_welcome_service_agerrment_new", R.string.game_sdk_welcome_service_agerrment_new)
        )
        val strPrivacy = context.resources.getString(
            ResourceUtil.getStringId(context, "game_sdk_welcome_service_privacy_new", R.string.game_sdk_welcome_service_privacy_new)
        )
        val sub2msg = context.resources.getString(
            ResourceUtil.getStringId(context, "game_sdk_privacy_update_content_1", R.string.game_sdk_privacy_update_content_1)
        )
        val sub1Msg =
            context.resources.getString(
                ResourceUtil.getStringId(context, "game_sdk_privacy_update_content_2", R.string.game_sdk_privacy_update_content_2),
                strAgreement,
                strPrivacy
            )
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older versions use the one-argument
        // form.
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(sub1Msg, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(sub1Msg)
        }

        // 协议链接
        val spannableString = SpannableStringBuilder(text)
        // Positions are searched in the parsed text rather than sub1Msg, because tags removed by
        // fromHtml would shift the indices. The spans cover exactly the name's length, so the
        // formatted message must contain the name.
        val agreementStart = text.indexOf(strAgreement)
        spannableString.setSpan(
            LinkSpan(
                View.OnClickListener { jumpToWeb(mUserAgreementUrl, false) }
            ),
            agreementStart,
            agreementStart + strAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The link span and the color span share one range, so the tappable area matches the
        // colored text; the privacy link below repeats the same pattern.
        val agreeColor = context.resources.getColor(
            ResourceUtil.getColorId(context, "game_sdk_color_dialog_btn_emphasize_enable", R.color.game_sdk_color_dialog_btn_emphasize_enable)
        )
        // 设置文字颜色
        spannableString.setSpan(
            ForegroundColorSpan(agreeColor),
            agreementStart,
            agreementStart + strAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 隐私链接
        val privacyStart = text.indexOf(strPrivacy)
        spannableString.setSpan(
            LinkSpan(
                View.OnClickListener { jumpToWeb(mPrivacyStatementUrl, true) }
            ),
            privacyStart,
            privacyStart + strPrivacy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val agreePrivateColor = context.resources.getColor(
            ResourceUtil.getColorId(context, "game_sdk_color_dialog_btn_emphasize_enable", R.color.game_sdk_color_dialog_btn_emphasize_enable)
        )
        // 设置文字颜色
        spannableString.setSpan(
            ForegroundColorSpan(agreePrivateColor),
            privacyStart,
            privacyStart + strPrivacy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The first message is plain text. Both TextViews use a transparent highlight so a tapped
        // link shows no pressed background.
        tv_sub_message?.text = sub2msg
        tv_sub_message?.movementMethod = LinkMovementMethod.getInstance()
        tv_sub_message?.highlightColor =
            context.resources.getColor(
                ResourceUtil.getColorId(
                    context, "game_sdk_transparent", R.color.game_sdk_transparent
                )
            )
        tv_sub_message_2?.text = spannableString
        // LinkMovementMethod is what delivers taps to the LinkSpan ranges set above; without it
        // the links would not respond.
        tv_sub_message_2?.movementMethod = LinkMovementMethod.getInstance()
        tv_sub_message_2?.highlightColor =
            context.resources.getColor(
                ResourceUtil.getColorId(
                    context, "game_sdk_transparent", R.color.game_sdk_transparent
                )
            )
    }

    /**
     * 设置页面最大高度
     */
    internal fun setScrollViewMaxHeight(textHeight: Float = 0f) {
        // Example: landscape on a normal screen with a two-line title measured at 120 px passes 60
        // px to pxToDp; if that yields 20, the limit becomes 70 instead of 50. Every other case
        // uses mOtherHeight alone.
        val isLargeScreen = DeviceUtils2.isFoldableOrLarge()
        if (isLandscape() || isLargeScreen) {
            // 如果是横向并且标题有2行以上显示，需要调整弹框最大高度
            if (!isLargeScreen && mTitleLineCount >= 2) {
                var heightDp = 0
                if (textHeight > 0) {
                    heightDp = CommonUtils.pxToDp(textHeight / 2)
                }
                scrollView?.updateMaxHeight(isCenterLayout, mOtherHeight + heightDp)
            } else {
                scrollView?.updateMaxHeight(isCenterLayout, mOtherHeight)
            }
        } else {
            scrollView?.updateMaxHeight(isCenterLayout, mOtherHeight)
        }
    }

    /**
     * Called by the scroll callbacks; true shows the gradient and false hides it.
     */
    private fun updateGradationView(isVisible: Boolean) {
        if (isVisible) {
            mLayout?.visibility = View.VISIBLE
        } else {
            mLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * super.dismiss() runs first; a dismissal that no button started, such as a call from outside
     * code, reports onCancel(2).
     */
    override fun dismiss() {
        super.dismiss()
        if (!isClickDismiss) {
            listener.onCancel(2)
        }
    }

    /**
     * Stores the constructor arguments until DialogTask calls createDialog; context must be set by
     * then or the !! throws.
     */
    class Builder(
        session: Session, private var agreementUpdateContent: String?,
        private var privacyUpdateContent: String?,
        private val listener: UpdateDialogListener
    ) : DialogTask<CnPrivacyUpdateDialog>(session, 0) {
        override fun createDialog(): CnPrivacyUpdateDialog {
            return CnPrivacyUpdateDialog(context!!, session, agreementUpdateContent, privacyUpdateContent, listener)
        }
    }

    /**
     * Stops font scaling and rebuilds every view for the new size, which also re-registers the
     * title listener; the height then goes back to the base value until that listener runs.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        RomUtils.disableFontScaling(context.resources)
        initView()
        setScrollViewMaxHeight()
    }

    /**
     * Sets the height after super.show() using the current mTitleLineCount; the title listener may
     * raise it once layout finishes.
     */
    override fun show() {
        super.show()
        setScrollViewMaxHeight()
    }

    /**
     * Title行数监听
     */
    class TitleLineCountListener(
        private val view: TextView,
        private val dialog: CnPrivacyUpdateDialog
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removes itself first so it acts only on the first layout pass after it is
            // registered.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            dialog.mTitleLineCount = view.lineCount
            // 横屏，文字2行及以上
            if (dialog.mTitleLineCount >= 2 && dialog.isLandscape() && !DeviceUtils2.isFoldableOrLarge()) {
                val textHeight = view.measuredHeight.toFloat()
                dialog.setScrollViewMaxHeight(textHeight)
            }
        }
    }
}
