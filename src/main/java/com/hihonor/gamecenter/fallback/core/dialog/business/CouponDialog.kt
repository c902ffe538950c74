/*
 * Shows a non-cancelable coupon banner dialog that pages through the given activity list and keeps
 * indicator dots in step with the visible page. It reports the dialog show, and each coupon page
 * the user reaches, to the session reporter. onCreate drives initView, which sets the window
 * gravity, inflates the layout, binds the views and then calls setupBanner; the dots are built
 * later in bindAdapter, which is posted to the banner list. A global layout listener keeps the
 * cancel button's height and is removed on cancel or back before dismiss, and each dismiss call
 * ends by invoking the owner's callback.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import app.coupon.banner.BannerAdapter
import app.coupon.banner.BannerAdapterImpl
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView
import session.Session
import sdk.util.DeviceUtils2 as CommonUtils

class CouponDialog(
    context: Context,
    private var session: Session,
    private val activityInfoList: ArrayList<QuickPayVipHintResp.ActivityInfo>,
    private val dialogDismissCallback: () -> Unit
) : BaseDialog(context) {


    /**
     * Kept so onCancelClick and onBackPressed can remove the same listener instance that initView
     * added; null until initView runs.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var bannerRecyclerView: RecyclerView? = null
    /**
     * Readable from outside but set only by initView. It is null before that and when the layout
     * has no view_banner_point, in which case the banner runs without dots.
     */
    var pointLayout: LinearLayout? = null
        private set
    private var pointViews = ArrayList<View>()

    init {
        pointViews = ArrayList()
        getWindow()?.setBackgroundDrawable(
            getContext().resources.getDrawable(ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent))
        )
        // Outside taps and the system cancel path do not close the dialog; onBackPressed is
        // overridden below to dismiss anyway.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun setupBanner() {

        val adapter = BannerAdapterImpl()
        adapter.setDarkMode(CommonUtils.isDarkMode())
        bannerRecyclerView?.let {
            adapter.bindRecyclerView(it)
        }
        adapter.setDataList(activityInfoList)
        // Reports the first coupon right away, since the list opens at position 0 and no page
        // change has been seen yet.
        onCouponSelected(0)
        // Indicator creation is posted to the banner list's queue so it runs after the list is
        // attached; if bannerRecyclerView is null nothing is posted and no dots are created.
        bannerRecyclerView?.post {
            bindAdapter(adapter)
        }

        adapter.setListener(object : BannerAdapter.OnBannerChangeListener<QuickPayVipHintResp.ActivityInfo?> {
            override fun onPageScrolled(viewType: Int, position: Int) {
                // Reports the coupon at the position the adapter passes in, then moves the active
                // dot to that same position.
                onCouponSelected(position)

                if (pointLayout == null) {
                    return
                }
                pointLayout?.let { adapter.updateIndicator(position, it) }
            }

            override fun onPageSelected(viewType: Int) {
                // 非必要情况,这个是空实现
            }
        })
    }

    private fun initView() {
        if (window?.windowManager != null) {
            // Landscape and foldable or large screens get a centred dialog; other screens get it
            // pinned to the bottom.
            if (isLandscape() || DeviceUtils2.isFoldableOrLarge()) {
                window?.setGravity(Gravity.CENTER)
            } else {
                window?.setGravity(Gravity.BOTTOM)
            }
        }

        val context = context
        setContentView(
            ResourceUtil.getLayoutId(
                context,
                "gcjoint_sdk_coupon_banner",
                R.layout.gcjoint_sdk_coupon_banner
            )
        )

        val btnCancel = findViewById<Button>(
            ResourceUtil.getIdId(context, "btn_cancel", R.id.btn_cancel)
        )

        bannerRecyclerView = findViewById(
            ResourceUtil.getIdId(
                context,
                "recycler_view_banner",
                R.id.recycler_view_banner
            )
        )

        pointLayout = findViewById(
            ResourceUtil.getIdId(
                context,
                "view_banner_point",
                R.id.view_banner_point
            )
        )

        setupBanner()

        // Runs on every layout pass of the decor view and re-checks the cancel button height each
        // time, until the listener is removed.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            adjustButtonHeight(btnCancel)
        }
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        btnCancel?.setOnClickListener {
            onCancelClick(it)
        }
        session.reporter.reportCouponDialogShow()
    }


    /**
     * Invokes the owner callback after the window is gone, on every path that reaches this method,
     * including cancel and back press.
     */
    override fun dismiss() {
        super.dismiss()
        dialogDismissCallback()
    }

    override fun onBackPressed() {
        SDKLog.d(TAG, "back pressed")
        // Any exception from removing the listener is only logged, so dismiss still runs.
        if (window?.decorView != null && layoutListener != null) {
            SDKLog.d(TAG, "remove layout listener")
            try {
                window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            } catch (e: Exception) {
                SDKLog.d(TAG, "exception:" + e.message)
            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun adjustButtonHeight(btnCancel: Button) {
        // Returns when the button has both a measured and a laid-out height. If either is 0, e.g.
        // measuredHeight 120 but height 0, the height is forced from the
        // game_sdk_dialog_btn_height dimension.
        if (btnCancel.measuredHeight != 0 && btnCancel.height != 0) return

        val lp = btnCancel.layoutParams as ViewGroup.LayoutParams

        val context = context
        val height = context.resources.getDimensionPixelSize(
            ResourceUtil.getDimenId(context, "game_sdk_dialog_btn_height", R.dimen.game_sdk_dialog_btn_height)
        )
        lp.height = height

        btnCancel.layoutParams = lp
    }

    private fun onCancelClick(view: View) {
        SDKLog.d(TAG, "btnCancel")
        val listener = layoutListener
        if (listener != null) {
            window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        dismiss()
    }

    class CouponDialogFactory(
        session: Session,
        private val activityInfoList: ArrayList<QuickPayVipHintResp.ActivityInfo>,
        private val dialogFinishCallback: () -> Unit
    ) : DialogTask<CouponDialog>(session) {
        /**
         * context is the task's nullable context; the !! throws if it is null when the dialog is
         * created.
         */
        override fun createDialog(): CouponDialog =
            CouponDialog(
                context!!, session, activityInfoList,dialogFinishCallback
            )
    }

    // Builds the indicator dots once the banner list has been laid out
    private fun bindAdapter(adapter: BannerAdapterImpl) {
        if (pointLayout == null) {
            return
        }
        // Creates one dot per activity, then marks the first as active to match the opening page;
        // e.g. 3 activities give 3 dots with dot 0 lit.
        pointLayout?.let { adapter.createIndicators(activityInfoList.size, it) }
        pointLayout?.let { adapter.updateIndicator(0, it) }
    }

    fun onCouponSelected(position: Int) {
        // Guards the index: an empty list, or position 3 in a 3-item list, reports nothing.
        if (activityInfoList.isEmpty() || position >= activityInfoList.size) {
            return
        }
        val activityInfo = activityInfoList[position]
        session.reporter.reportCouponTask(activityInfo.couponId, activityInfo.taskCode)
    }

    companion object {
        private const val TAG = "CouponDialog"
    }
}
