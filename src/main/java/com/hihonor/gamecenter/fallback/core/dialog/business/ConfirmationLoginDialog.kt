/*
 * Shows a dialog asking whether to quit or continue logging in, optionally with an activity banner
 * and tip text fetched through the session's dialog callback. onCreate and onScreenSizeChanged
 * both run initView, which picks a centred or bottom layout, binds the views and calls bindConfig.
 * adjustCoverHeight then sizes the cover for the bottom layout. bindConfig sets activityCode,
 * which every report call reads to choose its "1" (activity shown) or "2" (no activity) variant.
 * The confirmed flag separates button presses from other dismissals, which reach the listener as
 * confirm.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.bean.LoginRealNameActivityConfig
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.DeviceUtils2 as CommonUtils
import listener.ConfirmListener
import config.ResponseCallback
import app.cancelreport.CancelEventReporter
import session.Session

class ConfirmationLoginDialog(
    context: Context,
    private var session: Session,
    private val listener: ConfirmListener
) : BaseDialog(context) {

    /**
     * Stays empty until bindConfig binds a complete config, and remains empty if the config is
     * missing or partial.
     */
    private var activityCode: String = ""
    private var titleText: TextView? = null
    private var coverImage: ImageView? = null
    /**
     * Becomes true once either button is pressed, so dismiss does not send a second callback.
     */
    private var confirmed: Boolean = false
    private var continueButton: TextView? = null
    private val TAG = "ConfirmationLoginDialog"
    /**
     * True when the centred layout is inflated; it selects the horizontal banner URL and skips the
     * cover height adjustment.
     */
    private var centerLayout: Boolean = false
    override var horizontalWidth: Int = 484
    private var quitButton: TextView? = null
    private var scrollView: MaxHeightScrollView? = null

    /**
     * A dismissal that did not come from a button press reaches the listener as confirm.
     */
    override fun dismiss() {
        super.dismiss()
        if (!confirmed) {
            listener.confirm()
        }
    }

    private fun handleQuitClick(view: View) {
        // The first argument "1" marks quit; the last is "1" when an activity is shown and "2"
        // otherwise.
        if (activityCode.isNotEmpty()) {
            session.reporter.reportClickType("1", activityCode, "1")
        } else {
            session.reporter.reportClickType("1", activityCode, "2")
        }
        confirmed = true
        dismissImmediately()
        listener.cancel()
    }

    /**
     * Shows the cover and tip only when the config, its content, a non-empty imageUrl and a
     * non-empty cancelLoginTips are all present. Otherwise the views keep the visibility set by
     * the layout and activityCode is left unchanged.
     */
    private fun bindConfig() {
        val bean = fetchActivityConfig()
        if (bean != null) {
            val contentData = bean.configContent
            if (contentData != null) {
                val urlText = contentData.imageUrl
                if (urlText != null && urlText.isNotEmpty()) {
                    val loginTips = contentData.cancelLoginTips
                    if (loginTips != null && loginTips.isNotEmpty()) {
                        val imageViewCover = coverImage
                        if (imageViewCover != null) {
                            imageViewCover.visibility = View.VISIBLE
                        }
                        val textViewTitle = titleText
                        if (textViewTitle != null) {
                            textViewTitle.visibility = View.VISIBLE
                        }
                        val textViewTitle2 = titleText
                        if (textViewTitle2 != null) {
                            textViewTitle2.text = contentData.cancelLoginTips
                        }
                        var coverUrl = contentData.imageUrl
                        // The centred layout loads horizonImageURL in place of imageUrl.
                        if (centerLayout) {
                            coverUrl = contentData.horizonImageURL
                        }
                        if (coverImage != null) {
                            ImageLoader.with(context).load(context, coverUrl)
                                .placeholder(ImageLoader.DEFAULT_IMAGE)
                                .error(ImageLoader.DEFAULT_IMAGE).into(coverImage!!)
                        }
                        activityCode = bean.activityCode ?: ""
                        // The E15 cancel event is sent every time a complete config is bound,
                        // including rebinds after a screen size change.
                        CancelEventReporter().reportCancelEvent(context, session, "E15")
                    }
                }
            }
        }
    }

    private fun handleContinueClick(view: View) {
        // The first argument "2" marks continue. Setting confirmed before dismiss stops the
        // override from calling confirm as well, so there is one confirm call.
        if (activityCode.isNotEmpty()) {
            session.reporter.reportClickType("2", activityCode, "1")
        } else {
            session.reporter.reportClickType("2", activityCode, "2")
        }
        confirmed = true
        dismiss()
        listener.confirm()
    }

    class Builder(
        session: Session,
        private val confirmListener: ConfirmListener
    ) : DialogTask<ConfirmationLoginDialog>(session, 0) {
        override fun createDialog(): ConfirmationLoginDialog {
            // DialogTask's context must be non-null when the dialog is built.
            return ConfirmationLoginDialog(context!!, session, confirmListener)
        }
    }


    private fun initView() {
        val window = getWindow()
        if (window?.windowManager != null) {
            // Landscape or large screens get the centred layout and other screens get the
            // bottom-anchored one. The choice is made again on every call, so a rotation can
            // switch layouts.
            if (isLandscape() || DeviceUtils2.isLargeScreen()) {
                run {
                    centerLayout = true
                    setContentView(
                        ResourceUtil.getLayoutId(
                            getContext(),
                            "gcjoint_sdk_dialog_login_confirm_center",
                            R.layout.gcjoint_sdk_dialog_login_confirm_center
                        )
                    )
                    SDKLog.i(TAG, "center")
                    getWindow()?.setGravity(Gravity.CENTER)
                }
            } else {
                centerLayout = false
                setContentView(
                    ResourceUtil.getLayoutId(
                        getContext(),
                        "gcjoint_sdk_dialog_login_confirm",
                        R.layout.gcjoint_sdk_dialog_login_confirm
                    )
                )
                SDKLog.i(TAG, "bottom")
                getWindow()?.setGravity(Gravity.BOTTOM)
            }
        }
        // Views are looked up after setContentView, so they come from the layout just inflated.
        quitButton =
            findViewById(ResourceUtil.getIdId(getContext(), "btn_quit_game", R.id.btn_quit_game)) as TextView?
        scrollView =
            findViewById(ResourceUtil.getIdId(
                getContext(),
                "content_scroll_layout",
                R.id.content_scroll_layout
            )) as MaxHeightScrollView?
        scrollView?.updateMaxHeight(centerLayout)
        continueButton =
            findViewById(ResourceUtil.getIdId(
                getContext(),
                "btn_continue_login",
                R.id.btn_continue_login
            )) as TextView?
        titleText =
            findViewById(ResourceUtil.getIdId(getContext(), "title_login_tv", R.id.title_login_tv)) as TextView?
        coverImage =
            findViewById(ResourceUtil.getIdId(getContext(), "title_cover_iv", R.id.title_cover_iv)) as ImageView?
        quitButton?.setOnClickListener { handleQuitClick(it) }
        continueButton?.setOnClickListener { handleContinueClick(it) }
        // Runs last because it needs coverImage and titleText already bound.
        bindConfig()
    }

    /**
     * Returns the bean only if getActivityConfigData calls onSuccess before it returns. A callback
     * that arrives later leaves the result null, and the dialog shows no activity content.
     */
    private fun fetchActivityConfig(): LoginRealNameActivityConfig? {
        var response: LoginRealNameActivityConfig? = null
        session.dialogCallback.getActivityConfigData(
            object : ResponseCallback<LoginRealNameActivityConfig> {

                override fun onError(code: Int, message: String) {
                    SDKLog.i(TAG, "getActivityConfigData onFail code=$code message=$message")
                }

                override fun onSuccess(bean: LoginRealNameActivityConfig) {
                    response = bean
                    SDKLog.i(TAG, "getActivityConfigData onSuccess")
                }
            }
        )
        return response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = getWindow()
        if (window != null) {
            // Sets a transparent window background, then a width of MATCH_PARENT (-1) and a height
            // of WRAP_CONTENT (-2).
            window.setBackgroundDrawable(context.resources.getDrawable(ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent)))
        }
        getWindow()?.setLayout(-1, -2)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // initView must run before adjustCoverHeight and the report, since it sets centerLayout,
        // coverImage and activityCode.
        initView()
        adjustCoverHeight()
        // Action type "1" means activity content was bound; "2" means none was.
        if (activityCode.isNotEmpty()) {
            session.reporter.reportActionType("1", activityCode)
        } else {
            session.reporter.reportActionType("2", activityCode)
        }
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        // Disables font scaling on the resources first, then rebuilds the whole view for the new
        // size.
        RomUtils.disableFontScaling(getContext().resources)
        initView()
        adjustCoverHeight()
    }


    private fun adjustCoverHeight() {
        if (centerLayout) {
            return
        }
        val screenWidth = getScreenWidth()
        if (screenWidth <= 0) {
            return
        }
        // The height is a quarter of the width left after 72 dp of margin. With a 1080 px width
        // and dpToPx(72) of 216 px, the cover is (1080 - 216) / 4 = 216 px.
        val coverHeight = (((screenWidth - CommonUtils.dpToPx(72)) * 1) / 4)
        val layoutParams = coverImage?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = coverHeight
        }
        coverImage?.layoutParams = layoutParams
    }
}
