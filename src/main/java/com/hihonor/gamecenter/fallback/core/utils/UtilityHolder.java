/*
 * Singleton holder with a private constructor and no members besides INSTANCE.
 */
package com.hihonor.gamecenter.fallback.core.utils;

/**
 * 工具类
 * <p>
 * 持有者
 */
public final class UtilityHolder {
    public static final UtilityHolder INSTANCE = new UtilityHolder();

    private UtilityHolder() {
    }

}
