package com.hihonor.gamecenter.fallback.core.dialog.business

import android.view.ViewTreeObserver
import android.widget.TextView

class UnionDialog {
    class TextLayoutListener internal constructor(
        private val textView: TextView,
        private val unionDialog: UnionDialog
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Global layout fires on every layout pass, so unregistering first makes this run once
            // instead of restarting the animation.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            unionDialog.setExpandState(1)

            val targetWidth = unionDialog.getContentWidth().toInt()
            unionDialog.animateTipWidth(targetWidth)

            unionDialog.fadeInViews()
        }
    }
}
