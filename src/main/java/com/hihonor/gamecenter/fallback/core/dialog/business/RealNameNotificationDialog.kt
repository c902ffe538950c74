/*
 * Shows a real-name verification notice as a dialog: centered in landscape or on foldable or large
 * devices, and docked at the bottom otherwise. On creation and on every screen-size change,
 * initView inflates the matching layout, rebinds the views and button handlers, and fills an
 * optional tip text and image from activity config fetched through the session's dialog callback.
 * Type and click reports go through the session's state controller, carrying the activity code
 * from that config. The hasClicked flag ties the buttons to the dismiss override, so confirm is
 * added on dismissal only when no button was pressed.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import config.ResponseCallback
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
import listener.ConfirmListener
import app.cancelreport.CancelEventReporter
import session.Session
import sdk.util.DeviceUtils2 as CommonUtils

class RealNameNotificationDialog(
    context: Context,
    private val session: Session,
    private val confirmListener: ConfirmListener
) : BaseDialog(context) {

    private val logTag = "RealNameNotificationDialog"
    private var closeButton: Button? = null
    private var backRealNameButton: TextView? = null
    private var contentScrollLayout: MaxHeightScrollView? = null
    /**
     * Set by initView and read later to pick the scroll view's max height, the image URL, and
     * whether the image height is recomputed.
     */
    private var isCenterLayout: Boolean = false
    private var subContentTextView: TextView? = null
    private var activityPicImage: ImageView? = null
    private var hasClicked: Boolean = false
    /**
     * Stays empty when no config arrives or the config has no code; onCreate then reports type "2"
     * instead of "1".
     */
    private var activityCode: String = ""
    /**
     * Integer division gives 484.
     */
    override var horizontalWidth: Int = 1452 / 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(
            context.resources.getDrawable(
                ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent)
            )
        )
        // MATCH_PARENT width and WRAP_CONTENT height.
        window?.setLayout(-1, -2)
        setCanceledOnTouchOutside(false)
        // Back press and outside taps cannot close the dialog, so the user leaves through one of
        // the two buttons unless other code calls dismiss.
        setCancelable(false)
        initView()
        updateImageHeight()
        // This check must come after initView, because bindConfigContent fills activityCode during
        // that call.
        if (activityCode.isNotEmpty()) {
            session.getStateController().reportTypeAction("1", activityCode)
        } else {
            session.getStateController().reportTypeAction("2", activityCode)
        }
    }

    /**
     * Orientation or fold state may have flipped, so the layout choice, views and handlers are all
     * rebuilt.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        RomUtils.disableFontScaling(context.resources)
        initView()
        updateImageHeight()
    }



    /**
     * Only the bottom layout sizes the image, to a quarter of the screen width minus 72dp. For
     * example, a 1080px screen at density 3 gives (1080 - 216) / 4 = 216px.
     */
    private fun updateImageHeight() {
        if (!isCenterLayout) {
            val screenWidth = getScreenWidth()
            if (screenWidth > 0) {
                val height = (screenWidth - CommonUtils.dpToPx(72)) * 1 / 4
                val layoutParams = activityPicImage?.layoutParams
                if (layoutParams != null) {
                    layoutParams.height = height
                }
                activityPicImage?.layoutParams = layoutParams
            }
        }
    }

    private fun initView() {
        // The layout is chosen and set only when the window has a window manager.
        if (window?.windowManager != null) {
            if (isLandscape() || DeviceUtils2.isFoldableOrLarge()) {
                isCenterLayout = true
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_dialog_realname_notification_center",
                        R.layout.gcjoint_sdk_dialog_realname_notification_center
                    )
                )
                SDKLog.i(logTag, "center")
                // Gravity.CENTER; the other branch uses Gravity.BOTTOM.
                window?.setGravity(17)
            } else {
                isCenterLayout = false
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_dialog_realname_notification",
                        R.layout.gcjoint_sdk_dialog_realname_notification
                    )
                )
                SDKLog.i(logTag, "bottom")
                window?.setGravity(80)
            }
        }
        closeButton = findViewById(ResourceUtil.getIdId(context, "btn_close", R.id.btn_close))
        backRealNameButton = findViewById(
            ResourceUtil.getIdId(context, "btn_back_real_name", R.id.btn_back_real_name)
        )
        contentScrollLayout = findViewById(
            ResourceUtil.getIdId(context, "content_scroll_layout", R.id.content_scroll_layout)
        )
        // The scroll area's height cap depends on which layout is showing.
        contentScrollLayout?.updateMaxHeight(isCenterLayout)
        subContentTextView = findViewById(
            ResourceUtil.getIdId(
                context, "notification_sub_content_tv", R.id.notification_sub_content_tv
            )
        )
        activityPicImage = findViewById(
            ResourceUtil.getIdId(context, "iv_activity_pic", R.id.iv_activity_pic)
        )
        closeButton?.setOnClickListener {
            session.getStateController().reportClickAction("1", activityCode)
            // Set before the dismissal so the dismiss override does not also call confirm after
            // this cancel.
            hasClicked = true
            dismissImmediately()
            confirmListener.cancel()
        }
        backRealNameButton?.setOnClickListener {
            session.getStateController().reportClickAction("2", activityCode)
            // With the flag set, the only confirm is the explicit call below, not a second one
            // from the dismiss override.
            hasClicked = true
            dismiss()
            confirmListener.confirm()
        }
        bindConfigContent()
    }

    /**
     * If there is no config or no content, the tip text and image keep the visibility their layout
     * gives them, and the E25 cancel event is not reported.
     */
    private fun bindConfigContent() {
        val config = fetchActivityConfig()
        if (config != null) {
            activityCode = config.activityCode ?: ""
            config.configContent?.let { content ->
                subContentTextView?.visibility = View.VISIBLE
                subContentTextView?.text = content.cancelRealauthTips
                activityPicImage?.let { imageView ->
                    imageView.visibility = View.VISIBLE
                    // The centered layout shows the horizontal image and the bottom layout the
                    // regular one.
                    val imageUrl = if (isCenterLayout) content.horizonImageURL else content.imageUrl
                    ImageLoader.with(imageView.context)
                        .load(context, imageUrl)
                        .placeholder(ImageLoader.DEFAULT_IMAGE)
                        .error(ImageLoader.DEFAULT_IMAGE)
                        .into(imageView)
                }
                CancelEventReporter().reportCancelEvent(context, session, "E25")
            }
        }
    }

    // Only a result delivered before the request call returns is used.
    private fun fetchActivityConfig(): LoginRealNameActivityConfig? {
        // onError leaves this null, so the dialog shows without config content.
        var result: LoginRealNameActivityConfig? = null
        session.getDialogCallback().getActivityConfigData(object : ResponseCallback<LoginRealNameActivityConfig> {
            override fun onSuccess(data: LoginRealNameActivityConfig) {
                result = data
                SDKLog.i(logTag, "getActivityConfigData onSuccess")
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(logTag, "getActivityConfigData onFail code=$code message=$message")
            }
        })
        return result
    }

    /**
     * Any dismissal not started by a button counts as a confirm for the listener.
     */
    override fun dismiss() {
        super.dismiss()
        if (!hasClicked) {
            confirmListener.confirm()
        }
    }

    class RealNameNotificationDialogBuilder(
        session: Session,
        private val confirmListener: ConfirmListener
    ) : DialogTask<RealNameNotificationDialog>(session) {

        /**
         * Uses the context held by DialogTask and throws if it is still null.
         */
        override fun createDialog(): RealNameNotificationDialog =
            RealNameNotificationDialog(context!!, session, confirmListener)
    }
}
