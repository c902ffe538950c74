package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget;

/**
 * A custom attribute a motion key point carries for its view.
 */
public class ConstraintAttribute {
}
