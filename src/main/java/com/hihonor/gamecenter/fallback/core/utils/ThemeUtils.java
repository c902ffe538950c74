/*
 * Reads the night bits of the context's uiMode and, only in night mode, adds themeName=dark to a
 * URL as a query parameter.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 主题工具类，提供深色模式判断和URL主题参数拼接功能
 */
public class ThemeUtils {
    /**
     * 判断当前是否为深色模式
     *
     * @param context 上下文对象
     * @return 是否为深色模式
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // The mask keeps only the night bits, so other uiMode flags cannot change the result.
        int uiMode = context.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 深色模式下在URL后追加参数 themeName=dark
     *
     * @param context 上下文对象
     * @param url     需要处理的URL
     * @return 处理后的URL
     */
    public static String appendDarkThemeParam(Context context, String url) {
        // A null context counts as light mode and leaves the URL unchanged. Otherwise the
        // parameter is appended after any existing ones, even if a themeName is already present.
        if (!isDarkMode(context) || url == null) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();

        // 添加主题参数
        builder.appendQueryParameter("themeName", "dark");

        return builder.build().toString();
    }
}
