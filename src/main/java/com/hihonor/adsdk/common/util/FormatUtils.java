/*
 * Builds two kinds of strings: text with its double quotes backslash-escaped, and error messages
 * that pair a code with a description.
 */
package com.hihonor.adsdk.common.util;

public class FormatUtils {
    public static String escapeQuotes(String raw) {
        // Prefix every double quote with a backslash
        return raw.replaceAll("\"", "\\\\\"");
    }

    public static String formatErrorWithCode(int code, String description) {
        return formatError(String.valueOf(code), description);
    }

    /**
     * For code 7 and "Timeout" this yields "code : 7, Msg : Timeout"; a null argument appears as
     * "null".
     */
    public static String formatError(String code, String description) {
        StringBuilder sb = new StringBuilder();
        sb.append("code : ");
        sb.append(code);
        sb.append(", Msg : ");
        sb.append(description);
        return sb.toString();
    }
}
