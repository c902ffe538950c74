/*
 * A non-modal banner dialog at the top of the screen that shows an avatar, a welcome line with the
 * nickname, and a change-account button. The constructor sets up the window and binds views, and
 * setup fills in the text. On the nickname's first layout, TextLayoutListener sets expandState to
 * 1, animates the tip strip to the width from computeWidth, fades out the toast text, and then
 * fades in the nickname and button. GlobalLayoutListener watches the content width in landscape:
 * while the expansion runs it only raises the expanded flag, which the animation-end handler uses
 * to recompute, and after expansion it reapplies the width at once.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import callbacks.UnionDialogListener
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import app.webview.SpringInterpolator
import app.listener.DismissListener
import session.Session
import sdk.util.DeviceUtils2 as CommonUtils

internal class UnionDialog(
    context: Context,
    private val session: Session,
    private val onDialogShow: () -> Boolean,
    private val onDialogDismiss: () -> Unit
) : BaseDialog(context) {
    /***上次唤起拉起时间*/
    private var lastShowTime = 0L

    /** 标识当前弹窗是否已经消失 */
    private var dismissed = false

    override var useCustomWidth: Boolean = true

    override val useCustomAnimation: Boolean = true

    private var dialogContext: Context? = context
    private var unionDialogListener: UnionDialogListener? = null
    /**
     * Pixel sizes read from dimen resources in bindViews; computeWidth and updateNicknameLayout
     * use them only when the matching view is null.
     */
    private var avatarSize = 0
    private var changeAccountWidth = 0
    private var nicknameMaxWidth = 0
    private var itemMargin = 0
    /**
     * Last content width seen by GlobalLayoutListener, starting at 0, so only a real change in
     * width triggers a resize.
     */
    private var lastContentWidth = 0
    private var userIcon: ImageView? = null
    private var welcomeText: TextView? = null
    private var nicknameText: TextView? = null
    private var toastText: TextView? = null
    private var changeAccountButton: Button? = null
    private var tipLayout: View? = null
    private var nicknameLayout: View? = null
    private var contentView: View? = null
    private var globalLayoutListener: GlobalLayoutListener? = null
    /**
     * Set when the landscape content width changes during expansion; the animation-end listener
     * checks it, applies the new width and clears it.
     */
    private var expanded = false

    // 0 ：最初状态  1：展开中   2：展开结束
    private var expandState = 0

    init {
        val window = window
        if (window != null) {
            val attributes = window.attributes
            // In portrait the window is pushed below the status bar; in landscape it sits at the
            // top edge.
            attributes.y = if (isLandscape()) 0 else CommonUtils.getStatusBarHeight(context)
            window.setDimAmount(0f)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutGravity: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            window.setGravity(layoutGravity)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // FLAG_NOT_TOUCH_MODAL sends touches outside this window to the windows behind it, so
            // the banner does not block the game.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        val resLayout: Int = ResourceUtil.getLayoutId(context, "gcjoint_sdk_union_layout", R.layout.gcjoint_sdk_union_layout)
        setContentView(resLayout)
        // Must follow setContentView, because findViewById searches the content that was just set.
        bindViews()
    }

    override fun dismiss() {
        SDKLog.i(TAG, "dismiss is $dismissed")
        if (!dismissed) {
            // The content-view layout listener is removed before the window goes away, so no late
            // layout callback reaches this dialog.
            removeLayoutListener()
            dismissed = true
            super.dismiss()
            onDialogDismiss.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        val attributes = window?.attributes
        attributes?.windowAnimations = ResourceUtil.getStyleId(context, "GameSdkDialogAnimation", R.style.GameSdkDialogAnimation)
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        // Posted so the widths are read after the new layout pass; once expansion has finished,
        // the strip is resized, and before that only the nickname area and the positions are
        // recomputed, leaving the strip width to the animation.
        contentView?.post { if (expandState == 2) applyTipWidth() else computeWidth() }
        val window = window
        if (window != null) {
            val attributes = window.attributes
            // The attributes are assigned back to the window so the new y offset takes effect
            // after rotation.
            attributes?.y = if (isLandscape()) 0 else CommonUtils.getStatusBarHeight(context)
            window.attributes = attributes
        }
        applyTipMargin()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        SDKLog.i(TAG, "UnionDialog onWindowFocusChanged hasFocus=$hasFocus")
    }

    override fun show() {
        if (!isShowing) {
            // The window is added without focus while immersive mode is applied to its decor view,
            // and is made focusable again afterwards.
            getWindow()?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            super.show()
            CommonUtils.setImmersiveMode(window?.decorView)
            getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // A true result from onDialogShow closes the dialog at once; that dismiss also fires
            // onDialogDismiss.
            val isDismiss: Boolean = onDialogShow.invoke()
            SDKLog.i(TAG, "UnionDialog show isDismiss=$isDismiss")
            if (isDismiss) {
                dismiss()
            }
        }
    }

    /**
     * The nickname and button are hidden with alpha 0 rather than visibility, so fadeInViews can
     * bring them back and the click handler can tell when the button is still hidden.
     */
    fun showToast(message: String?, avatarUrl: String?) {
        lastShowTime = System.currentTimeMillis()
        loadIcon(avatarUrl)
        toastText?.let {
            it.visibility = View.VISIBLE
            it.text = message
        }
        changeAccountButton?.alpha = 0f
        nicknameLayout?.alpha = 0f
    }

    fun setup(nickname: String?, avatarUrl: String?, listener: UnionDialogListener, dismissListener: DismissListener) {
        unionDialogListener = listener
        loadIcon(avatarUrl)
        val welcome = String.format(context.resources.getString(ResourceUtil.getStringId(context, "game_sdk_union_welcome", R.string.game_sdk_union_welcome)), nickname ?: "")
        // A purely numeric welcome string forces left-to-right direction on the nickname area.
        if (CommonUtils.isNumeric(welcome)) {
            nicknameLayout?.textDirection = View.TEXT_DIRECTION_LTR
        }
        nicknameText?.let {
            it.text = CommonUtils.rewriteUrl(context, nickname)
            // This one-shot listener starts the expand sequence once the nickname text has been
            // laid out.
            it.viewTreeObserver.addOnGlobalLayoutListener(TextLayoutListener(it, this))
        }
        changeAccountButton?.setOnClickListener { v ->
            if (v.alpha == 0f) {
                return@setOnClickListener
            }
            // Order matters: the cancel event and dismissListener fire first, then dismiss (which
            // also calls onDialogDismiss), then onChangeAccount; clearing the listener afterwards
            // stops a second callback.
            session.businessEvents().installJoinCancel()
            dismissListener.onComplete()
            dismiss()
            unionDialogListener?.onChangeAccount()
            unionDialogListener = null
        }
    }

    // 计算提示条宽度，超过内容宽度的90%时压缩昵称区域
    private fun computeWidth(): Float {
        // The needed width is icon + 4 × itemMargin + button + nickname. With icon 36, margin 12,
        // button 70 and nickname 150 px, that is 304. A content width of 400 gives a cap of 360,
        // so 304 is returned. A content width of 300 gives a cap of 270, so the nickname area
        // shrinks by 34 to 116 and 270 is returned.
        val contentWidth = contentView?.measuredWidth?:0
        val iconWidth = userIcon?.measuredWidth ?: avatarSize
        val changeAccountMargin = itemMargin
        val changeAccountWidth = changeAccountButton?.measuredWidth ?: this.changeAccountWidth
        val nicknameWidth = nicknameLayout?.measuredWidth ?: nicknameMaxWidth
        val margin = itemMargin * 3
        val width = iconWidth + margin + changeAccountWidth + nicknameWidth + changeAccountMargin
        val maxWidth = contentWidth * 0.9f
        SDKLog.i(TAG, "realWidth=$width maxWidth=$maxWidth")
        var newWidth = maxWidth
        if (width < maxWidth) {
            newWidth = width.toFloat()
        } else {
            val w = welcomeText?.measuredWidth ?: 0
            val w1 = CommonUtils.dpToPx(4)
            nicknameLayout?.let {
                val lp = it.layoutParams as ViewGroup.LayoutParams
                val nicknameNewWidth = (it.measuredWidth - (width - maxWidth)).toInt()
                lp.width = nicknameNewWidth
                it.layoutParams = lp
                // If the welcome text plus 4 dp no longer fits in the shrunken nickname area, the
                // welcome view is fixed to one pixel less than its measured width.
                if (w1 + w >= nicknameNewWidth) {
                    val welcomeLp = welcomeText?.layoutParams as ViewGroup.LayoutParams
                    welcomeLp.width = w - 1
                    welcomeText?.layoutParams = welcomeLp
                }
            }
        }
        updateNicknameLayout(contentWidth, newWidth.toInt())
        return newWidth
    }

    private fun updateNicknameLayout(contentWidth: Int, newWidth: Int) {
        // The strip is centred, so gap is half the unused width. With content 400 and width 304,
        // gap is 48, the nickname x is 48 + 36 + 24 = 108, and the button x is 400 − 48 − 12 − 70
        // = 270.
        val gap = (contentWidth - newWidth) / 2f
        val iconWidth = userIcon?.measuredWidth ?: avatarSize
        val changeAccountWidth = changeAccountButton?.measuredWidth ?: this.changeAccountWidth
        val nickNameLeftX = iconWidth + gap + itemMargin * 2
        val changeAccountRightX = contentWidth - gap - itemMargin - changeAccountWidth
        // In right-to-left layouts the same offsets are applied as negative translations.
        if (CommonUtils.isRtl(context)) {
            nicknameLayout?.translationX = -nickNameLeftX
            changeAccountButton?.translationX = -changeAccountRightX
        } else {
            nicknameLayout?.translationX = nickNameLeftX
            changeAccountButton?.translationX = changeAccountRightX
        }
        SDKLog.d(
            TAG,
            "nickNameLeftX=$nickNameLeftX changeAccountRightX=$changeAccountRightX"
        )
    }


    @Suppress("MagicNumber")
    private fun animateTipWidth(width: Int) {
        // The strip width grows from its current measured width to the target, and its layout
        // params are rewritten on every frame; the spring interpolator shapes the motion.
        val animator = ValueAnimator.ofInt(tipLayout?.measuredWidth ?: 0, width)
        animator.addUpdateListener { valueAnimator ->
            val lp = tipLayout?.getLayoutParams()
            lp?.width = valueAnimator.animatedValue as Int
            tipLayout?.layoutParams = lp
        }
        animator.setInterpolator(SpringInterpolator(400f, 25f))
        // The toast text fades out at the same time as the strip widens, over the 400 ms set
        // below.
        val toastAnim = ObjectAnimator.ofFloat(toastText, View.ALPHA, 1F, 0F)
        AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Expansion is marked finished before the deferred resize, so later layout
                    // changes resize the strip directly.
                    expandState = 2
                    SDKLog.i(TAG, "exit animator is reset $expanded")
                    if (expanded) {
                        applyTipWidth()
                        expanded = false
                    }
                }
            })
            playTogether(animator, toastAnim)
            duration = 400
            start()
        }
    }

    /**
     * Resizes the strip at once without animation; used after expansion and when the screen size
     * changes.
     */
    private fun applyTipWidth() {
        val width = computeWidth()
        tipLayout?.let {
            val lp = it.layoutParams as ViewGroup.LayoutParams
            lp.width = width.toInt()
            it.layoutParams = lp
        }
    }

    /**
     * The top margin is reset to 0 each time and set to 24 dp only in landscape, so rotating back
     * to portrait removes it.
     */
    private fun applyTipMargin() {
        tipLayout?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = 0
            if (isLandscape()) {
                lp.topMargin = CommonUtils.dpToPx(context, 24f)
            }
            it.layoutParams = lp
        }
    }

    private fun fadeInViews() {
        val nickNameAnim = ObjectAnimator.ofFloat(nicknameLayout, View.ALPHA, 0f, 1f)
        val changeAccountAnim = ObjectAnimator.ofFloat(changeAccountButton, View.ALPHA, 0f, 1f)
        AnimatorSet().apply {
            playTogether(nickNameAnim, changeAccountAnim)
            // The nickname and button fade in 200 ms after the start, overlapping the strip
            // animation.
            startDelay = 200
            start()
        }
    }

    private fun bindViews() {
        userIcon = findViewById(ResourceUtil.getIdId(context, "user_icon", R.id.user_icon))
        tipLayout = findViewById(ResourceUtil.getIdId(context, "tip_layout", R.id.tip_layout))
        toastText = findViewById(ResourceUtil.getIdId(context, "toast_text", R.id.toast_text))
        nicknameText = findViewById(ResourceUtil.getIdId(context, "nickname_tv", R.id.nickname_tv))
        nicknameLayout = findViewById(ResourceUtil.getIdId(context, "nickname_layout", R.id.nickname_layout))
        changeAccountButton = findViewById(ResourceUtil.getIdId(context, "change_account", R.id.change_account))
        welcomeText = findViewById(ResourceUtil.getIdId(context, "tv_welcome", R.id.tv_welcome))
        // The window's content root, whose measured width drives every width calculation.
        contentView = findViewById(android.R.id.content)
        toastText?.requestFocus()
        applyTipMargin()
        avatarSize = context.resources.getDimensionPixelSize(ResourceUtil.getDimenId(context, "game_sdk_dp_36", R.dimen.game_sdk_dp_36))
        changeAccountWidth = context.resources.getDimensionPixelSize(ResourceUtil.getDimenId(context, "game_sdk_dp_70", R.dimen.game_sdk_dp_70))
        nicknameMaxWidth = context.resources.getDimensionPixelSize(ResourceUtil.getDimenId(context, "game_sdk_dp_150", R.dimen.game_sdk_dp_150))
        itemMargin = context.resources.getDimensionPixelSize(ResourceUtil.getDimenId(context, "game_sdk_dp_12", R.dimen.game_sdk_dp_12))
        // The listener is created only once. If adding it throws, it is set to null, so
        // removeLayoutListener skips it.
        if(globalLayoutListener == null){
            globalLayoutListener = GlobalLayoutListener()
        }
        try {
            contentView?.let {
                it.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            }
        } catch (e: Exception) {
            globalLayoutListener = null
            SDKLog.e(TAG, "add global layout exception msg ${e.message}")
        }
    }

    private fun removeLayoutListener(){
        if(globalLayoutListener != null){
            try {
                SDKLog.i(TAG, "remove listener")
                contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            } catch (e: Exception) {
                SDKLog.e(TAG, "remove listener msg=${e.message}")
            }
        }
    }

    private fun loadIcon(avatarUrl: String?) {
        userIcon?.let {
            // The local icon is used as both placeholder and error image, so a missing or failing
            // avatar URL still shows an icon.
            val id = ResourceUtil.getDrawableId(context, "game_sdk_user_local_icon", R.drawable.game_sdk_user_local_icon)
            ImageLoader.with(it.context).load(it.context, avatarUrl).placeholder(id).error(id).into(it)
        }
    }

    inner class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val width = contentView?.measuredWidth ?:0
            SDKLog.d(TAG, "onGlobalLayout width=$width lastContentWidth=$lastContentWidth isExpandAnimatorState=$expandState ")
            // Only landscape layouts with a non-zero width that differs from the last one count.
            // In state 0 nothing happens, in state 1 the resize is deferred to the animation end,
            // and in state 2 it is applied now.
            if (isLandscape() && width > 0 && lastContentWidth != width) {
                when (expandState) {
                    1 -> {
                        expanded = true
                    }
                    2 -> {
                        applyTipWidth()
                    }
                }
            }
            // Updated on every layout, portrait included, so the next comparison uses the latest
            // width.
            lastContentWidth = width
        }
    }

    class UnionDialogFactory(session: Session, private val onDialogShow: () -> Boolean,
                             private val onDialogDismiss: () -> Unit,
                             initBlock: () -> Unit)
        : DialogTask<UnionDialog>(session, 0, initBlock) {

        override fun createDialog(): UnionDialog {
            // Throws if the task has no context when the dialog is created.
            return UnionDialog(context!!, session, onDialogShow, onDialogDismiss)
        }

    }

    companion object {
        private const val TAG = "UnionDialog"
    }

    class TextLayoutListener internal constructor(
        private val textView: TextView,
        private val unionDialog: UnionDialog
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so the expand sequence runs only on the first layout.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // Set before measuring, so GlobalLayoutListener defers any resize during the animation
            // instead of fighting it.
            unionDialog.expandState = 1

            val targetWidth = unionDialog.computeWidth().toInt()
            unionDialog.animateTipWidth(targetWidth)

            unionDialog.fadeInViews()
        }
    }
}
