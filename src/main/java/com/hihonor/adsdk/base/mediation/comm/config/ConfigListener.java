package com.hihonor.adsdk.base.mediation.comm.config;

/**
 * Told when a mediation config has been applied.
 */
public interface ConfigListener {
}
