package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.view.View;

/** Reads item edges and the content bounds along one axis of a layout manager. */
public final class OrientationHelper {
    private final RecyclerView.LayoutManager mLayoutManager;
    private final boolean mHorizontal;

    private OrientationHelper(RecyclerView.LayoutManager layoutManager, boolean horizontal) {
        mLayoutManager = layoutManager;
        mHorizontal = horizontal;
    }

    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager, true);
    }

    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager, false);
    }

    /** The item's start edge, its margin included. */
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return mHorizontal ? view.getLeft() - lp.leftMargin : view.getTop() - lp.topMargin;
    }

    /** The item's end edge, its margin included. */
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return mHorizontal ? view.getRight() + lp.rightMargin : view.getBottom() + lp.bottomMargin;
    }

    /** The item's size along the axis, its margins included. */
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return mHorizontal ? view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    public int getStartAfterPadding() {
        return mHorizontal ? mLayoutManager.getPaddingLeft() : mLayoutManager.getPaddingTop();
    }

    public int getEndAfterPadding() {
        return mHorizontal ? mLayoutManager.getWidth() - mLayoutManager.getPaddingRight()
                : mLayoutManager.getHeight() - mLayoutManager.getPaddingBottom();
    }
}
