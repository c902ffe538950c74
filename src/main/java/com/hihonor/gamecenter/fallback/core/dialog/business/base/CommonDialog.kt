/*
 * Builds a single-button dialog from the title, message, button text and cancel-icon flag held by
 * a CommonDialogBuilder, and reports user actions to a DialogActionListener. The builder collects
 * values, and build() wraps the builder in a CommonDialogFactory, a DialogTask whose createDialog
 * constructs the dialog with the task's context. The cancelNotified flag makes onCancel fire at
 * most once, and not at all after a confirm or close click. The scroll view's maximum height is
 * recomputed after showing and after every screen size change.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business.base

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2 as DeviceUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.DialogActionListener
import session.Session

/**
 * 通用弹窗
 */
class CommonDialog(mContext: Context, session: Session, clickListener: DialogActionListener, builder: CommonDialogBuilder) :
    BaseDialog(mContext) {
    private var dialogContext: Context = mContext
    private val session: Session
    private var clickListener: DialogActionListener
    /**
     * Backs the horizontalWidth override, so BaseDialog's landscape and large-screen width is read
     * from here.
     */
    private var dialogWidth = 336 // 横屏弹窗的宽
    /**
     * Passed to MaxHeightScrollView.updateMaxHeight together with the landscape-or-large flag.
     */
    private val maxScrollHeight = 120
    /**
     * Set by the confirm and close handlers and by the first dismiss, so the dismiss override
     * reports onCancel only when neither button was used.
     */
    private var cancelNotified = false

    init {
        this.session = session
        this.clickListener = clickListener
        window?.setBackgroundDrawable(
            dialogContext.resources.getDrawable(
                ResourceUtil.getColorId(
                    dialogContext,
                    "game_sdk_transparent",
                    R.color.game_sdk_transparent
                )
            )
        )
        setContentView(
            ResourceUtil.getLayoutId(
                dialogContext,
                "gcjoint_sdk_dialog_union_common",
                R.layout.gcjoint_sdk_dialog_union_common
            )
        )
        // The dialog cannot be cancelled with the back key, so it closes only through the buttons
        // or a dismiss call.
        setCancelable(false)
        val layoutTitle = findViewById<View>(
            ResourceUtil.getIdId(
                dialogContext,
                "layout_title",
                R.id.layout_title
            )
        )
        val titleText = findViewById<View>(
            ResourceUtil.getIdId(
                dialogContext,
                "game_sdk_hwdialogpattern_title",
                R.id.game_sdk_hwdialogpattern_title
            )
        ) as TextView
        val cancelIcon = findViewById<View>(
            ResourceUtil.getIdId(
                dialogContext,
                "iv_cancel",
                R.id.iv_cancel
            )
        ) as ImageView
        val messageText = findViewById<View>(
            ResourceUtil.getIdId(
                dialogContext,
                "tv_message",
                R.id.tv_message
            )
        ) as TextView
        val button = findViewById<View>(
            ResourceUtil.getIdId(
                dialogContext,
                "btn_single_confirm",
                R.id.btn_single_confirm
            )
        ) as Button
        // A null or empty title hides the whole title layout, not just the text view.
        if (TextUtils.isEmpty(builder.title)) {
            layoutTitle.visibility = View.GONE
        } else {
            layoutTitle.visibility = View.VISIBLE
            titleText.text = builder.title
        }
        if (TextUtils.isEmpty(builder.message)) {
            messageText.visibility = View.GONE
        } else {
            messageText.visibility = View.VISIBLE
            messageText.text = builder.message
            // Without a title, the message gets the large top padding so it does not touch the top
            // edge. With a title, the top padding is 0. setPadding also sets the left, right and
            // bottom padding to 0.
            val messageLargePaddingTop: Int? = if (TextUtils.isEmpty(builder.title)) {
                dialogContext.resources?.getDimension(
                    ResourceUtil.getDimenId(
                        dialogContext,
                        "game_sdk_dialog_padding_large",
                        R.dimen.game_sdk_dialog_padding_large
                    )
                )?.toInt()
            } else {
                0
            }
            if (messageLargePaddingTop != null) {
                messageText.setPadding(0, messageLargePaddingTop, 0, 0)
            }
        }
        // buttonText stays null when setButtonText was never given a resource id.
        button.text = builder.buttonText
        button.setOnClickListener { view -> onConfirmClicked(this, view) }

        // Only an explicit true hides the icon. Both false and null show it with the close
        // handler.
        if (builder.hideCancelIcon == true) {
            cancelIcon.visibility = View.GONE
        } else {
            cancelIcon.visibility = View.VISIBLE
            cancelIcon.setOnClickListener { view -> onCloseClicked(this, view) }
        }
    }

    /**
     * super.dismiss() may only start the dismiss animation. The listener is still told right away,
     * once.
     */
    override fun dismiss() {
        super.dismiss()
        if (!cancelNotified) {
            cancelNotified = true
            clickListener.onCancel()
        }
    }

    companion object {
        /**
         * Only onConfirm is called, with the dialog passed along, so closing the dialog after a
         * confirm is left to the listener.
         */
        private fun onConfirmClicked(dialog: CommonDialog, view: View?) {
            dialog.cancelNotified = true
            dialog.clickListener.onConfirm(dialog)
        }

        /**
         * The flag is set before dismiss(), so the override reports onClose instead of onCancel.
         */
        private fun onCloseClicked(dialog: CommonDialog, view: View?) {
            dialog.cancelNotified = true
            dialog.clickListener.onClose()
            dialog.dismiss()
        }
    }

    /**
     * Replaces the base width property with dialogWidth, which defaults to the same 336.
     */
    override var horizontalWidth: Int
        get() = dialogWidth
        set(value) {
            dialogWidth = value
        }

    /**
     * Runs after the base has laid out the window again, so the scroll height matches the new
     * orientation.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        updateScrollHeight()
    }

    override fun show() {
        super.show()
        updateScrollHeight()
    }

    /**
     * Does nothing when the layout has no scrollview. The flag passed is true in landscape or on
     * foldable or large devices.
     */
    private fun updateScrollHeight() {
        findViewById<MaxHeightScrollView?>(ResourceUtil.getIdId(dialogContext, "scrollview", R.id.scrollview))?.also {
            it.updateMaxHeight(isLandscape() || DeviceUtils.isFoldableOrLarge(), maxScrollHeight)
        }
    }

    class CommonDialogFactory(session: Session, clickListener: DialogActionListener, builder: CommonDialogBuilder) :
        DialogTask<CommonDialog>(session, 0) {
        private var clickListener: DialogActionListener
        private val builder: CommonDialogBuilder

        init {
            this.clickListener = clickListener
            this.builder = builder
        }

        override fun createDialog(): CommonDialog {
            // context!! throws a NullPointerException if the task has no context when createDialog
            // is called.
            return CommonDialog(context!!, session, clickListener, builder)
        }
    }

    /**
     * 通用dialog builder
     */
    class CommonDialogBuilder(context: Context, session: Session) {
        var title: String? = null
            private set
        var message: String? = null
            private set
        var buttonText: String? = null
            private set
        private val context: Context
        /**
         * build() throws UninitializedPropertyAccessException if setClickListener was not called
         * first.
         */
        lateinit var commonClickListener: DialogActionListener
        private val session: Session
        var hideCancelIcon: Boolean? = false
            private set

        init {
            this.context = context
            this.session = session
        }

        fun setHideCancelIcon(hideCancelIcon: Boolean?): CommonDialogBuilder {
            this.hideCancelIcon = hideCancelIcon
            return this
        }

        fun setMessage(resId: Int): CommonDialogBuilder {
            message = context.resources.getString(resId)
            return this
        }

        fun setTitle(resId: Int): CommonDialogBuilder {
            title = context.resources.getString(resId)
            return this
        }

        /**
         * A null resource id leaves any earlier button text unchanged.
         */
        fun setButtonText(resId: Int?): CommonDialogBuilder {
            if (resId != null) {
                buttonText = context.resources.getText(resId) as String?
            }
            return this
        }

        fun setMessage(message: String): CommonDialogBuilder {
            this.message = message
            return this
        }

        fun setClickListener(clickListener: DialogActionListener): CommonDialogBuilder {
            commonClickListener = clickListener
            return this
        }

        /**
         * The builder itself is handed to the factory, so setter calls made after build() but
         * before createDialog still reach the dialog.
         */
        fun build(): DialogTask<CommonDialog> {
            return CommonDialogFactory(session, commonClickListener, this)
        }
    }
}
