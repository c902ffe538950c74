/*
 * Holds only an empty nested Options type, with no members.
 */
package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

/**
 * result
 */
public class Result {
    public static class Options {
    }
}
