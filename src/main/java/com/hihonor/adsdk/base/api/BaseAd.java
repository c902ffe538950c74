package com.hihonor.adsdk.base.api;

/**
 * A loaded ad as the reports see it.
 */
public interface BaseAd {
    /** The ad's place in its load response. */
    int getSequence();

    /** The ad's position in the host's list. */
    int getItemPosition();
}
