package com.hihonor.hm.remoteconfigcore;

/**
 * Server environment; RemoteConfigManager picks the host by ordinal (UAT uses uat_host, DR2..DR4
 * their own hosts, the rest dr1_host).
 */
public enum EnvType {
    DEFAULT,
    UAT,
    PRODUCTION,
    DR1,
    DR2,
    DR3,
    DR4
}
