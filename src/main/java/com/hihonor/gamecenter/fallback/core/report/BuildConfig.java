package com.hihonor.gamecenter.fallback.core.report;

public final class BuildConfig {
    public static final String FLAVOR = "prod";
}
