package app.coupon.banner

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp

/**
 * The coupon banner: one page per coupon (amount, name, condition) and a dot per page.
 */
class BannerAdapterImpl : BannerAdapter<QuickPayVipHintResp.ActivityInfo?>() {
    private var darkMode = false

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    private fun textColor(secondary: Boolean): Int = when {
        darkMode && secondary -> Color.argb(153, 255, 255, 255)
        darkMode -> Color.WHITE
        secondary -> Color.argb(153, 0, 0, 0)
        else -> Color.BLACK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val page = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        repeat(3) { index ->
            page.addView(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextColor(textColor(index > 0))
                textSize = if (index == 0) 28f else 14f
                if (index == 0) typeface = Typeface.DEFAULT_BOLD
            })
        }
        return BannerHolder(page)
    }

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val info = dataList[position] ?: return
        val page = holder.itemView as LinearLayout
        (page.getChildAt(0) as TextView).text = info.couponAmount ?: ""
        (page.getChildAt(1) as TextView).text = info.couponName ?: ""
        (page.getChildAt(2) as TextView).text = info.validCondition ?: info.couponDesc ?: ""
    }

    fun createIndicators(count: Int, layout: LinearLayout) {
        layout.removeAllViews()
        val size = (6 * layout.resources.displayMetrics.density).toInt()
        repeat(count) {
            layout.addView(View(layout.context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }

    fun updateIndicator(position: Int, layout: LinearLayout) {
        for (i in 0 until layout.childCount) {
            val dot = layout.getChildAt(i).background as? GradientDrawable ?: continue
            dot.setColor(if (i == position) textColor(false) else textColor(true))
        }
    }
}
