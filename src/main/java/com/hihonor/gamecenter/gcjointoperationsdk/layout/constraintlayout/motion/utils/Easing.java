package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.utils;

/**
 * The easing curve of a motion key point.
 */
public class Easing {
}
