package com.hihonor.gamecenter.gcjointsdk;

/**
 * Tells the billing dispatcher whether the game is logged in when no union token is stored.
 */
public interface IGCJointDispatcher {
    boolean isLoginState();
}
