package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

/**
 * An index together with a weight.
 */
abstract class OrderedIndex implements Comparable<OrderedIndex>{
    /**
     * Subclasses supply compareTo, which this class declares through Comparable but does not
     * implement.
     */
    int index;
    int weight;
}
