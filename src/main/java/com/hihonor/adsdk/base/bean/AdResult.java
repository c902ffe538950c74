package com.hihonor.adsdk.base.bean;

/**
 * The outcome of an ad request, handed to AdResultCallback.
 */
public class AdResult {
}
