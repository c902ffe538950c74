package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

import android.view.animation.Interpolator;

/**
 * Interpolator that also reports a value.
 */
public abstract class ProgressInterpolator implements Interpolator {

    /**
     * The meaning of this value is left to subclasses, apart from getInterpolation.
     */
    public abstract float getValue();
}
