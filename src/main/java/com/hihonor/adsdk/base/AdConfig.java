package com.hihonor.adsdk.base;

/**
 * Fixed timings of the SDK, in milliseconds.
 */
public enum AdConfig {
    /** How often expired auto-launch registrations are swept out. */
    AUTO_LAUNCH_CHECK_INTERVAL(5 * 60 * 1000L),
    /** How long after registration a finished install still launches the app. */
    AUTO_LAUNCH_EXPIRE_TIME(30 * 60 * 1000L);

    private final long value;

    AdConfig(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
