package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Lays the items out in equal spans, each item in the span that ends first, and binds only those
 * that show; scrolls along its orientation within the content.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mSpanCount;
    private final int mOrientation;
    private int mScroll;
    private int mContent;
    // Per position, from the last layout pass: its span and its start and end along the axis.
    private int[] mSpans = new int[0];
    private int[] mStarts = new int[0];
    private int[] mEnds = new int[0];

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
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
        recycler.scrapAll();
        int count = getItemCount();
        mSpans = new int[count];
        mStarts = new int[count];
        mEnds = new int[count];
        int[] spanEnds = new int[mSpanCount];
        for (int pos = 0; pos < count; pos++) {
            View view = recycler.getViewForPosition(pos);
            int span = 0;
            for (int i = 1; i < mSpanCount; i++) {
                if (spanEnds[i] < spanEnds[span]) {
                    span = i;
                }
            }
            mSpans[pos] = span;
            mStarts[pos] = spanEnds[span];
            spanEnds[span] += measure(view);
            mEnds[pos] = spanEnds[span];
            recycler.keep(view);
        }
        mContent = 0;
        for (int end : spanEnds) {
            mContent = Math.max(mContent, end);
        }
        mScroll = Math.max(0, Math.min(mScroll, mContent - getSpace()));
        attach(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    /** Per span, the first position that shows, or NO_POSITION. */
    public int[] findFirstVisibleItemPositions(int[] into) {
        return findVisible(into, true);
    }

    /** Per span, the last position that shows, or NO_POSITION. */
    public int[] findLastVisibleItemPositions(int[] into) {
        return findVisible(into, false);
    }

    private int[] findVisible(int[] into, boolean first) {
        if (into == null) {
            into = new int[mSpanCount];
        }
        Arrays.fill(into, RecyclerView.NO_POSITION);
        // Children are attached in position order.
        for (int i = 0; i < getChildCount(); i++) {
            int pos = getPosition(getChildAt(i));
            if (!first || into[mSpans[pos]] == RecyclerView.NO_POSITION) {
                into[mSpans[pos]] = pos;
            }
        }
        return into;
    }

    private int scrollBy(int d, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(mScroll + d, mContent - getSpace()));
        int consumed = target - mScroll;
        mScroll = target;
        attach(recycler);
        return consumed;
    }

    /** Attaches the items that show at the current scroll. */
    private void attach(RecyclerView.Recycler recycler) {
        recycler.scrapAll();
        int spanSize = getCrossSpace() / mSpanCount;
        for (int pos = 0; pos < mSpans.length && pos < getItemCount(); pos++) {
            if (mEnds[pos] <= mScroll || mStarts[pos] >= mScroll + getSpace()) {
                continue;
            }
            View view = recycler.getViewForPosition(pos);
            measure(view);
            int start = mStarts[pos] - mScroll;
            int cross = mSpans[pos] * spanSize;
            if (mOrientation == VERTICAL) {
                int left = getPaddingLeft() + cross;
                int top = getPaddingTop() + start;
                layoutChild(view, left, top, left + spanSize, top + mEnds[pos] - mStarts[pos]);
            } else {
                int left = getPaddingLeft() + start;
                int top = getPaddingTop() + cross;
                layoutChild(view, left, top, left + mEnds[pos] - mStarts[pos], top + spanSize);
            }
        }
        recycler.recycleScrap();
    }

    /** Measures an item one span across; returns its size along the axis, margins included. */
    private int measure(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int spanSpec = View.MeasureSpec.makeMeasureSpec(getCrossSpace() / mSpanCount, View.MeasureSpec.EXACTLY);
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (mOrientation == VERTICAL) {
            view.measure(ViewGroup.getChildMeasureSpec(spanSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(free, lp.topMargin + lp.bottomMargin, lp.height));
            return view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        view.measure(ViewGroup.getChildMeasureSpec(free, lp.leftMargin + lp.rightMargin, lp.width),
                ViewGroup.getChildMeasureSpec(spanSpec, lp.topMargin + lp.bottomMargin, lp.height));
        return view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int getSpace() {
        return mOrientation == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getCrossSpace() {
        return mOrientation == VERTICAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
