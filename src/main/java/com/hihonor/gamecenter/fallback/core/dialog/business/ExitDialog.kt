/*
 * Builds and runs the exit dialog for a game session from the session's exit data, reports the
 * user's choices through the session's reporter, and tells the ExitCallback how the exit ended.
 * The constructor inflates the layout, wires the "more" button for either opening a link or
 * continuing the game, applies server-provided button styling, and loads the cover image. When
 * offline or the image fails to load, it swaps in a local fallback layout. Each click handler sets
 * dismissReason to 1 before closing, so dismiss() reports a system close and calls onExit(0) only
 * when no handler ran. The nested Factory lets a DialogTask create the dialog from its own
 * context.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.hihonor.android.app.ActivityManagerEx
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.init.ExitCallback
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.squareup.picasso.Callback
import com.hihonor.gamecenter.fallback.core.utils.NetworkUtils
import com.hihonor.gamecenter.fallback.core.widgets.RadiusImageView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.DialogActionListener
import app.marketing.MarketingInterceptor
import session.Session
import sdk.util.DeviceUtils2 as CommonUtils

/**
 * 退出弹窗
 */
class ExitDialog(
    context: Context,
    session: Session,
    exitCallback: ExitCallback
) : BaseDialog(context) {

    /**
     * Source of exit data, reporter, record helper, dialog manager and API manager; every handler
     * below goes through it.
     */
    private val session: Session
    /**
     * Receives onExit with 1 only from the quit button, 2 after a link, app launch or settings
     * jump, and 0 for close, cancel or an unhandled dismiss.
     */
    private val exitCallback: ExitCallback
    override var horizontalWidth: Int = 336
    private val jumpHelper: DeepLinkHelper = DeepLinkHelper()
    /**
     * Starts at 2; each click path that closes the dialog sets it to 1, and dismiss() reads it to
     * decide whether to report a system close.
     */
    private var dismissReason: Int = 2
    private var coverImage: RadiusImageView
    private var cancelImage: ImageView
    private var moreButton: Button
    private var quitButton: Button
    /**
     * Replaced by session.exitData in init, so this default instance only exists during
     * construction.
     */
    private var exitData: ExitDataBean = ExitDataBean()
    /**
     * All uses go through safe calls; when it is null, getCheckBoxState reports state "1".
     */
    private var todayCheckBox: CheckBox? = null

    /**
     * 查看更多按钮点击事件
     */
    private val viewMoreClickListener = View.OnClickListener { view ->
        val btnCode = if((view.id==ResourceUtil.getIdId(context,"iv_cove",R.id.iv_cove))) "1" else "3";
        // A tap on the cover image reports code "1" and a tap on the button reports "3", both with
        // the exit id and the current checkbox state.
        session.reporter.reportCheckConfig(btnCode, exitData.id,getCheckBoxState());
        // 处理链接
        val url = exitData.link
        // With a null or empty link, nothing else happens and the dialog stays open.
        if (url != null && url.isNotEmpty()) {
            // URLs accepted by MarketingInterceptor open in the in-app web view. Other URLs go
            // through handleJump, which may show the download dialog and leave onExit to that
            // dialog's buttons.
            if (MarketingInterceptor.isValidUrl(url)) {
                // 使用WebViewActivity打开链接
                WebViewActivity.launchDialogWebView(
                    8,
                    url, "", session, 0
                )
                exitCallback.onExit(2)
            } else {
                handleJump(url, exitData.jumpType)
            }
            // Marks the close as user-driven before dismiss(), so dismiss() skips its code "8"
            // report and its extra onExit(0).
            setDismissReason(1)
            dismiss()
        }
    }

    /**
     * Bound to the quit button only; ends in onExit(1).
     */
    private val quitClickListener = View.OnClickListener { view ->
        onExitClick(view)
    }

    /**
     * Shared by the cancel icon and, when there is no link, by the "more" button, so both end in
     * onExitClick-free closing with onExit(0).
     */
    private val closeClickListener = View.OnClickListener { view ->
        onQuitClick(view)
    }

    /**
     * The order matters: exitData must be set before any view is configured, and loadCoverImage
     * runs last because showFallbackLayout overwrites the texts, colors, backgrounds and listeners
     * set earlier.
     */
    init {
        this.session = session
        this.exitCallback = exitCallback
        this.exitData = session.exitData

        // 设置对话框窗口属性
        window?.setBackgroundDrawable(context.resources.getDrawable(
            ResourceUtil.getColorId(
                context,
                "game_sdk_transparent",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.color.game_sdk_transparent
            )
        ))
        // Full-width, content-high window; resizeCoverImage later derives the cover height from
        // the window's width attribute.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        setContentView(
            ResourceUtil.getLayoutId(
                context,
                "gcjoint_sdk_dialog_quit_game",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.layout.gcjoint_sdk_dialog_quit_game
            )
        )
        // Back presses and outside touches do not close the dialog; it closes only through its
        // buttons or a direct dismiss.
        setCancelable(false)

        // 初始化视图
        moreButton = findViewById<Button>(
            ResourceUtil.getIdId(
                context,
                "btn_more",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.id.btn_more
            )
        )
        quitButton = findViewById<Button>(
            ResourceUtil.getIdId(
                context,
                "btn_quit",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.id.btn_quit
            )
        )
        coverImage = findViewById<RadiusImageView>(
            ResourceUtil.getIdId(
                context,
                "iv_cove",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.id.iv_cove
            )
        )
        cancelImage = findViewById<ImageView>(
            ResourceUtil.getIdId(
                context,
                "iv_cancel",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.id.iv_cancel
            )
        )
        todayCheckBox = findViewById<CheckBox>(
            ResourceUtil.getIdId(
                context,
                "cb_not_show",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.id.cb_not_show
            )
        )

        // 设置今日不再提醒按钮文本
        todayCheckBox?.setText(context.resources.getText(R.string.game_sdk_honor_sdk_activity_hide_today))

        // 根据配置设置今日不再提醒的显示状态
        if (exitData.todayReminderIsOpen) {
            // The "don't remind today" box is shown only when the exit data enables that option;
            // otherwise it is GONE and takes no space.
            todayCheckBox?.setVisibility(View.VISIBLE)
        } else {
            todayCheckBox?.setVisibility(View.GONE)
        }

        // 设置今日不再提醒的监听
        todayCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onTodayCheckChanged(buttonView, isChecked)
        }

        // 设置按钮文本和监听
        quitButton.setText(context.resources.getString(
            ResourceUtil.getStringId(
                context,
                "game_sdk_quit_game",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_quit_game
            )
        ))
        // With no link, the "more" button reads "continue game" and closes like the cancel icon;
        // the cover image gets no click listener.
        if (exitData.link == null || exitData.link!!.isEmpty()) {
            moreButton.setText(context.resources.getText(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_continue_game",
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_continue_game
                )
            ))
            moreButton.setOnClickListener(closeClickListener)
        } else {
            moreButton.setText(context.resources.getText(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_view_more",
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_view_more
                )
            ))
            // With a link, both the button and the cover image open it through the same listener.
            moreButton.setOnClickListener(viewMoreClickListener)
            coverImage.setOnClickListener(viewMoreClickListener)
        }

        // 应用自定义按钮样式
        if (exitData.buttons != null) {
            // Color.parseColor throws on a malformed color string; the error is logged, and any
            // styling applied before the failure stays.
            try {
                // Custom styling is applied only when exactly two button entries are present; any
                // other count keeps the default look.
                if (exitData.buttons!!.size == 2) {
                    val buttons = exitData.buttons
                    if (buttons != null) {
                        for (buttonBean in buttons) {
                            // EXIT_GAME styles the quit button on the normal background, and
                            // SEEK_MORE styles the "more" button on the emphasized background;
                            // entries with other codes are ignored.
                            if (buttonBean.code == "EXIT_GAME") {
                                quitButton.setText(buttonBean.text)
                                quitButton.setTextColor(Color.parseColor(buttonBean.textColor))
                                quitButton.setBackground(createButtonBackground(
                                    Color.parseColor(buttonBean.buttonColor),
                                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.drawable.game_sdk_dialog_btn_bg_normal
                                ))
                            } else if (buttonBean.code == "SEEK_MORE") {
                                // The server text replaces the label only when a link exists, so a
                                // "continue game" label is kept, while colors are applied either
                                // way.
                                if (exitData.link != null && exitData.link!!.isNotEmpty()) {
                                    moreButton.setText(buttonBean.text)
                                }
                                moreButton.setTextColor(Color.parseColor(buttonBean.textColor))
                                moreButton.setBackground(createButtonBackground(
                                    Color.parseColor(buttonBean.buttonColor),
                                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.drawable.game_sdk_dialog_btn_bg_emphasize
                                ))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                SDKLog.e(TAG, "set button error:" + e.message)
            }
        }

        // 设置其他按钮监听
        quitButton.setOnClickListener(quitClickListener)
        cancelImage.setOnClickListener(closeClickListener)

        // 加载封面图
        loadCoverImage(exitData.backgroundImage, coverImage)

        // 上报配置开关埋点
        session.reporter.reportConfigSwitch(exitData.id,getTodayReminderFlag())
    }

    /**
     * After the base dismiss, a reason still at 2 means no handler closed the dialog. For example,
     * a host-triggered dismiss reports code "8" and calls onExit(0), while a dismiss after
     * onQuitClick (reason 1) adds nothing.
     */
    override fun dismiss() {
        super.dismiss()

        // 如果不是用户主动关闭，上报系统关闭埋点
        if (dismissReason == 2) {
            SDKLog.d(TAG, "dismiss by system")
            session.reporter.reportCheckConfig("8",exitData.id,getCheckBoxState())
            exitCallback.onExit(0)
        }
    }


    /**
     * The window width may change with the screen, so the cover height is recomputed from it.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        resizeCoverImage()
    }


    /**
     * Resizes the cover after showing, once the window attributes are in place, then saves a
     * record marked as shown (not checked) with the current time.
     */
    override fun show() {
        super.show()
        resizeCoverImage()

        // 记录弹窗展示状态
        session.exitRecordHelper.saveRecord(session, exitData, true, false, System.currentTimeMillis());
    }

    /**
     * 获取复选框状态
     */
    private fun getCheckBoxState(): String {
        // Returns "0" when the reminder option is off, "2" when it is on and checked, and "1" when
        // it is on but unchecked or when the box is null.
        if (todayCheckBox != null) {
            if (exitData.todayReminderIsOpen) {
                if (todayCheckBox?.isChecked() == true) {
                    return "2"
                }
            }else{
                return "0"
            }
            return "1"
        }
        return "1"
    }

    /**
     * 获取退出数据中的今日不再提醒
     */
    private fun getTodayReminderFlag():String{
        // Reports "1" or "0" for whether the exit data enables the reminder option, independent of
        // the box's checked state.
        if(exitData.todayReminderIsOpen){
            return "1"
        }
        return "0"
    }

    /**
     * 设置关闭原因
     */
    private fun setDismissReason(reason: Int) {
        this.dismissReason = reason
    }

    /**
     * 前往游戏中心按钮点击事件
     */
    private fun onContinueClick(view: View){
        // Wired only by showFallbackLayout when a link exists. A cover tap reports code "1" and a
        // button tap reports "4".
        val btnCode = if((view.id==ResourceUtil.getIdId(context,"iv_cove",R.id.iv_cove))) "1" else "4";
        session.reporter.reportCheckConfig(btnCode, exitData.id,getCheckBoxState());
        // An installed game center is launched and the exit is reported at once. Otherwise a
        // network-error or download dialog is shown and makes its own onExit call; this dialog is
        // dismissed in both cases.
        if(CommonUtils.isGameCenterInstalled()){
            launchGameCenter();
            exitCallback.onExit(2);
        }else{
            if (!NetworkUtils.isNetworkConnected()) {
                showNetworkErrorDialog();
            }else{
                showDownloadDialog();
            }
        }
        setDismissReason(1);
        dismiss();
    }

    /**
     * 退出游戏按钮点击事件
     */
    private fun onExitClick(view: View){
        // Reports code "2", then exits with 1 and closes through the base class's
        // dismissImmediately instead of dismiss().
        session.reporter.reportCheckConfig("2", exitData.id,getCheckBoxState());
        exitCallback.onExit(1);
        setDismissReason(1);
        dismissImmediately();
    }
    
    /**
       * 关闭按钮点击事件
      */
    private fun onQuitClick(view: View){
        // Reports code "5" and exits with 0.
        session.reporter.reportCheckConfig("5", exitData.id,getCheckBoxState());
        exitCallback.onExit(0);
        setDismissReason(1);
        dismiss();
    }

      /**
        * 今日不再提醒复选框改变事件
       */
    private fun onTodayCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Reports "7" on check and "6" on uncheck. getCheckBoxState already sees the new state
        // here, so a check reports state "2".
        if(isChecked){
            session.reporter.reportCheckConfig("7", exitData.id,getCheckBoxState());
        }else{
            session.reporter.reportCheckConfig("6", exitData.id,getCheckBoxState());
        }
        SDKLog.d(TAG, "checkBox click");
        // Persists the checked state with shown set to false, so the record reflects the user's
        // choice alongside the earlier show record.
        session.exitRecordHelper.saveRecord(session, exitData, false, isChecked, System.currentTimeMillis());
    }

    /**
     * 显示下载对话框
     */
    private fun showDownloadDialog() {
        // Confirm closes the download dialog, opens the download page with gameCenterDownloadUrl,
        // reports "35"/"1" and exits with 2. Close reports "35"/"3" and cancel reports "35"/"4",
        // and both exit with 0.
        session.manager.showDownloadGameCenterDialog(object : DialogActionListener {
            override fun onConfirm(dialog: CommonDialog) {
                dialog.dismiss()
                session.updateHelperOther.openDownloadPage(exitData.gameCenterDownloadUrl)
                session.reporter.reportPopupClickType("35", "1")
                exitCallback.onExit(2)
            }
            
            override fun onClose() {
                session.reporter.reportPopupClickType("35", "3")
                exitCallback.onExit(0)
            }
            
            override fun onCancel() {
                session.reporter.reportPopupClickType("35", "4")
                exitCallback.onExit(0)
            }
        }) { }
        // Reports the download dialog as shown once the manager has been asked to display it.
        session.reporter.reportPopupClick("35")
    }
    
    /**
     * 显示网络错误对话框
     */
    private fun showNetworkErrorDialog() {
        // All three outcomes of the network-error dialog exit with 2. Only confirm tries to open
        // system settings.
        session.manager.showNetworkErrorDialog(object : DialogActionListener {
            override fun onConfirm(dialog: CommonDialog) {
                SDKLog.i(TAG, "showNetworkErrorDialog positive")
                val intent = Intent("android.settings.SETTINGS")
                // FLAG_ACTIVITY_NEW_TASK lets the start work even when the starting context is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    session.apiManager.intentStartActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    SDKLog.e(TAG, "showNetworkErrorDialog intentStartActivity error:" + e.message)
                }
                exitCallback.onExit(2)
                setDismissReason(1)
                dialog.dismiss()
            }
            
            override fun onClose() {
                exitCallback.onExit(2)
                SDKLog.i(TAG, "showNetworkErrorDialog negative")
            }
            
            override fun onCancel() {
                exitCallback.onExit(2)
                SDKLog.i(TAG, "showNetworkErrorDialog abnormal")
            }
        })
    }
    
    /**
     * 启动GameCenter应用
     */
    private fun launchGameCenter() {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and in that case nothing is started.
        val intent = context.packageManager.getLaunchIntentForPackage("com.hihonor.gamecenter")
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent != null) {
            session.apiManager.intentStartActivity(intent)
        }
    }
    
    /**
     * 显示回退方案布局
     */
    private fun showFallbackLayout() {
        // Overrides any server styling from init with local defaults: a bundled cover, the stock
        // quit label, and default text colors and backgrounds.
        coverImage.setImageResource(ResourceUtil.getDrawableId(
            context, 
            "game_sdk_go_to_gamecenter", 
            R.drawable.game_sdk_go_to_gamecenter
        ))
        quitButton.setText(context.resources.getString(
            ResourceUtil.getStringId(
                context, 
                "game_sdk_quit_game", 
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_quit_game
            )
        ))
        quitButton.setTextColor(context.resources.getColor(
            ResourceUtil.getColorId(
                context,
                "game_sdk_color_dialog_btn_normal_txt",
                R.color.game_sdk_color_dialog_btn_normal_txt
            )
        ))
        moreButton.setTextColor(context.resources.getColor(
            ResourceUtil.getColorId(
                context,
                "game_sdk_color_btn_txt_emphasize",
                R.color.game_sdk_color_btn_txt_emphasize
            )
        ))
        
        // createButtonBackground casts the drawable to LayerDrawable, which throws when the
        // resource is not a layer list. The failure is logged and the buttons keep their earlier
        // backgrounds.
        try {
            val quitButtonDrawable = context.resources.getColor(
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.color.game_sdk_color_dialog_btn_normal_enable
            )
            quitButton.setBackground(createButtonBackground(
                quitButtonDrawable,
                ResourceUtil.getDrawableId(
                    context,
                    "game_sdk_dialog_btn_bg_normal",
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.drawable.game_sdk_dialog_btn_bg_normal
                )
            ))
            
            val moreButtonDrawable = context.resources.getColor(
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.color.game_sdk_color_dialog_btn_emphasize_enable
            )
            moreButton.setBackground(createButtonBackground(
                moreButtonDrawable,
                ResourceUtil.getDrawableId(
                    context,
                    "game_sdk_dialog_btn_bg_emphasize",
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.drawable.game_sdk_dialog_btn_bg_emphasize
                )
            ))
        } catch (e: Exception) {
            SDKLog.i(TAG, "layerDrawable fail")
        }
        
        val continueListener = View.OnClickListener { view ->
            onContinueClick(view)
        }
        
        // With a link, the button and cover are retargeted to onContinueClick to open the game
        // center. Without one, only the label is reset, and the close listener from init stays.
        if (exitData.link != null && exitData.link!!.isNotEmpty()) {
            moreButton.setText(context.getString(
                ResourceUtil.getStringId(
                    context, 
                    "game_sdk_jump_to_gamecenter", 
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_jump_to_gamecenter
                )
            ))
            moreButton.setOnClickListener(continueListener)
            coverImage.setOnClickListener(continueListener)
        } else {
            moreButton.setText(context.resources.getText(
                ResourceUtil.getStringId(
                    context,
                    "game_sdk_continue_game",
                    com.hihonor.gamecenter.gamesdk.sdk.aar.R.string.game_sdk_continue_game
                )
            ))
        }
    }
    
    /**
     * 重新调整封面图尺寸
     */
    private fun resizeCoverImage() {
        // A missing window gives width 0 and a cover height of 0.
        val dialogWidth = window?.attributes?.width ?: 0
        // Keeps a 3:2 cover. For example, a width of 900 gives a height of 600, using integer
        // division.
        val coverHeight = dialogWidth * 2 / 3
        val layoutParams = coverImage.layoutParams
        layoutParams.height = coverHeight
        coverImage.setLayoutParams(layoutParams)
    }
    
    /**
     * 启动URL跳转
     */
    private fun launchUrl(url: String, jumpType: Int) {
        // On the one-step path, the URL gets source info appended and is started through
        // ActivityManagerEx. Any Throwable is only logged, and result scene (0, 5) is reported
        // even when the start failed. Otherwise openDeepLink handles the URL and (1, 5) is
        // reported.
        if (jumpHelper.isOneStepAllowed(jumpType)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(jumpHelper.appendSourceInfo(url, session.defaultKey, "09", "01"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            try {
                ActivityManagerEx.startActivityOneStep(
                    AppContextHolder.getAppContext(),
                    intent,
                    102
                )
            } catch (t: Throwable) {
                SDKLog.e(TAG, "error:" + t.message)
            }
            session.reporter.reportResultScene(0, 5)
        } else {
            jumpHelper.openDeepLink(url, session, "21", "01")
            session.reporter.reportResultScene(1, 5)
        }
    }
    
    /**
     * 处理跳转
     */
    private fun handleJump(url: String, jumpType: Int) {
        // Game center content links need the app installed. When it is missing, the download
        // dialog is shown and onExit is left to that dialog's buttons.
        if (url.contains("gamecenter://contents")) {
            if (CommonUtils.isGameCenterInstalled()) {
                launchUrl(url, jumpType)
                exitCallback.onExit(2)
            } else {
                showDownloadDialog()
            }
        } else {
            launchUrl(url, jumpType)
            exitCallback.onExit(2)
        }
    }
    
    /**
     * 加载封面图
     */
    private fun loadCoverImage(imageUrl: String?, imageView: ImageView) {
        // Offline, the loader is never invoked and the fallback layout is shown at once. Online,
        // the default image serves as placeholder and error image, and a load error still switches
        // to the fallback layout.
        if (!NetworkUtils.isNetworkConnected()) {
            showFallbackLayout()
        } else {
            ImageLoader.with(imageView.context)
                .load(context, imageUrl)
                .placeholder(ImageLoader.DEFAULT_IMAGE)
                .error(ImageLoader.DEFAULT_IMAGE)
                .into(imageView, object : Callback {
                    override fun onError() {
                        showFallbackLayout()
                    }

                    override fun onSuccess() {
                        // 图片加载成功，不需要额外处理
                    }
                })
        }
    }
    
    /**
     * 创建按钮背景
     */
    private fun createButtonBackground(buttonColor: Int, backgroundResId: Int): LayerDrawable {
        // mutate() keeps the color change from spreading to other drawables that share this
        // resource's constant state. Only layer 0 is recolored, and only when it is a
        // GradientDrawable.
        val layerDrawable = context.resources.getDrawable(backgroundResId).mutate() as LayerDrawable
        val drawable = layerDrawable.getDrawable(0)
        if (drawable is GradientDrawable) {
            drawable.setColor(buttonColor)
        }
        return layerDrawable
    }

    companion object {
        private const val TAG = "QGD"
    }
    
    /**
     * 退出弹窗工厂
     */
    class Factory(
        session: Session,
        private val exitCallback: ExitCallback
    ) : DialogTask<ExitDialog>(session, 0) {
        override fun createDialog(): ExitDialog {
            // The DialogTask context must be set before createDialog runs, or the non-null
            // assertion throws.
            return ExitDialog(context!!, session, exitCallback)
        }
    }
}
