package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

/**
 * The path a point moves relative to: getCenter(progress, pos, velocity) fills the path's
 * centre and its velocity at that progress.
 */
public interface MotionController {
    void getCenter(double progress, float[] pos, float[] velocity);
}
