package com.hihonor.adsdk.common.video.player;

/**
 * Which player plays the ad videos: 0, the system MediaPlayer, the only one built here.
 */
public final class PlayerTypeHelper {
    private PlayerTypeHelper() {
    }

    public static int getPlayerType() {
        return 0;
    }
}
