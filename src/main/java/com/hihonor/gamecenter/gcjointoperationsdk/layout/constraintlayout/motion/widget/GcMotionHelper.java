/*
 * A constraint helper that pushes one progress value onto views. setProgress stores the value and
 * calls applyToView for each target. applyToView does nothing here and is meant to be overridden.
 * Targets are the referenced views when the helper has any, otherwise every sibling in the parent
 * that is not itself a GcMotionHelper. The XML flags gcOnShow and gcOnHide are read from
 * attributes and only exposed through getters, while the transition callbacks and decorate do
 * nothing.
 */
package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.gamecenter.gamesdk.sdk.aar.R;
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintHelper;
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout;

/**
 * Motion helper class.
 */
public class GcMotionHelper extends ConstraintHelper implements MotionLayout.TransitionListener {
    /**
     * Both flags default to false and change only when the matching attribute is present in XML.
     */
    private boolean onShowEnabled = false;

    private boolean onHideEnabled = false;

    /**
     * Refetched on each setProgress call that has referenced views, so it reflects the parent's
     * current children.
     */
    protected View[] targetViews;

    private float progress;

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Without attributes both flags keep their defaults.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GcMotionHelper);
            final int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.GcMotionHelper_gcOnShow) {
                    onShowEnabled = typedArray.getBoolean(attr, onShowEnabled);
                } else if (attr == R.styleable.GcMotionHelper_gcOnHide) {
                    onHideEnabled = typedArray.getBoolean(attr, onHideEnabled);
                }
            }
            typedArray.recycle();
        }
    }

    public boolean isOnHideEnabled() {
        return onHideEnabled;
    }

    public boolean isOnShowEnabled() {
        return onShowEnabled;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // mCount, from ConstraintHelper, is the number of referenced views; the parent must then
        // be a ConstraintLayout for the cast to hold.
        if (this.mCount > 0) {
            targetViews = getViews((ConstraintLayout) getParent());
            for (int i = 0; i < this.mCount; i++) {
                applyToView(targetViews[i], progress);
            }
        } else {
            ViewGroup viewGroup = ((ViewGroup) getParent());
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                // Skipping helpers keeps this and any other motion helper from receiving the
                // progress.
                if (child instanceof GcMotionHelper) {
                    continue;
                }
                applyToView(child, progress);
            }
        }
    }

    @Override
    public void onTransitionChange(MotionLayout layout, int start, int end, float progress) {

    }

    @Override
    public void onTransitionStarted(MotionLayout layout, int start, int end) {

    }

    @Override
    public void onTransitionCompleted(MotionLayout layout, int currentState) {

    }

    protected GcMotionHelper() {
        super(null);
    }

    public GcMotionHelper(Context context) {
        super(context);
    }

    public GcMotionHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public boolean isAnimating() {
        return false;
    }

    public void decorate(Canvas canvas) {

    }

    /**
     * Apply to view with progress.
     *
     * @param view View.
     * @param progress Float.
     */
    public void applyToView(View view, float progress) {
        //do nothing
    }
}
