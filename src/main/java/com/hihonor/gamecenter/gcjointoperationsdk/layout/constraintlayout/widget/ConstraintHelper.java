package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Relocated ConstraintHelper: a view that acts on the sibling views whose ids it references.
 */
public abstract class ConstraintHelper extends View {
    /** How many ids are referenced. */
    protected int mCount;

    protected int[] mIds = new int[0];

    public ConstraintHelper(Context context) {
        super(context);
        init(null);
    }

    public ConstraintHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
    }

    /**
     * The referenced views found in layout (null where an id has no view).
     */
    protected View[] getViews(ConstraintLayout layout) {
        View[] views = new View[mCount];
        for (int i = 0; i < mCount; i++) {
            views[i] = layout.findViewById(mIds[i]);
        }
        return views;
    }
}
