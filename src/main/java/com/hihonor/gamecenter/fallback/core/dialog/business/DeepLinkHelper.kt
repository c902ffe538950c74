/*
 * Builds and launches deep links that carry source information. appendSourceInfo adds or replaces
 * a sourceInfo query parameter on gamecenter-scheme URIs only. openDeepLink feeds that result into
 * an ACTION_VIEW intent started through the session's launcher. The one-step helpers combine a
 * brand check with a reflection lookup of startActivityOneStep(Context, Intent, int) on
 * ActivityManagerEx.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.utils.ReflectionHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import session.Session
import sdk.util.DeviceUtils2 as DeviceUtils

class DeepLinkHelper {

    /**
     * 判断当前设备是否支持通过 ActivityManagerEx.startActivityOneStep 一步启动
     *
     * @return 是否支持
     */
    fun isOneStepSupported(): Boolean {
        return DeviceUtils.isHonorBrand()
                && ReflectionHelper.hasMethod(
            DEEPLINK_AP,
            DEEP_LINK_UP,
            arrayOf<Class<*>>(Context::class.java, Intent::class.java, Int::class.javaPrimitiveType!!)
        )
    }

    /**
     * 判断是否使用一步启动，类型为 1 时不使用
     *
     * @param compareType 类型
     * @return 是否使用一步启动
     */
    fun isOneStepAllowed(compareType: Int): Boolean {
        // Type 1 returns false without running the reflection lookup.
        return compareType != 1 && isOneStepSupported()
    }

    /**
     * Any other scheme, or any exception, returns uriString unchanged. For example, pkgName
     * "com.a", pitPosition "3" and type "1" give
     * com.a|src_channel=unionsdk|src_pg=00|src_ssd=3|src_pos=00|src_type=1, with all spaces
     * removed, including those inside the inputs.
     */
    fun appendSourceInfo(uriString: String, pkgName: String, pitPosition: String, type: String): String {
        try {
            val uri = Uri.parse(uriString)
            val scheme = uri.scheme
            val sourceInfo = uri.getQueryParameter("sourceInfo")
            if ("gamecenter" != scheme) {
                return uriString
            }
            var param = String.format(
                "%1s|src_channel=unionsdk|src_pg=00|src_ssd=%2s|src_pos=00|src_type=%3s",
                pkgName,
                pitPosition,
                type
            ).replace(
                " ", ""
            )
            val encodedParam = Uri.encode(param)
            // A new parameter gets the raw value, which the Uri builder encodes. An existing one
            // is replaced with the value already passed through Uri.encode.
            if (sourceInfo.isNullOrEmpty()) {
                val builder = Uri.parse(uriString).buildUpon()
                builder.appendQueryParameter("sourceInfo", param)
                return builder.build().toString()
            }
            return replaceQueryParam(uriString, "sourceInfo", encodedParam)
        } catch (e: Exception) {
            SDKLog.e(TAG, "get Add Param DeepLink Url fail " + e.message)
        }
        return uriString
    }

    private fun replaceQueryParam(uri: String, key: String, value: String): String {
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(key)) {
            // Uri.encode leaves no '$' or '\' in the value, so the replacement text holds no group
            // references. Every match of key= up to the next '&' is rewritten.
            return uri.replace("($key=[^&]*)".toRegex(), "$key=$value")
        }
        return uri
    }

    /**
     * Description:跳转deepLink地址
     * @param link 跳转地址
     * @param session 当前会话
     * @param pitPosition 坑位
     * @param type 类型
     */
    fun openDeepLink(link: String, session: Session, pitPosition: String, type: String) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(appendSourceInfo(link, session.defaultKey, pitPosition, type))
            )
            // Failures in building or starting the intent are only logged, so callers get no
            // result or error.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            session.launcher.intentStartActivity(intent)
        } catch (e: java.lang.Exception) {
            SDKLog.e(TAG, "deeplink Exception: " + e.message)
        }
    }

    companion object {
        private const val TAG = "GCJH"
        private const val DEEPLINK_AP = "com.hihonor.android.app.ActivityManagerEx"
        private const val DEEP_LINK_UP = "startActivityOneStep"
    }
}
