package com.hihonor.gamecenter.gcjointsdk;

/**
 * The SDK back end the billing client asks for the login state.
 */
public interface IGCJointDispatcher {

    boolean isLoginState();
}
