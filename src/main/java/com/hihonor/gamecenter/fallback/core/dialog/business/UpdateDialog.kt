/*
 * Provides an update prompt that the user cannot cancel by tapping outside or pressing back. It
 * fills the name, icon, version, size and update notes from an AppInfoBtoBean and reports the
 * user's choice through a DialogCallback. The Builder wraps the dialog as a priority-0 DialogTask,
 * built from the task's context. onCreate and onScreenSizeChanged both run initView, which
 * inflates the layout, binds the views and wires the buttons; show and onScreenSizeChanged then
 * call updateMaxHeight to cap the scroll area. userChose is shared by the click handlers and
 * dismiss, so a dismissal that no button caused is reported as a cancel.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import session.Session
import dialog.DialogCallback
import sdk.util.DeviceUtils2 as CommonUtils
import sdk.util.PackageInfoHelper as PackageUtils

class UpdateDialog(
    context: Context,
    private var appInfo: AppInfoBtoBean?,
    private val clickListener: DialogCallback
) : BaseDialog(context) {
    /**
     * View references from here to confirmButton are looked up again each time initView runs,
     * because every run replaces the content view.
     */
    private var titleCode: TextView? = null
    private var titleSizeNow: TextView? = null
    private var updateDesc: TextView? = null
    private var titleDetails: TextView? = null
    private var detailsLayout: LinearLayout? = null
    private var cancelButton: View? = null
    private var confirmButton: Button? = null
    private var code: String? = null
    private var autoDismiss: Boolean = false
    private val appContext: Context = context
    private var scrollView: MaxHeightScrollView? = null
    /**
     * A button handler sets this before dismissing, so dismiss() does not report an extra cancel.
     */
    private var userChose = false // 标记弹窗关闭逻辑的变量
    private var gradationView: View? = null // 渐变遮罩
    /**
     * The maximum height of the scroll area in dp, passed to the scroll view in both layout
     * branches of updateMaxHeight.
     */
    private val maxHeightDp: Int = 132

    /**
     * Turning off outside-touch and back-press cancellation means the dialog closes only through
     * its buttons or an explicit dismiss; initView sets both again.
     */
    init {
        //点击外面可以不关闭
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * The caller's initBlock is passed straight to DialogTask, and the fixed initialPriority of 0
     * applies to every update dialog.
     */
    class Builder(
        session: Session,
        private val appInfo: AppInfoBtoBean?,
        private val clickListener: DialogCallback,
        initBlock: () -> Unit
    ) : DialogTask<UpdateDialog>(session = session, initialPriority = 0, initBlock = initBlock) {
        override fun createDialog(): UpdateDialog {
            // The !! throws if the task has no context when createDialog runs.
            return UpdateDialog(context!!, appInfo, clickListener)
        }
    }

    /**
     * Each setter returns the dialog through apply, so calls can be chained.
     */
    fun setCode(code: String) = apply {
        this.code = code
    }

    fun setAutoDismiss(autoDismiss: Boolean) = apply {
        this.autoDismiss = autoDismiss
    }

    private fun initScrollView() {
        // Each view is resolved by resource name through ResourceUtil, with the R id as the
        // fallback.
        scrollView = findViewById(
            ResourceUtil.getIdId(
                context, "scrollview", R.id.scrollview
            )
        )
        gradationView = findViewById( // 渐变遮罩
            ResourceUtil.getIdId(
                context,
                "bottom_gradation",
                R.id.bottom_gradation
            )
        )
        // The height cap is enabled, and the listener toggles the bottom gradient mask: it shows
        // while more content lies below and hides at the bottom.
        scrollView?.apply {
            setMeasureMaxHeight(true)
            val scrollListener = object : MaxHeightScrollView.ScrollListener {
                // Any scroll shows the mask, and onScrollToBottom hides it again when the end is
                // reached.
                override fun onScrolled(deltaY: Int) {
                    updateGradationView(true)
                }

                override fun onScrollToBottom() {
                    updateGradationView(false)
                }

                override fun onCanScrollDown(canScrollDown: Boolean) {
                    if (canScrollDown) {
                        updateGradationView(true)
                    } else {
                        updateGradationView(false)
                    }
                }
            }
            setOnScrollListener(scrollListener)
        }
    }

    private fun updateMaxHeight() {
        // A portrait phone passes false, while landscape or a foldable or large device passes
        // true; both use the 132 dp cap.
        if (!isLandscape() && !DeviceUtils2.isFoldableOrLarge()) {
            scrollView?.updateMaxHeight(false, maxHeightDp)
        } else {
            scrollView?.updateMaxHeight(true, maxHeightDp)
        }
    }

    private fun initView() {
        val window = window
        if (window != null) {
            // The same orientation and device test as updateMaxHeight: a portrait phone anchors
            // the window at the bottom, and other layouts center it.
            if (!isLandscape() && !DeviceUtils2.isFoldableOrLarge()) {
                window.setGravity(Gravity.BOTTOM)
            } else {
                window.setGravity(Gravity.CENTER)
            }
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val inflater = LayoutInflater.from(context)
        val id = ResourceUtil.getLayoutId(
            context,
            "gcjoint_sdk_dialog_update",
            R.layout.gcjoint_sdk_dialog_update
        )
        // The view is inflated without a parent and set as the content, so a rerun after a screen
        // size change replaces the whole view tree.
        val view = inflater.inflate(id, null)
        setContentView(view)
        val appIcon =
            findViewById<ImageView>(ResourceUtil.getIdId(context, "app_icon", R.id.app_icon))
        val appName =
            findViewById<TextView>(ResourceUtil.getIdId(context, "tv_app_name", R.id.tv_app_name))
        val titleVersion = findViewById<TextView>(
            ResourceUtil.getIdId(
                context,
                "title_version",
                R.id.title_version
            )
        )
        val titleSize = findViewById<TextView>(
            ResourceUtil.getIdId(
                context,
                "title_size",
                R.id.title_size
            )
        )
        updateDesc = findViewById(
            ResourceUtil.getIdId(
                context, "gcjoint_sdk_tv_update_desc",
                R.id.gcjoint_sdk_tv_update_desc
            )
        )
        titleCode =
            findViewById(ResourceUtil.getIdId(context, "title_code", R.id.title_code))
        titleSizeNow =
            findViewById(ResourceUtil.getIdId(context, "title_size_now", R.id.title_size_now))
        titleDetails =
            findViewById(ResourceUtil.getIdId(context, "title_details", R.id.title_details))
        detailsLayout = findViewById(ResourceUtil.getIdId(context, "ll", R.id.ll))
        cancelButton = findViewById(ResourceUtil.getIdId(context, "cancel", R.id.cancel))
        confirmButton = findViewById(ResourceUtil.getIdId(context, "confirm", R.id.confirm))
        initScrollView()
        // Each label is the localized string with a colon appended, e.g. "Version:".
        titleVersion.text = (context.getString(
            ResourceUtil.getStringId(
                context,
                "game_sdk_game_version",
                R.string.game_sdk_game_version
            )
        ) + ":")
        titleSize.text = (context.getString(
            ResourceUtil.getStringId(
                context,
                "game_sdk_game_size",
                R.string.game_sdk_game_size
            )
        ) + ":")
        appInfo?.let { appInfo ->
            val apkName = appInfo.apkName
            var appNameStr: CharSequence? = null
            var appIconImage: Drawable? = null
            // The label and icon of the installed package are read only when apkName or iconUrl is
            // missing; a failure, such as the package not being installed, is logged and leaves
            // both null.
            if (apkName.isNullOrEmpty() || appInfo.iconUrl.isNullOrEmpty()) {
                try {
                    val info = context.packageManager.getPackageInfo(appInfo.packageName, 0)
                    appNameStr = context.packageManager.getApplicationLabel(info.applicationInfo)
                    appIconImage = context.packageManager.getApplicationIcon(info.applicationInfo)
                } catch (e: Throwable) {
                    SDKLog.e("AD", "AutomaticDialog init get package exception msg =" + e.message)
                }
            }
            // The size text is formatted by CommonUtils.formatSize from apkSize.
            titleSizeNow?.text = CommonUtils.formatSize(appInfo.apkSize)
            titleCode?.text = appInfo.versionName
            // A non-empty apkName wins; otherwise the installed label is used, and it may be null.
            appName.text = if (!apkName.isNullOrEmpty()) appInfo.apkName else appNameStr
            updateDesc?.text = appInfo.updateDescription
            // A forced update hides Cancel, so Confirm is the only button left.
            cancelButton!!.visibility = if (appInfo.forceUpdate) View.GONE else View.VISIBLE
            // Empty notes hide the title, the container and the text together, and non-empty notes
            // show all three; the !! calls require these views to exist in the layout.
            if (appInfo.updateDescription.isNullOrEmpty()) {
                titleDetails!!.visibility = View.GONE
                detailsLayout!!.visibility = View.GONE
                updateDesc!!.visibility = View.GONE
            } else {
                titleDetails!!.visibility = View.VISIBLE
                detailsLayout!!.visibility = View.VISIBLE
                updateDesc!!.visibility = View.VISIBLE
            }
            if (appIcon != null) {
                // Without an iconUrl the locally read icon is used, even if null; otherwise the
                // image is loaded from the URL with the default image as placeholder and error
                // fallback.
                if (appInfo.iconUrl.isNullOrEmpty()) {
                    appIcon.setImageDrawable(appIconImage)
                } else {
                    ImageLoader.with(context)
                        .load(context, appInfo.iconUrl)
                        .placeholder(ImageLoader.DEFAULT_IMAGE)
                        .error(ImageLoader.DEFAULT_IMAGE)
                        .into(appIcon)
                }
            }
        }
        // Click listeners are attached again on every initView so the rebuilt buttons stay wired.
        cancelButton?.setOnClickListener {
            handleCancel(it)
        }
        confirmButton?.setOnClickListener {
            handleConfirm(it)
        }
    }

    private fun updateGradationView(isVisible: Boolean) {
        if (isVisible) {
            gradationView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the mask's layout space, so the content does not
            // shift when the mask hides.
            gradationView?.visibility = View.INVISIBLE
        }
    }

    override fun dismiss() {
        super.dismiss()
        // A dismissal not flagged by a button choice, such as one triggered from outside the
        // dialog, reports cancel to the callback.
        if (!userChose) {
            clickListener.cancel()
        }
    }

    override fun show() {
        super.show()
        // The scroll height cap is applied after the dialog is shown, and onScreenSizeChanged
        // applies it again.
        updateMaxHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        // Font scaling is disabled on the resources before the views are rebuilt and the height
        // cap reapplied for the new size.
        RomUtils.disableFontScaling(context.resources)
        initView()
        updateMaxHeight()
    }

    private fun handleCancel(view: View) {
        // Setting the flag before dismiss() stops dismiss from reporting cancel, so the explicit
        // call below reports cancel once.
        userChose = true // 主动点击了取消
        dismiss()
        clickListener.cancel()
    }

    // 1: 游戏中心已安装, 2: 应用市场已安装, 0: 都不可用
    private fun getTargetStore(): Int {
        // An installed game center returns 1 whatever the brand; an installed app market returns 2
        // only on an Honor-brand device; for example, only the app market on another brand returns
        // 0.
        val hGameCenterHasInstalled = PackageUtils.getPackageInfo(
            AppContextHolder.getAppContext(),
            "com.hihonor.gamecenter",
        ) != null
        val hAppStoreHasInstalled = PackageUtils.getPackageInfo(
            AppContextHolder.getAppContext(),
            "com.hihonor.appmarket",
        ) != null
        return if (hGameCenterHasInstalled) {
            1
        } else if (hAppStoreHasInstalled && CommonUtils.isHonorBrand()) {
            2
        } else {
            0
        }
    }

    private fun handleConfirm(view: View) {
        // In every branch userChose is set first so no cancel is reported. For stores 1 and 2 the
        // dialog closes before the callback; for 0 the callback runs before dismiss.
        when (getTargetStore()) {
            1 -> {
                userChose = true
                dismissFromUserClickToJumpToOtherApp()
                clickListener.onButtonClick(1)
            }
            2 -> {
                userChose = true
                dismissFromUserClickToJumpToOtherApp()
                clickListener.onButtonClick(2)
            }
            0 -> {
                userChose = true
                clickListener.onButtonClick(0)
                dismiss()
            }
        }
    }

    companion object {
    }
}
