package com.hihonor.hm.remoteconfigcore;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.hihonor.hm.remoteconfigcore";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
