package app.coupon.banner

import app.recycler.snap.SnapCenterHelper
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView

/**
 * Pager adapter of the coupon banner: its items and the listener told which page shows.
 */
abstract class BannerAdapter<T> : RecyclerView.Adapter<BannerAdapter.BannerHolder>() {
    protected val dataList = ArrayList<T>()
    private var changeListener: OnBannerChangeListener<T>? = null

    interface OnBannerChangeListener<T> {
        fun onPageScrolled(viewType: Int, position: Int)

        fun onPageSelected(viewType: Int)
    }

    class BannerHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = dataList.size

    fun setDataList(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnBannerChangeListener<T>) {
        changeListener = listener
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = this
        // Pages snap to the start; the page that shows when a scroll comes to rest is the selected one.
        SnapCenterHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val position = layoutManager.findFirstVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION) {
                    changeListener?.onPageScrolled(getItemViewType(position), position)
                    changeListener?.onPageSelected(getItemViewType(position))
                }
            }
        })
    }
}
