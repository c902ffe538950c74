package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;

/** A smooth scroller whose times come from a speed per pixel of the display. */
public abstract class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    protected final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
    private final DisplayMetrics mDisplayMetrics;
    private float mMillisPerPixel = -1f;

    public LinearSmoothScroller(Context context) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /** Milliseconds to scroll one pixel. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    protected int calculateTimeForScrolling(int dx) {
        if (mMillisPerPixel < 0) {
            mMillisPerPixel = calculateSpeedPerPixel(mDisplayMetrics);
        }
        return (int) Math.ceil(Math.abs(dx) * mMillisPerPixel);
    }

    /** The time to cover dx while slowing down, as the decelerate curve needs. */
    protected int calculateTimeForDeceleration(int dx) {
        return (int) Math.ceil(calculateTimeForScrolling(dx) / .3356);
    }
}
