package app.coupon.banner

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

    override val itemCount: Int
        get() = dataList.size

    fun setDataList(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnBannerChangeListener<T>) {
        changeListener = listener
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = this
        recyclerView.addOnPageListener { position ->
            changeListener?.onPageScrolled(getItemViewType(position), position)
            changeListener?.onPageSelected(getItemViewType(position))
        }
    }
}
