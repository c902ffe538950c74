package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * Relocated RecyclerView, as small as its one caller needs: a horizontal pager that binds every
 * item of its adapter, one page per view width, and tells its listeners the page it settles on.
 */
class RecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val listeners = ArrayList<OnPageListener>()
    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.recyclerView = this
            bind()
        }
    var currentPage = 0
        private set

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun interface OnPageListener {
        fun onPageSelected(position: Int)
    }

    fun addOnPageListener(listener: OnPageListener) {
        listeners.add(listener)
    }

    internal fun bind() {
        row.removeAllViews()
        val adapter = adapter ?: return
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.createAndBind(row, position)
            row.addView(holder.itemView, LinearLayout.LayoutParams(pageWidth(), ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun pageWidth() = if (width > 0) width else resources.displayMetrics.widthPixels

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            for (i in 0 until row.childCount) {
                row.getChildAt(i).layoutParams = LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            post { scrollTo(currentPage * w, 0) }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            val page = if (width > 0) (scrollX + width / 2) / width else 0
            smoothScrollToPage(page)
        }
        return handled
    }

    fun smoothScrollToPage(page: Int) {
        val count = row.childCount
        if (count == 0) return
        val target = page.coerceIn(0, count - 1)
        smoothScrollTo(target * pageWidth(), 0)
        if (target != currentPage) {
            currentPage = target
            listeners.forEach { it.onPageSelected(target) }
        }
    }

    override fun fling(velocityX: Int) {
        // Flings turn one page at most.
        smoothScrollToPage(currentPage + Integer.signum(velocityX))
    }

    abstract class ViewHolder(val itemView: View)

    abstract class Adapter<VH : ViewHolder> {
        internal var recyclerView: RecyclerView? = null

        abstract val itemCount: Int

        open fun getItemViewType(position: Int): Int = 0

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

        abstract fun onBindViewHolder(holder: VH, position: Int)

        internal fun createAndBind(parent: ViewGroup, position: Int): VH =
            onCreateViewHolder(parent, getItemViewType(position)).also { onBindViewHolder(it, position) }

        fun notifyDataSetChanged() {
            recyclerView?.bind()
        }
    }
}
