/*
 * Shows a RemoteViews layout as a toast by inflating it into a wrap-content FrameLayout that
 * serves as the toast's view, replacing any earlier content.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.Toast

class RemoteToast(context: Context) : Toast(context) {
    private val contentLayout: FrameLayout = FrameLayout(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    init {
        view = contentLayout
    }

    fun showRemoteViews(remoteViews: RemoteViews) {
        // Inflates against the shared app context, so AppContextProvider.setAppContext must run
        // first.
        val v = remoteViews.apply(AppContextProvider.sAppContext, contentLayout)
        contentLayout.removeAllViews()
        contentLayout.addView(v)
        super.show()
    }
}
