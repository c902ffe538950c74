/*
 * Shows a permission description dialog that the user cannot cancel. Landscape screens and
 * foldable or large devices get a centred layout; other screens get a portrait layout pinned to
 * the bottom. The body text comes from an HTML string resource formatted with one argument. The
 * "got it" button hands the privacy listener back to the session manager and then dismisses the
 * dialog. The scroll view's maximum height is set on show() and on screen size changes. It is set
 * again once the title's layout reveals its line count. Scroll callbacks toggle a gradient mask
 * above the button.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils as FontUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import session.Session
import sdk.util.DeviceUtils2 as CommonUtils

internal class PermissionDescDialog(
    private val session: Session,
    context: Context
) : BaseDialog(context) {

    private var scrollView: MaxHeightScrollView? = null
    private var gradationView: View? = null
    private var isLandscapeLayout: Boolean = false

    /**
     * This is the base value passed to updateMaxHeight. In the multi-line landscape case, the
     * converted half title height is added to it.
     */
    private var baseMaxHeight: Int = 44
    /**
     * Stays 1 until GlobalLayoutListener records the title's real line count, so before that the
     * multi-line branch of setScrollViewMaxHeight is never taken.
     */
    private var lineCount: Int = 1

    init {
        initView()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView() {
        window?.setBackgroundDrawable(
            context.getDrawable(
                ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent)
            )
        )

        // A content view is only set when the window has a window manager.
        if (window?.windowManager != null) {
            val isLandscape = isLandscape()
            if (isLandscape || DeviceUtils2.isFoldableOrLarge()) {
                isLandscapeLayout = true
                setContentView(
                    ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_permission_desc_land", R.layout.gcjoint_sdk_dialog_permission_desc_land)
                )
                window?.setGravity(Gravity.CENTER)
            } else {
                isLandscapeLayout = false
                setContentView(
                    ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_permission_desc_port", R.layout.gcjoint_sdk_dialog_permission_desc_port)
                )
                window?.setGravity(Gravity.BOTTOM)
            }
        }
        setCancelable(false)

        val tvDescTitle = findViewById<TextView>(ResourceUtil.getIdId(context, "desc_title", R.id.desc_title))
        val tvPermissionDesc = findViewById<TextView>(ResourceUtil.getIdId(context, "tv_permission_desc", R.id.tv_permission_desc))
        val btnGotIt = findViewById<android.view.View>(ResourceUtil.getIdId(context, "btn_got_it", R.id.btn_got_it))
        scrollView = findViewById(ResourceUtil.getIdId(context, "scroll_view", R.id.scroll_view))
        gradationView = findViewById(ResourceUtil.getIdId(context, "ll_button_gradient", R.id.ll_button_gradient))

        val content = context.resources.getString(
            ResourceUtil.getStringId(
                context, "game_sdk_china_ams_permission_dialog_content",
                R.string.game_sdk_china_ams_permission_dialog_content
            )
        )

        // The flagged fromHtml overload exists from API 24 (N); older devices fall back to the
        // single-argument form. Both fill the format placeholder with "6".
        tvPermissionDesc.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(String.format(content, "6"), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(String.format(content, "6"))
        }
        tvPermissionDesc.visibility = View.VISIBLE;

        // Line count is only known after layout, so it is read in a one-shot global layout
        // callback.
        tvDescTitle.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(tvDescTitle, this))

        // The privacy dialog is queued again, with its listener, before this one closes.
        btnGotIt.setOnClickListener {
            session.manager.dispatch(session.manager.privacyListener)
            dismiss()
        }

        // The mask is shown while scrolling or when more content lies below, and hidden on
        // reaching the bottom.
        scrollView?.also {
            it.setMeasureMaxHeight(true)
            it.setOnScrollListener(object : MaxHeightScrollView.ScrollListener {
                override fun onScrolled(scrollY: Int) {
                    updateGradationView(true)
                }

                override fun onScrollToBottom() {
                    updateGradationView(false)
                }

                override fun onCanScrollDown(canScroll: Boolean) {
                    updateGradationView(canScroll)
                }
            })
        }
    }

    /**
     * There are three cases. Portrait on a normal device passes false with the base height.
     * Landscape, not foldable or large, with at least two title lines adds half the content
     * height, converted by pxToDp, to the base. Every other case passes true with the base height.
     * Example: landscape phone, 3 lines, contentHeight 120 gives baseMaxHeight + pxToDp(60f). With
     * contentHeight 0 the addition is 0.
     */
    private fun setScrollViewMaxHeight(contentHeight: Float) {
        val foldableOrLarge = DeviceUtils2.isFoldableOrLarge()
        val isNormal = !isLandscape() && !foldableOrLarge
        if (isNormal) {
            scrollView?.updateMaxHeight(false, baseMaxHeight)
        } else if (!foldableOrLarge && lineCount >= 2) {
            val height2 = if (contentHeight > 0)
                CommonUtils.pxToDp(contentHeight / 2.toFloat())
            else 0

            scrollView?.updateMaxHeight(true, baseMaxHeight + height2)
        } else {
            scrollView?.updateMaxHeight(true, baseMaxHeight)
        }
    }

    private fun updateGradationView(showMask: Boolean) {
        if (showMask) {
            gradationView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the mask's space in the layout, so hiding it does
            // not shift the button.
            gradationView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Font scaling is disabled before initView rebuilds the views for the new size. Rebuilding
     * also registers a fresh layout listener, so lineCount is measured again.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        FontUtils.disableFontScaling(context.resources)
        initView()
        // With 0f the limit falls back to the base height until the new title layout reports its
        // height.
        setScrollViewMaxHeight(0f)
    }

    override fun show() {
        super.show()
        // The title has not been measured yet, so 0f is passed. The real height arrives later
        // through GlobalLayoutListener.
        setScrollViewMaxHeight(0f)
    }

    internal class PermissionDescDialogFactory(
        session: Session
    ) : DialogTask<PermissionDescDialog>(session) {
        override fun createDialog(): PermissionDescDialog {
            // The !! throws if the task has no context when it creates the dialog.
            return PermissionDescDialog(session, context!!)
        }
    }

    internal class GlobalLayoutListener(
        private val view: TextView,
        private val dialog: PermissionDescDialog
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * It removes itself first, so it runs once per registration. It only recalculates when the
         * title spans two or more lines on a landscape screen that is not foldable or large,
         * matching the multi-line branch of setScrollViewMaxHeight.
         */
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            dialog.lineCount = view.lineCount
            if (dialog.lineCount >= 2 && dialog.isLandscape() && !DeviceUtils2.isFoldableOrLarge()) {
                dialog.setScrollViewMaxHeight(view.measuredHeight.toFloat())
            }
        }
    }
}
