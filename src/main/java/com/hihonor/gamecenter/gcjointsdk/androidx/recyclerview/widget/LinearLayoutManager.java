package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/**
 * Lays the items out in one row or column from an anchor item, binding only those that show, and
 * scrolls along its orientation without passing either end.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;
    private final boolean mReverseLayout;
    // The first laid-out item and its start, measured from the start edge along the layout.
    private int mAnchorPos;
    private int mAnchorOffset;
    private int mLastPos = RecyclerView.NO_POSITION;
    private int mLayoutEnd;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(isReversed() ? -dx : dx, recycler) * (isReversed() ? -1 : 1) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(isReversed() ? -dy : dy, recycler) * (isReversed() ? -1 : 1) : 0;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int direction = targetPosition < getPosition(getChildAt(0)) ? -1 : 1;
        if (isReversed()) {
            direction = -direction;
        }
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isVisible(getChildAt(i), false)) {
                return getPosition(getChildAt(i));
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        return findLastVisible(false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findLastVisible(true);
    }

    private int findLastVisible(boolean completely) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (isVisible(getChildAt(i), completely)) {
                return getPosition(getChildAt(i));
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isVisible(View child, boolean completely) {
        OrientationHelper helper = mOrientation == HORIZONTAL
                ? OrientationHelper.createHorizontalHelper(this)
                : OrientationHelper.createVerticalHelper(this);
        int start = helper.getDecoratedStart(child);
        int end = helper.getDecoratedEnd(child);
        if (completely) {
            return start >= helper.getStartAfterPadding() && end <= helper.getEndAfterPadding();
        }
        return start < helper.getEndAfterPadding() && end > helper.getStartAfterPadding();
    }

    private boolean isReversed() {
        return mReverseLayout ^ (mOrientation == HORIZONTAL && isLayoutRtl());
    }

    private int getSpace() {
        return mOrientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Scrolls d toward the later items (back when negative); returns what it could scroll. */
    private int scrollBy(int d, RecyclerView.Recycler recycler) {
        int count = getItemCount();
        if (d == 0 || count == 0 || getChildCount() == 0) {
            return 0;
        }
        recycler.scrapAll();
        int consumed;
        if (d > 0) {
            int end = mLayoutEnd;
            int pos = mLastPos;
            while (end - d < getSpace() && pos < count - 1) {
                pos++;
                end += size(recycler, pos);
            }
            consumed = Math.min(d, Math.max(0, end - getSpace()));
        } else {
            int available = -mAnchorOffset;
            int pos = mAnchorPos;
            while (available < -d && pos > 0) {
                pos--;
                available += size(recycler, pos);
            }
            consumed = -Math.min(-d, available);
        }
        mAnchorOffset -= consumed;
        while (mAnchorOffset > 0 && mAnchorPos > 0) {
            mAnchorPos--;
            mAnchorOffset -= size(recycler, mAnchorPos);
        }
        int first;
        while (mAnchorPos < count - 1 && mAnchorOffset + (first = size(recycler, mAnchorPos)) <= 0) {
            mAnchorOffset += first;
            mAnchorPos++;
        }
        fill(recycler);
        return consumed;
    }

    /** Lays out the items from the anchor until the space is filled. */
    private void fill(RecyclerView.Recycler recycler) {
        recycler.scrapAll();
        int count = getItemCount();
        if (mAnchorPos >= count) {
            mAnchorPos = Math.max(0, count - 1);
            mAnchorOffset = 0;
        }
        int offset = mAnchorOffset;
        int pos = mAnchorPos;
        mLastPos = pos - 1;
        while (pos < count && offset < getSpace()) {
            View view = recycler.getViewForPosition(pos);
            measureChild(view);
            int size = axisSize(view);
            place(view, offset, size);
            offset += size;
            mLastPos = pos++;
        }
        mLayoutEnd = offset;
        recycler.recycleScrap();
    }

    private int size(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        measureChild(view);
        recycler.keep(view);
        return axisSize(view);
    }

    private int axisSize(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return mOrientation == HORIZONTAL
                ? view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private void place(View view, int offset, int size) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (mOrientation == HORIZONTAL) {
            int left = isReversed() ? getWidth() - getPaddingRight() - offset - size
                    : getPaddingLeft() + offset;
            int top = getPaddingTop();
            layoutChild(view, left, top, left + size,
                    top + view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        } else {
            int top = isReversed() ? getHeight() - getPaddingBottom() - offset - size
                    : getPaddingTop() + offset;
            int left = getPaddingLeft();
            layoutChild(view, left, top,
                    left + view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, top + size);
        }
    }
}
