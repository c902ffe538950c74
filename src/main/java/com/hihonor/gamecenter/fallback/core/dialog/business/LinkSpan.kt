/*
 * Marks text as clickable with a span that forwards clicks to a supplied View.OnClickListener and
 * draws the text in a highlight colour without an underline.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

class LinkSpan(private val listener: View.OnClickListener) : ClickableSpan(),
    View.OnClickListener {

    override fun onClick(view: View) {
        listener.onClick(view)
    }


    /**
     * Takes the colour from the application context, so the span does not need a view's context.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.color = AppContextHolder.getAppContext().getColor(
            ResourceUtil.getColorId(
                AppContextHolder.getAppContext(), "game_sdk_colorControlHighlight",
                R.color.game_sdk_colorControlHighlight
            )
        )
        paint.isUnderlineText = false
    }

}
