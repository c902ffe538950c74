package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

/**
 * A view that takes its bounds as floats.
 */
public interface LayoutBounds {
    /**
     * MotionPoint.applyToView calls this with float bounds instead of measuring and laying out the
     * view.
     */
    void setBounds(float l, float t, float r, float b);
}
