/*
 * Shows a privacy consent dialog and reports the user's choice to a DialogListener. initView picks
 * a centered or bottom-anchored layout, fills the summary from HTML, and calls
 * setAALAPrivacyMessage to build a sub-message with three clickable, colored phrases. Two phrases
 * open web pages through WebViewActivity, and the middle one asks the session manager to reject
 * the agreement and show the permission description. The isClickDismiss flag, set before each
 * button's dismiss, lets the overridden dismiss report onDecision(2) only when no button or link
 * closed it. A screen size change turns off font scaling and runs initView again, and
 * DialogBuilder creates the dialog through DialogTask.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.utils.AppUrls
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils as FontUtils
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import privacy.DialogListener
import session.Session

class CnPrivacyAgreementDialog(
    context: Context, private val session: Session, private val listener: DialogListener
) : BaseDialog(context) {

    var btn_confirm: TextView? = null

    var btn_cancel: ImageView? = null

    var tv_sub_message: TextView? = null

    var hwdialogpattern_summary: TextView? = null

    private var mLayout: View? = null

    private var isCenterLayout = false

    /**
     * Set to true by both buttons and by the permission link, and never reset, so once set,
     * dismiss no longer reports decision 2.
     */
    var isClickDismiss = false
    private var scrollView: MaxHeightScrollView? = null
    /**
     * Overrides the width value declared in BaseDialog.
     */
    override var horizontalWidth: Int = 336
    /**
     * Both URLs are resolved once at construction: index 0 feeds the first phrase's link and index
     * 1 the third.
     */
    private var mUserAgreementUrl: String = AppUrls.getUrl(0, context)
    private var mPrivacyStatementUrl: String = AppUrls.getUrl(1, context)

    /**
     * Passed with isCenterLayout to updateMaxHeight when the scroll view's height limit is set.
     */
    private var mOtherHeight: Int = 50

    init {
        initView()
    }

    /**
     * Runs at construction and again from onScreenSizeChanged, so each run re-inflates the layout,
     * finds the views again and re-attaches every listener.
     */
    private fun initView() {
        val dialogWindow: Window? = window
        dialogWindow?.setBackgroundDrawable(
            context.getDrawable(
                ResourceUtil.getColorId(
                    context,
                    "game_sdk_transparent",
                    R.color.game_sdk_transparent
                )
            )
        )

        // The layout and gravity are only set when the window has a window manager, and the view
        // lookups below all use safe calls.
        if (window?.windowManager != null) {

            // Landscape or a foldable or large device gets the centered layout, and anything else
            // gets the portrait layout anchored to the bottom; isCenterLayout records the choice
            // for updateMaxHeight.
            if (isLandscape() || DeviceUtils2.isFoldableOrLarge()) {
                isCenterLayout = true
                setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_privacy_sign_land", R.layout.gcjoint_sdk_dialog_privacy_sign_land))
                window?.setGravity(Gravity.CENTER)
            } else {
                isCenterLayout = false
                setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_privacy_sign_port", R.layout.gcjoint_sdk_dialog_privacy_sign_port))
                window?.setGravity(Gravity.BOTTOM)
            }
        }
        // The back key and outside touches cannot close the dialog, so it closes only through the
        // buttons or another dismiss call.
        setCancelable(false)

        mLayout = findViewById(ResourceUtil.getIdId(context, "ll_button_gradient_sign", R.id.ll_button_gradient_sign))
        scrollView = findViewById(ResourceUtil.getIdId(context, "scroll_view_sign", R.id.scroll_view_sign))

        hwdialogpattern_summary = findViewById(
            ResourceUtil.getIdId(
                context, "hwdialogpattern_summary", R.id.hwdialogpattern_summary
            )
        )
        btn_cancel = findViewById(ResourceUtil.getIdId(context, "btn_cancel", R.id.btn_cancel))
        btn_confirm = findViewById(ResourceUtil.getIdId(context, "btn_confirm", R.id.btn_confirm))
        tv_sub_message = findViewById(ResourceUtil.getIdId(context, "tv_sub_message", R.id.tv_sub_message))
        btn_confirm?.setText(
            context.getResources().getString(
                ResourceUtil.getStringId(
                    context, "game_sdk_agree", R.string.game_sdk_agree
                )
            ).toString()
        )

        val messageCn =
            context.getResources().getString(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_china_game_full_service_tip",
                    R.string.game_sdk_china_game_full_service_tip
                )
            )

        // From API 24 the flag-taking fromHtml overload is used, and older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hwdialogpattern_summary?.setText(SpannableStringBuilder(SpannableString(Html.fromHtml(messageCn, Html.FROM_HTML_MODE_LEGACY))))
        } else {
            hwdialogpattern_summary?.setText(SpannableStringBuilder(SpannableString(Html.fromHtml(messageCn))))
        }
        // Runs after the lookups above, because it writes into tv_sub_message.
        setAALAPrivacyMessage()

        // The flag is set before dismiss so the overridden dismiss skips decision 2, leaving
        // onDecision(1) as the only decision reported for cancel.
        btn_cancel?.setOnClickListener {
            isClickDismiss = true
            dismiss()
            // 1: closed through the cancel button
            listener.onDecision(1)
        }

        // Confirm reports only onAccept, because the flag suppresses decision 2.
        btn_confirm?.setOnClickListener {
            isClickDismiss = true
            dismiss()
            listener.onAccept()
        }
        // The gradient row stays visible while content remains below and is hidden once the view
        // reaches the bottom.
        scrollView?.apply {
            setMeasureMaxHeight(true)

            setOnScrollListener(object : MaxHeightScrollView.ScrollListener {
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
            // Called after the listener is attached, with the layout choice and mOtherHeight.
            updateMaxHeight(isCenterLayout, mOtherHeight)
        }
    }

    /**
     * isStatement only picks the page title, and the URL is passed in by the caller.
     */
    private fun jumpToWeb(url: String, isStatement: Boolean) {
        val headName: String = if (isStatement) {
            context.getResources().getString(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_honor_sdk_privacy_statement",
                    R.string.game_sdk_honor_sdk_privacy_statement
                )
            )
        } else {
            context.getResources().getString(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_honor_sdk_user_agreement",
                    R.string.game_sdk_honor_sdk_user_agreement
                )
            )
        }

        WebViewActivity.launchDialogWebView(
            5,
            url,
            headName,
            session,
            0
        )

    }
    /**
     * Formats the template with the three titles as arguments and parses the result as HTML. It
     * then finds each title in the parsed text and lays a LinkSpan and a color span over it. Each
     * title must appear verbatim in the parsed text, because a missing one gives indexOf -1 and a
     * negative span start.
     */
    private fun setAALAPrivacyMessage() {
        val spannedCnAALATitle = SpannableStringBuilder()

        val title1 = context.getResources().getString(
            ResourceUtil.getStringId(
                context,
                "game_sdk_china_game_full_service_agreement",
                R.string.game_sdk_china_game_full_service_agreement
            )
        )
        val title2 = context.getResources().getString(
            ResourceUtil.getStringId(
                context,
                "game_sdk_china_game_full_service_permission",
                R.string.game_sdk_china_game_full_service_permission
            )
        )
        val title3 = context.getResources().getString(
            ResourceUtil.getStringId(
                context,
                "game_sdk_china_game_full_service_privacy",
                R.string.game_sdk_china_game_full_service_privacy
            )
        )

        val htmlTitle: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                context.getResources().getString(
                    ResourceUtil.getStringId(
                        context,
                        "game_sdk_china_service_privacy_agreement_new",
                        R.string.game_sdk_china_service_privacy_agreement_new
                    ),
                    title1,
                    title2,
                    title3
                ), Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                context.getResources().getString(
                    ResourceUtil.getStringId(
                        context,
                        "game_sdk_china_service_privacy_agreement_new",
                        R.string.game_sdk_china_service_privacy_agreement_new
                    ),
                    title1,
                    title2,
                    title3
                )
            )
        }

        // indexOf finds the first match. For example, if the parsed text is "Read X and Y" and
        // title1 is "X", the spans cover indices 5 to 6.
        val startTitle1 = htmlTitle.indexOf(title1)
        val spanTitle1 = SpannableStringBuilder(htmlTitle)
        // Clicking the first title opens the user agreement URL with the agreement title.
        val spanStr1 = LinkSpan(View.OnClickListener {
            jumpToWeb(mUserAgreementUrl, false)
        })
        spanTitle1.setSpan(
            spanStr1,
            startTitle1,
            startTitle1 + title1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanTitle1.setSpan(
            ForegroundColorSpan(
                context.getResources().getColor(
                    ResourceUtil.getColorId(
                        context,
                        "game_sdk_color_dialog_btn_emphasize_enable",
                        R.color.game_sdk_color_dialog_btn_emphasize_enable
                    )
                )
            ),
            startTitle1,
            startTitle1 + title1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val startTitle2 = htmlTitle.indexOf(title2)
        val spanStr2 = LinkSpan(View.OnClickListener {
            // The work is posted to the main thread. The flag is set first so any dismiss that
            // follows does not also report decision 2, and then the agreement is rejected before
            // the permission description is shown.
            ThreadPoolHelper.runOnMain {
                isClickDismiss = true
                session.getManager().rejectAgreement()
                session.getManager().showPermissionDesc()
            }
        })

        // All spans go onto the same builder, spanTitle1, so all three links live in one piece of
        // text.
        spanTitle1.setSpan(
            spanStr2,
            startTitle2,
            startTitle2 + title2.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanTitle1.setSpan(
            ForegroundColorSpan(
                context.resources.getColor(
                    ResourceUtil.getColorId(
                        context,
                        "game_sdk_color_dialog_btn_emphasize_enable",
                        R.color.game_sdk_color_dialog_btn_emphasize_enable
                    )
                )
            ),
            startTitle2,
            startTitle2 + title2.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val startTitle3 = htmlTitle.indexOf(title3)
        // Clicking the third title opens the privacy statement URL with the statement title.
        val spanStr3 = LinkSpan(View.OnClickListener {
            jumpToWeb(mPrivacyStatementUrl, true)
        })
        spanTitle1.setSpan(
            spanStr3,
            startTitle3,
            startTitle3 + title3.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanTitle1.setSpan(
            ForegroundColorSpan(
                context.resources.getColor(
                    ResourceUtil.getColorId(
                        context,
                        "game_sdk_color_dialog_btn_emphasize_enable",
                        R.color.game_sdk_color_dialog_btn_emphasize_enable
                    )
                )
            ),
            startTitle3,
            startTitle3 + title3.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannedCnAALATitle.append(spanTitle1)
        tv_sub_message?.setText(spannedCnAALATitle)
        // Without LinkMovementMethod the TextView would not pass touches to the clickable spans.
        tv_sub_message?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from being painted with a selection color.
        tv_sub_message?.highlightColor =
            context.getResources().getColor(
                ResourceUtil.getColorId(
                    context,
                    "game_sdk_transparent",
                    R.color.game_sdk_transparent
                )
            )
    }

    /**
     * INVISIBLE hides the gradient row but keeps its space, so the layout does not shift as
     * scrolling reaches the bottom.
     */
    private fun updateGradationView(isVisable: Boolean) {
        if (isVisable) {
            mLayout?.visibility = View.VISIBLE
        } else {
            mLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * The superclass dismiss runs first, and decision 2 is reported only when no button or link
     * has set isClickDismiss.
     */
    override fun dismiss() {
        super.dismiss()

        if (!isClickDismiss) {
            // 2: dismissed without pressing a button
            listener.onDecision(2)
        }
    }

    /**
     * Font scaling is switched off on the resources before initView rebuilds, so the rebuilt views
     * are created after the change and the layout choice is made again for the new size.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        FontUtils.disableFontScaling(context.resources)
        initView()
    }

    /**
     * Passes 0 to DialogTask, and createDialog requires DialogTask's context to be non-null
     * because of the !! assertion.
     */
    class DialogBuilder(
        session: Session,
        private val listener: DialogListener
    ) : DialogTask<CnPrivacyAgreementDialog>(session, 0) {
        override fun createDialog(): CnPrivacyAgreementDialog {
            return CnPrivacyAgreementDialog(context!!, session, listener)
        }
    }

}
