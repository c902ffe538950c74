/*
 * Holds string constants for network setup in three nested groups (environment names, key names,
 * region codes); interface fields are implicitly public, static and final, so callers read them
 * without an instance.
 */
package com.hihonor.adsdk.base.net.config;

public interface NetConstants {
    interface EnvironmentNames {
        String devEnv = "env_devp_union";
        String testEnv = "env_test_union";
        String prodEnv = "env_prod_union";
        String uatEnv = "env_uat_union";
        String prefEnv = "env_pref_union";
    }

    interface KeyNames {
        String siteKey = "key_site";
        String flavorKey = "key_flavor";
    }

    interface RegionCodes {
        String regionOne = "drcn";
        String regionTwo = "drru";
        String regionThree = "dra";
        String regionFour = "dre";
    }
}
