/*
 * A SnapHelper that settles a linear list so that an item's leading edge lines up with the list's
 * leading padding edge, taking RTL into account. After a fling, findTargetSnapPosition picks the
 * target item. After a drag, findSnapView does. calculateDistanceToFinalSnap converts the chosen
 * view into pixel offsets, and the scroller from createScroller animates those offsets.
 * attachToRecyclerView must run first, because it stores the context that createScroller needs.
 */
package app.recycler.snap

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearSmoothScroller
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.OrientationHelper
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.SnapHelper
import kotlin.math.min

open class SnapCenterHelper : SnapHelper() {
    /**
     * Each helper is created on the first request for its orientation and then reused for later
     * calls.
     */
    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    /**
     * Vertical scrolling is checked first. A layout manager that scrolls neither way gets null,
     * which makes findTargetSnapPosition give up.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        return if (layoutManager.canScrollVertically()) {
            getVerticalHelper(layoutManager)
        } else if (layoutManager.canScrollHorizontally()) {
            getHorizontalHelper(layoutManager)
        } else {
            null
        }
    }

    /**
     * Asks for the scroll direction toward the last item. A negative x or y component means
     * positions advance toward lower coordinates, and this is treated as a reversed layout.
     */
    private fun isReverseLayout(layoutManager: RecyclerView.LayoutManager): Boolean {
        val itemCount = layoutManager.getItemCount()
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorForEnd =
                (layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider).computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) {
                return vectorForEnd.x < 0 || vectorForEnd.y < 0
            }
        }
        return false
    }

    private var context: Context? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        context = recyclerView?.context
    }

    /**
     * Returns null when the layout manager cannot provide scroll vectors or no RecyclerView has
     * been attached, since the scroller needs a context.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        val context = this.context
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider || context == null) {
            return null
        }

        return object : LinearSmoothScroller(context) {
            /**
             * Once the target view is laid out, the animation is replaced with one covering
             * exactly the snap offset, using the decelerating interpolator. A zero duration leaves
             * the action unchanged.
             */
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: RecyclerView.SmoothScroller.Action
            ) {
                val snapDistances = this@SnapCenterHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            /**
             * Caps every scroll segment at 100 ms, so the decelerating snap is also bounded by
             * that short base time.
             */
            override fun calculateTimeForScrolling(dx: Int): Int {
                return min(
                    100,
                    super.calculateTimeForScrolling(dx)
                )
            }

            /**
             * Sets the cost to 100 ms per inch. At densityDpi 400 each pixel costs 0.25 ms before
             * the cap above applies.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 100.0f / displayMetrics.densityDpi
            }
        }
    }

    /**
     * Used when scrolling stops without a fling. Horizontal orientation uses the horizontal helper
     * and anything else the vertical one. Layout managers other than LinearLayoutManager never
     * snap.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.canScrollHorizontally()) {
                findCenterView(
                    layoutManager,
                    getHorizontalHelper(layoutManager)
                )
            } else {
                findCenterView(
                    layoutManager,
                    getVerticalHelper(layoutManager)
                )
            }
        }
        return null
    }

    /**
     * Each axis the layout manager cannot scroll gets a distance of 0, so only the scrolling axis
     * moves.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    /**
     * Only the velocity on the scrollable axis counts, and a positive value means forward.
     */
    private fun isForwardFling(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Boolean {
        return if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }
    }

    /**
     * Measures the leading-edge offset rather than a centre offset. In LTR, a decorated start of
     * 40 with a start padding of 16 gives 24, so scrolling 24 pixels forward aligns the item. In
     * RTL, the decorated end is compared with the end padding edge.
     */
    private fun distanceToCenter(
        targetView: View,
        helper: OrientationHelper
    ): Int {
        val start: Int
        val end: Int
        if (LayoutDirectionUtils.isRtl()) {
            start = helper.getDecoratedEnd(targetView)
            end = helper.getEndAfterPadding()
        } else {
            start = helper.getDecoratedStart(targetView)
            end = helper.getStartAfterPadding()
        }
        return start - end
    }

    /**
     * Chooses between the first visible item and the one after it. The choice depends on how much
     * of the first item is still on screen.
     */
    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        var result: View? = null
        if (layoutManager is LinearLayoutManager) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            val hasLastItem = layoutManager.getItemCount() - 1
            // Returns null once the adapter's last item is completely visible, so the list is not
            // pulled back from its end.
            if (firstVisible == RecyclerView.NO_POSITION || lastVisible == hasLastItem) {
                // No children visible or has last item visible
                return null
            }
            val firstVisibleItemView = layoutManager.findViewByPosition(firstVisible)
            if (LayoutDirectionUtils.isRtl()) {
                // For RTL, the first item is kept while its decorated start is no further than
                // half its width from the right edge of the layout.
                if (helper.getDecoratedStart(firstVisibleItemView) <= layoutManager.getWidth() - helper.getDecoratedMeasurement(
                        firstVisibleItemView
                    ) / 2
                ) {
                    // Snap to the first visible item while at least half of it is shown
                    result = firstVisibleItemView
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                    result = layoutManager.findViewByPosition(firstVisible + 1)
                }
            } else {
                // For example, a 200-pixel item whose decorated end is at 120 satisfies 120 >= 100
                // and is kept. If its end were at 80, the next position would be chosen instead.
                if (helper.getDecoratedEnd(firstVisibleItemView) >= helper.getDecoratedMeasurement(
                        firstVisibleItemView
                    ) / 2
                ) {
                    // Snap to the first visible item while at least half of it is shown
                    result = firstVisibleItemView
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                    result = layoutManager.findViewByPosition(firstVisible + 1)
                }
            }
        }
        return result
    }

    /**
     * A fling chooses between the nearest child at or before the leading edge and the nearest at
     * or after it.
     */
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val itemCount = layoutManager.getItemCount()
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        val helper = getOrientationHelper(layoutManager) ?: return RecyclerView.NO_POSITION

        var closestBefore: View? = null
        var distanceBefore = Int.Companion.MIN_VALUE

        var closestAfter: View? = null
        var distanceAfter = Int.Companion.MAX_VALUE

        val childCount = layoutManager.getChildCount()
        for (i in 0..<childCount) {
            val child = layoutManager.getChildAt(i)
            if (child == null) {
                continue
            }
            val distance = distanceToCenter(child, helper)
            // closestBefore keeps the child with the largest non-positive distance. closestAfter
            // keeps the child with the smallest non-negative distance. A child exactly aligned at
            // 0 qualifies for both.
            if (distance <= 0 && distance > distanceBefore) {
                distanceBefore = distance
                closestBefore = child
            }
            if (distance >= 0 && distance < distanceAfter) {
                distanceAfter = distance
                closestAfter = child
            }
        }
        val forwardDirection = isForwardFling(layoutManager, velocityX, velocityY)
        if (forwardDirection && closestAfter != null) {
            return layoutManager.getPosition(closestAfter)
        }
        if (!forwardDirection && closestBefore != null) {
            return layoutManager.getPosition(closestBefore)
        }
        // If the preferred side has no candidate, the method steps one position from the opposite
        // candidate. For example, a forward fling in a non-reversed layout with closestBefore at
        // position 5 returns 6, and positions outside 0 until itemCount give NO_POSITION.
        val visibleView: View? = if (forwardDirection) closestBefore else closestAfter
        if (visibleView != null) {
            val deltaPosition = if (isReverseLayout(layoutManager) == forwardDirection) -1 else 1
            val snapPosition = layoutManager.getPosition(visibleView) + deltaPosition
            if (snapPosition in 0..<itemCount) {
                return snapPosition
            }
        }
        return RecyclerView.NO_POSITION
    }

    companion object
}
