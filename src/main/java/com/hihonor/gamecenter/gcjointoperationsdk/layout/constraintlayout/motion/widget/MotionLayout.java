package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

import android.content.Context;

import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout;

/**
 * Relocated MotionLayout: a layout that moves its children between states.
 */
public class MotionLayout extends ConstraintLayout {
    public MotionLayout(Context context) {
        super(context);
    }

    /**
     * Told as a transition between two states starts, moves and completes.
     */
    public interface TransitionListener {
        void onTransitionStarted(MotionLayout layout, int startId, int endId);

        void onTransitionChange(MotionLayout layout, int startId, int endId, float progress);

        void onTransitionCompleted(MotionLayout layout, int currentId);
    }
}
