/*
 * Turns a RecyclerView's visible range into an explicit array of adapter positions. The range is
 * read from either a staggered grid or a linear layout manager, then normalised for empty and
 * inverted ranges.
 */
package app.recycler.snap

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.StaggeredGridLayoutManager

object RecyclerViewUtils {

    /**
     * For a staggered grid, takes the first span's first visible position and the last span's last
     * visible position. A layout manager of any other type leaves both at -1. With isRecommend
     * set, the first visible position is skipped: a range of 3..6 yields [4, 5, 6].
     */
    fun getVisiblePositions(recyclerView: RecyclerView, isRecommend: Boolean): IntArray? {
        var firstItemPosition = -1
        var lastItemPosition = -1

        when (val layoutManager = recyclerView.layoutManager) {
            is StaggeredGridLayoutManager -> {
                firstItemPosition = layoutManager.findFirstVisibleItemPositions(null as IntArray?)[0]
                val lastPositionList = layoutManager.findLastVisibleItemPositions(null as IntArray?)
                lastItemPosition =
                    lastPositionList[lastPositionList.lastIndex]
            }

            is LinearLayoutManager -> {
                firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                lastItemPosition = layoutManager.findLastVisibleItemPosition()
            }

        }

        // A missing first position (-1) is treated as 0 so the range still starts at the top.
        if (firstItemPosition <= -1) {
            SDKLog.e("RecyclerViewUtils", "getVisibleItem: firstItemPosition <= -1")
            firstItemPosition = 0
        }
        // A last position of 0 or less is only accepted when both ends are exactly 0, which yields
        // [0] even with isRecommend. Otherwise the result is null.
        if (lastItemPosition <= 0) {
            return if (firstItemPosition == 0 && lastItemPosition == 0) {
                intArrayOf(0)
            } else {
                null
            }
        }

        if (firstItemPosition > lastItemPosition) {
            SDKLog.e(
                "RecyclerViewUtils",
                "getVisibleItem: firstItemPosition > lastItemPosition, return"
            )
            return null
        }
        // When isRecommend is true and first equals last, the size is 0 and an empty array is
        // returned.
        val currentPosition = if (isRecommend) firstItemPosition + 1 else firstItemPosition
        val visibleItems = IntArray(lastItemPosition - currentPosition + 1)
        for (i in visibleItems.indices) {
            visibleItems[i] = currentPosition + i
        }
        return visibleItems
    }
}
