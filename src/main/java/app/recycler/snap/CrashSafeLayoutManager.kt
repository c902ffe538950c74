/*
 * A LinearLayoutManager whose horizontal scroll, vertical scroll and child layout calls each run
 * inside a catch-all. Any Throwable from the parent implementation is logged instead of
 * propagating out of RecyclerView's layout or touch handling.
 */
package app.recycler.snap

import android.content.Context
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView

open class CrashSafeLayoutManager (context: Context, direction: Int, isInverseLayout: Boolean) :
    LinearLayoutManager(
        context, direction, isInverseLayout
    ) {
    /**
     * On failure it reports 0 pixels consumed, so RecyclerView treats the scroll as not having
     * moved the content.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return try {
            super.scrollHorizontallyBy(dx, recycler, state)
        } catch (e: Throwable) {
            SDKLog.e("WLLM", "scrollHorizontallyBy onFailure:$e")
            0
        }
    }

    /**
     * Same guard as the horizontal case, written with runCatching. getOrDefault(0) reports no
     * movement when super throws.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return kotlin.runCatching {
            super.scrollVerticallyBy(dy, recycler, state)
        }.onFailure {
            SDKLog.e("WLLM", "scrollVerticallyBy onFailure:$it")
        }.getOrDefault(0)
    }

    /**
     * A failed layout pass is only logged, and the children stay in whatever state super left
     * them.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        kotlin.runCatching {
            super.onLayoutChildren(recycler, state)
        }.onFailure {
            SDKLog.e("WLLM", "onLayoutChildren onFailure:$it")
        }
    }

    companion object
}
