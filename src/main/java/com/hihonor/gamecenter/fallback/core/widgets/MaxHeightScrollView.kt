/*
 * A ScrollView whose height is capped by maxHeight, which comes from the game_sdk_max_height XML
 * attribute or a default, and which setMaxHeight or updateMaxHeight can replace later. The cap is
 * enforced in two ways. When measureMaxHeight is set, onMeasure limits the height spec to AT_MOST
 * maxHeight. A global-layout listener registered at construction also pins layoutParams.height to
 * maxHeight once the view reaches it, and restores WRAP_CONTENT otherwise. Layout and scroll
 * callbacks tell the optional ScrollListener whether content remains below, whether the bottom was
 * reached, or the new scroll offset.
 */
package com.hihonor.gamecenter.fallback.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ScrollView
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2 as DeviceTypeUtils
import com.hihonor.gamecenter.fallback.core.utils.FoldScreenCompat
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.DeviceUtils2

/**
 * 可以设置最大高度的ScrollView
 */
class MaxHeightScrollView : ScrollView {
    /**
     * Cap in pixels, read by onMeasure and updateLayoutHeight; setting it requests no layout, so a
     * new value takes effect on the next measure or global layout pass.
     */
    private var maxHeight = 0

    /**
     * Fallback cap, DEFAULT_MAX_HEIGHT passed through dpToPx, used when the attribute is absent or
     * fails to resolve.
     */
    private var defaultMaxHeight = 0

    /**
     * 是否在测量ScrollView的时候以最大高度限制内容并滚动，不然就是全部显示
     */
    private var measureMaxHeight = false
    private var scrollListener: ScrollListener? = null

    /**
     * Callbacks fired from onLayout and onScrollChanged; each scroll change fires exactly one of
     * onScrollToBottom or onScrolled.
     */
    interface ScrollListener {
        fun onScrolled(scrollY: Int)

        /**
         * 滚动到底部时回调
         */
        fun onScrollToBottom()

        fun onCanScrollDown(canScrollDown: Boolean)
    }

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttributes(context, attrs)
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    fun setMeasureMaxHeight(measureMaxHeight: Boolean) {
        this.measureMaxHeight = measureMaxHeight
    }

    fun setOnScrollListener(listener: ScrollListener?) {
        this.scrollListener = listener
    }

    /**
     * Called from every constructor, so the default cap and the layout listener are always set up
     * before use.
     */
    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // density holds the converted default; it is also stored in defaultMaxHeight so the
        // non-styleable branch can fall back to it.
        val density = DeviceUtils2.dpToPx(DEFAULT_MAX_HEIGHT).also { defaultMaxHeight = it }
        if (attrs != null) {
            if (ResourceUtil.isUseDefaultResId) {
                val a =
                    context?.obtainStyledAttributes(attrs, R.styleable.GcJoinSdkMaxHeightScrollView)
                maxHeight = a?.getDimensionPixelSize(
                    R.styleable.GcJoinSdkMaxHeightScrollView_game_sdk_max_height,
                    density
                )
                    ?: density
                a?.recycle()
            } else {
                // Returns 0 when the attribute is missing or is not a resource reference, which
                // selects defaultMaxHeight below.
                val resId = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto",
                    "game_sdk_max_height",
                    0
                )
                try {
                    maxHeight = if (resId > 0) {
                        context?.resources?.getDimensionPixelSize(resId) ?: density
                    } else {
                        defaultMaxHeight
                    }
                } catch (e: Exception) {
                    SDKLog.e(TAG, "init getDimensionPixelSize msg=" + e.message)
                    maxHeight = defaultMaxHeight
                }
            }
        } else {
            maxHeight = density
        }
        // Runs on every global layout of the tree for the view's lifetime, so the layout-param
        // height keeps following the current maxHeight.
        viewTreeObserver.addOnGlobalLayoutListener { updateLayoutHeight() }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Direction 1 checks for content below the viewport; this is re-reported on every layout,
        // even when unchanged.
        if (canScrollVertically(1)) {
            scrollListener?.onCanScrollDown(true)
        } else {
            scrollListener?.onCanScrollDown(false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var resultHeightMeasureSpec = heightMeasureSpec
        // AT_MOST lets shorter content wrap while taller content is clipped to maxHeight and
        // scrolls.
        if (measureMaxHeight) {
            resultHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, resultHeightMeasureSpec)
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        val view = getChildAt(0)
        // Bottom is detected only when the scroll offset plus visible height exactly equals the
        // child's measured height.
        if (scrollY + height == view.measuredHeight) {
            scrollListener?.onScrollToBottom()
        } else {
            scrollListener?.onScrolled(y)
        }
    }

    private fun updateLayoutHeight() {
        val params = layoutParams
        // If maxHeight is 600 and the view has grown to 700, the height is pinned to 600; once it
        // is below 600, WRAP_CONTENT is restored. Layout params are reassigned only when the value
        // actually changes, which avoids repeated relayouts.
        if (height >= maxHeight) {
            if (params.height != maxHeight) {
                SDKLog.d(TAG, "onLayoutChange above maxHeight")
                params.height = maxHeight
                layoutParams = params
            }

        } else {
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
        }
    }

    /**
     * 根据屏幕尺寸计算最大高度；reservedHeight 小于 0 时底部预留 96dp
     */
    fun updateMaxHeight(forLaunch: Boolean, reservedHeight: Int = -1) {
        val screenHeight =
            DeviceUtils2.getScreenHeight(AppContextHolder.getAppContext()).toFloat()
        val screenWidth =
            DeviceUtils2.getScreenWidth(AppContextHolder.getAppContext()).toFloat()
        // The smaller screen dimension, used for the tablet and foldable percentages.
        val shortEdge: Float = if (screenHeight >= screenWidth) screenWidth else screenHeight

        val dialogMaxHeight = computeDialogMaxHeight(forLaunch, screenHeight, screenWidth, shortEdge)

        // reservedHeight is converted by dpToPx; 0 reserves nothing, and any negative value
        // reserves 96.
        val bottomReservedHeight =
            if (reservedHeight >= 0) {
                DeviceUtils2.dpToPx(reservedHeight)
            } else {
                DeviceUtils2.dpToPx(96)
            }

        val dialogReservedMaxHeight =
            (dialogMaxHeight - bottomReservedHeight).toInt()
        // If the reserve equals or exceeds the dialog height, the current maxHeight is kept
        // unchanged.
        if (dialogReservedMaxHeight > 0) {
            setMaxHeight(dialogReservedMaxHeight)
        }
    }

    private fun computeDialogMaxHeight(
        forLaunch: Boolean, screenHeight: Float, screenWidth: Float, shortEdge: Float,
    ): Float {
        // Tablet is checked first, then foldable unless FoldScreenCompat reports a vertical inward
        // fold, then the phone case. forLaunch matters only on phones. For example, with a screen
        // height of 2000 and forLaunch true the result is 1600; if dpToPx(96) returns 288,
        // updateMaxHeight then sets 1312.
        return if (DeviceTypeUtils.isTablet()) {
            val dialogMaxHeight = shortEdge * DEFAULT_DIALOG_MAX_PAD_HEIGHT / 100
            SDKLog.d(
                TAG,
                "TABLET -> screenHeight:$screenHeight,screenWidth:$screenWidth,shortEdge:$shortEdge,dialogMaxHeight:$dialogMaxHeight"
            )
            dialogMaxHeight
        } else if (DeviceTypeUtils.isFoldableMagic() && !FoldScreenCompat.INSTANCE.isVerticalInwardFold()) {
            val dialogMaxHeight = shortEdge * DEFAULT_DIALOG_MAX_FOLD_HEIGHT / 100
            SDKLog.d(
                TAG,
                "FOLD_DEVICE -> screenHeight:$screenHeight,screenWidth:$screenWidth,shortEdge:$shortEdge,dialogMaxHeight:$dialogMaxHeight"
            )
            dialogMaxHeight
        } else {
            val dialogMaxHeight = screenHeight * (if (forLaunch) 80 else 60) / 100
            SDKLog.d(
                TAG,
                "phone -> screenHeight:$screenHeight,screenWidth:$screenWidth,shortEdge:$shortEdge,dialogMaxHeight:$dialogMaxHeight"
            )
            dialogMaxHeight
        }
    }

    companion object {
        private const val TAG = "MaxHeightScrollView"
        private const val DEFAULT_MAX_HEIGHT = 140

        // 折叠屏与平板上弹窗最大高度占短边的百分比
        private const val DEFAULT_DIALOG_MAX_FOLD_HEIGHT: Int = 40
        private const val DEFAULT_DIALOG_MAX_PAD_HEIGHT: Int = 48
    }
}
