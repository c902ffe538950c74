package com.hihonor.adsdk.base.util;

/**
 * Value helpers of the reports.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    /**
     * One report key for an ad's source type and position: the type in the high 16 bits, the
     * position in the low 16. The formula is a choice: the sources give none.
     */
    public static int computeKey(int sourceType, int adPosition) {
        return (sourceType << 16) | (adPosition & 0xFFFF);
    }
}
