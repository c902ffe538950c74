package com.hihonor.adsdk.base.startapp;

/**
 * The ad an app start belongs to (filled from the ad reply).
 */
public class AdItemInfo {
}
