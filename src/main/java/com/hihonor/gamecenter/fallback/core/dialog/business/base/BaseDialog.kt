/*
 * Wraps a dialog with a spring-eased scale-and-fade animation on its content view for showing and
 * dismissing, and sizes and places its window from the current screen. show() hides the content,
 * starts the show animation, then lays out the window and records the screen size. A later
 * configuration change lays the window out again only when the converted width or height differs
 * from the recorded values. dismiss() plays the reverse animation and closes the dialog when it
 * ends or is cancelled, or calls the parent dismiss directly when the host activity is finishing
 * or destroyed or the context is not an activity. Subclasses can skip the built-in animations,
 * keep their own width, change the landscape width and adjust the window in setWindowConfig.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.webview.SpringInterpolator
import com.hihonor.gamecenter.fallback.core.dialog.CallbackDialog
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DeviceUtils2 as DisplayUtil

/**
Title: BaseDialog
Package com.hihonor.gamecenter.fallback.core.dialog.business.base
Description: Defines a base class for dialogs
 */
open class BaseDialog(private val context: Context) : CallbackDialog(context) {

    // Screen height last used to lay out the window
    private var screenHeight = 0

    // Screen width last used to lay out the window
    private var screenWidth = 0

    // Show dialog animator set
    private var showAnimSet: AnimatorSet? = null

    // Dismiss dialog animator set
    private var dismissAnimSet: AnimatorSet? = null

    // Whether the dismiss animation was cancelled
    private var isCancel = false

    // Whether to use custom animations
    open val useCustomAnimation = false

    // Whether to keep the window width instead of computing it here
    protected open var useCustomWidth = false

    // Dialog width in dp for landscape and large screens
    protected open var horizontalWidth = 336
    /**
     * Read by setupWindow and the size getters. It starts as the context's configuration and is
     * replaced only when onConfigurationChanged detects a size change. isLandscapeByConfiguration
     * does not use it and reads the live configuration instead.
     */
    private var configuration = context.resources.configuration

    /**
     * With custom animations the dialog closes at once through doDismiss. Otherwise the content
     * view is scaled from 1 to 0.8 and faded from 1 to 0 over DEFAULT_DURATION, and the close
     * happens in the animation listener.
     */
    private fun dismissAnim() {
        if (useCustomAnimation) {
            doDismiss()
            return
        }
        val contentView = findViewById<View>(android.R.id.content) ?: return
        // Cancelling an earlier set that is still running fires its cancel listener, which already
        // calls doDismiss before the new set is built.
        dismissAnimSet?.run {
            if (isRunning) {
                cancel()
            }
        }
        dismissAnimSet = AnimatorSet().apply {
            val scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0.8f)
            val scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0.8f)
            val alpha = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f)
            scaleX.interpolator = SpringInterpolator(300f, 25f)
            scaleY.interpolator = SpringInterpolator(300f, 25f)
            alpha.interpolator = SpringInterpolator(300f, 25f)
            playTogether(scaleX, scaleY, alpha)
            addListener(object : AnimatorListenerAdapter() {
                // isCancel is set before doDismiss so that doDismiss does not try to cancel this
                // set again from inside its own cancel callback.
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    isCancel = true
                    doDismiss()
                    dismissAnimSet = null
                }

                // Both end and cancel close the dialog and clear the field, so a finished set is
                // never reused.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    doDismiss()
                    dismissAnimSet = null
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                }
            })
            duration = DEFAULT_DURATION
            start()
        }
    }

    /**
     * When the context is an activity that is still alive, the dismissal is animated. Any
     * exception thrown here is logged and swallowed, so callers never see it.
     */
    override fun dismiss() {
        try {
            if (context is Activity) {
                if ((context.isDestroyed) || context.isFinishing) {
                    super.dismiss()
                } else {
                    dismissAnim()
                }
            } else {
                super.dismiss()
            }
        } catch (exception: Exception) {
            SDKLog.i(TAG, "dismiss dialog error:${exception.message}")
        }
    }

    /**
     * Skips the animation entirely and only adds exception logging around the parent call.
     */
    override fun dismissImmediately() {
        try {
            super.dismissImmediately()
        } catch (exception: Exception) {
            SDKLog.i(TAG, "dismiss dialog error:${exception.message}")
        }
    }

    /**
     * The parent dismiss runs first. The set is then cancelled only if it is still running and no
     * cancel has been recorded. When this is called from onAnimationEnd, the set is no longer
     * running, so nothing is cancelled.
     */
    private fun doDismiss() {
        super.dismiss()
        dismissAnimSet?.run {
            if (isRunning && !isCancel) {
                cancel()
            }
        }
    }

    /**
     * Returns pixels. When the configuration and the display metrics agree on orientation, the
     * stored configuration's screenHeightDp is passed through dpToPx. When they disagree, the
     * metrics height is used, because the configuration is treated as out of date.
     */
    open fun getScreenHeight(): Int {
        val isLandscapeByMetrics = isLandscapeByMetrics(context)
        val isLandscapeByConfiguration = isLandscapeByConfiguration()
        if (isLandscapeByMetrics == isLandscapeByConfiguration) {
            SDKLog.d(TAG, "configuration height," + DisplayUtil.dpToPx(configuration.screenHeightDp))
            return DisplayUtil.dpToPx(configuration.screenHeightDp)
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            SDKLog.d(TAG, "metrics height," + metrics.heightPixels)
            return metrics.heightPixels
        }
    }

    /**
     * Same choice of source as getScreenHeight, applied to the width.
     */
    open fun getScreenWidth(): Int {
        val isLandscapeByMetrics = isLandscapeByMetrics(context)
        val isLandscapeByConfiguration = isLandscapeByConfiguration()
        if (isLandscapeByMetrics == isLandscapeByConfiguration) {
            SDKLog.d(TAG, "configuration width," + DisplayUtil.dpToPx(configuration.screenWidthDp))
            return DisplayUtil.dpToPx(configuration.screenWidthDp)
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            SDKLog.d(TAG, "metrics width," + metrics.widthPixels)
            return metrics.widthPixels
        }
    }

    private fun isLandscapeByConfiguration() =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Landscape only when the metrics height is strictly smaller than the width, so a square
     * display counts as portrait.
     */
    private fun isLandscapeByMetrics(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels < dm.widthPixels
    }

    /**
     * In both branches the returned value equals the metrics result. The branches differ only in
     * what they log.
     */
    fun isLandscape(): Boolean {
        val isLandscapeByMetrics = isLandscapeByMetrics(context)
        val isLandscapeByConfiguration = isLandscapeByConfiguration()
        if (isLandscapeByMetrics == isLandscapeByConfiguration) {
            SDKLog.d(TAG, "configuration judge isLandscape," + isLandscapeByConfiguration)
            return isLandscapeByConfiguration
        } else {
            SDKLog.d(TAG, "metrics judge isLandscape," + isLandscapeByMetrics)
            return isLandscapeByMetrics
        }
    }

    /**
     * The parent is always notified. The stored configuration and the layout are updated only when
     * the size differs from the last recorded one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKLog.i(TAG, "onConfigurationChanged @${this.hashCode()} orientation=${newConfig.orientation}")
        if (isScreenSizeChanged(newConfig)) {
            this.configuration = newConfig
            onScreenSizeChanged()
        }
    }

    /**
     * Compares converted pixels with the values recorded by show or onScreenSizeChanged. For
     * example, with 1080 by 2340 recorded, a rotation whose dp values convert to 2340 by 1080
     * counts as a change. An orientation change that keeps both numbers does not.
     */
    private fun isScreenSizeChanged(configuration: Configuration): Boolean {
        val width = DisplayUtil.dpToPx(configuration.screenWidthDp)
        val height = DisplayUtil.dpToPx(configuration.screenHeightDp)
        val changed = (width != screenWidth || height != screenHeight)
        return changed
    }

    /**
     * The recorded size is refreshed before setupWindow, so the next comparison uses the new
     * values. Overrides should call this to keep layout and tracking in step.
     */
    open fun onScreenSizeChanged() {
        SDKLog.i(TAG, "onScreenSizeChanged @${this.hashCode()}")
        screenWidth = getScreenWidth()
        screenHeight = getScreenHeight()
        setupWindow()
    }

    /**
     * A destroyed or finishing host activity gets doDismiss instead of a window.
     */
    override fun show() {
        if (context is Activity) {
            if ((context.isDestroyed) || context.isFinishing) {
                // The host activity is gone, close the dialog directly
                doDismiss()
                return
            }
        }

        // When the dialog is already showing, the animation is skipped, but the window is still
        // laid out and the size recorded again below.
        if (!isShowing) {
            try {
                // Window animations are turned off so that only the animator set in showAnim moves
                // the content.
                window?.setWindowAnimations(0)
                // Not focusable while showing; focus is restored once the decor view is set up
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                super.show()
                // Immersive mode is applied to the decor view after super.show(), once the decor
                // view exists.
                DisplayUtil.setImmersiveMode(window?.decorView)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

                // Hidden until the show animation starts
                findViewById<View>(android.R.id.content).visibility = View.INVISIBLE
                showAnim()
            } catch (throwable: Throwable) {
                SDKLog.i(TAG, "show dialog error:${throwable.message}")
            }
        }
        // The size is recorded after layout, and onConfigurationChanged compares against these
        // values.
        setupWindow()
        screenWidth = getScreenWidth()
        screenHeight = getScreenHeight()
    }

    /**
     * Chooses gravity and width unless useCustomWidth is set. Foldable or large screens are
     * centered, and so are landscape screens. Both use min(horizontalWidth dp, screen width minus
     * 48 dp). Portrait phones sit at the bottom with the screen width minus 2 times 12 dp.
     * Example: if dpToPx(336) is 1008 and dpToPx(48) is 144, a 2340-pixel-wide screen gets
     * min(1008, 2196) = 1008. A 900-pixel-wide screen gets 756.
     */
    private fun setupWindow() {
        // Disable text size scaling
        RomUtils.disableFontScaling(context.resources)
        if (window?.windowManager != null) {
            val lp = window?.attributes
            val screenWidth: Int = getScreenWidth()
            if (!useCustomWidth) {
                // Orientation here comes from the stored configuration, not from isLandscape().
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    window?.setGravity(Gravity.CENTER)
                } else {
                    window?.setGravity(Gravity.BOTTOM)
                }
                // On foldable or large screens, center the dialog with a capped width
                if (DeviceUtils2.isFoldableOrLarge()) {
                    window?.setGravity(Gravity.CENTER)
                    lp?.width = minOf(DisplayUtil.dpToPx(horizontalWidth), screenWidth - DisplayUtil.dpToPx(48))
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp?.width = minOf(DisplayUtil.dpToPx(horizontalWidth), screenWidth - DisplayUtil.dpToPx(48))
                } else {
                    lp?.width = screenWidth - DisplayUtil.dpToPx(12) * 2
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window?.attributes?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // The subclass hook runs after gravity, width and cutout mode are set, and before the
            // attributes are written back to the window.
            setWindowConfig(window)
            window?.attributes = lp
        }
    }

    /**
     * Empty by default. Subclasses receive the dialog's window, which may be null.
     */
    open fun setWindowConfig(window: Window?) {}

    /**
     * With custom animations the content is simply made visible. Otherwise a running show set is
     * cancelled, and a new one scales the content from 0.8 to 1 and fades it from 0 to 1.
     */
    private fun showAnim() {
        val contentView = findViewById<View>(android.R.id.content) ?: return
        if (useCustomAnimation) {
            contentView.visibility = View.VISIBLE
            return
        }
        showAnimSet?.run {
            if (isRunning) {
                cancel()
            }
        }
        showAnimSet = AnimatorSet().apply {
            val scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 0.8f, 1f)
            val scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 0.8f, 1f)
            val alpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
            scaleX.interpolator = SpringInterpolator(300f, 25f)
            scaleY.interpolator = SpringInterpolator(300f, 25f)
            alpha.interpolator = SpringInterpolator(300f, 25f)

            playTogether(scaleX, scaleY, alpha)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    showAnimSet = null
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    showAnimSet = null
                }

                // Visibility is switched on only when the animation starts, so the content does
                // not appear at full size and opacity before the first frame.
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    contentView.visibility = View.VISIBLE
                }
            })
            duration = DEFAULT_DURATION
            start()
        }
    }

    companion object {
        /**
         * Shared by the show and dismiss animations, in milliseconds.
         */
        private const val DEFAULT_DURATION = 200L
        private const val TAG = "BaseDialog"
    }
}
