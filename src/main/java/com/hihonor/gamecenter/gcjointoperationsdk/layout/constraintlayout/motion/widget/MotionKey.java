/*
 * Base type for keys; UNSET, -1, marks a value not set.
 */
package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

/**
 * motion key
 */
public abstract class MotionKey {
    public static int UNSET = -1;

}
