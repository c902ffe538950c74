/*
 * Holds shared animation parameters (start point and value, duration, bounds, frame state) that
 * subclasses read when reporting frame count, delay, repeat mode and per-frame progress.
 */
package com.hihonor.adsdk.common.animation;

abstract class BaseAnimator {

    protected float startValue;

    protected float endValue;

    protected int startX;

    protected int startY;

    protected int duration;

    protected int left;

    protected int top;

    protected int right;

    protected int bottom;

    protected float scale;

    /**
     * Starts at -1, with frameCount at zero, until setFrameState supplies real values.
     */
    protected int frameIndex = -1;

    protected int frameCount = 0;

    protected int repeatMode = 0;

    public abstract int getFrameCount();

    public abstract int getDelay();

    public abstract int getRepeatMode();

    public abstract float getProgress(int frameIndex);

    public abstract void updateBounds();

    public void setStart(int x, int y, float value) {
        startX = x;
        startY = y;
        startValue = value;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Takes duration as the third argument, between top and right; every field is stored before
     * updateBounds runs, so the subclass hook sees the new bounds and duration.
     */
    public void setBounds(int left, int top, int duration, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.duration = duration;
        this.right = right;
        this.bottom = bottom;
        updateBounds();
    }

    public void setFrameState(int frameIndex, int frameCount, int repeatMode) {
        this.frameIndex = frameIndex;
        this.frameCount = frameCount;
        this.repeatMode = repeatMode;
    }
}
