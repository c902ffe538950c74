package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

/**
 * The path a point moves relative to: a(progress, pos, velocity) fills the path's centre and its
 * velocity at that progress.
 */
public interface SdkConfig {
    void a(double progress, float[] pos, float[] velocity);
}
