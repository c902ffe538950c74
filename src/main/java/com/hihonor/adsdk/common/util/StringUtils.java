package com.hihonor.adsdk.common.util;

public class StringUtils {
    /**
     * Throwing here also blocks creating an instance through reflection.
     */
    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return string length.
     *
     * @param obj the obj
     * @return the length, or 0 if null
     */
    public static int length(CharSequence obj) {
        return obj == null ? 0 : obj.length();
    }

    /**
     * Return true if the given String is null or empty("").
     *
     * @param str the str
     * @return true if null or empty
     */
    public static boolean isEmpty2(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Return whether a given String is null or blank.
     *
     * @param str the str
     * @return true if null or blank
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().isEmpty());
    }

    /**
     * Return a trimmed String, or return "" if the String is null or empty.
     *
     * @param str the str
     * @return the trimmed string
     */
    public static String trimToEmpty(String str) {
        // The empty check only guards against null. An all-space string still comes back as "".
        return isEmpty2(str) ? "" : str.trim();
    }

    /**
     * Whether the specified argument String is null or made up from whitespace characters only.
     *
     * @param str the str
     * @return true if null or whitespace only
     */
    public static boolean isWhitespace(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        // An empty string never enters the loop and counts as whitespace.
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }
}
