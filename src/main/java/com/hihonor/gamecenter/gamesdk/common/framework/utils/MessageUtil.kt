/*
 * Builds and unpacks Message2 objects, each made of a message type, a header Bundle and a body
 * Bundle carrying one Parcelable under the key msg_body_data. createSDKMessage fills its header
 * through createSDKHeaderBundle, which adds client package and version data from putPackageInfo
 * and the SDK session and state values as string and boolean entries, while createCoreMessage
 * sends an empty header. The inline parse helpers set this class's class loader on a request's
 * body or header before reading the msg_body_data Parcelable back and casting it to the expected
 * type.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import app.sdk.message.Message2
import com.hihonor.gamecenter.gamesdk.common.framework.Request

object MessageUtil {
    fun createCoreMessage(
        context: Context,
        messageType: String,
        parcelable: Parcelable
    ): Message2 {

        // Core messages carry no header entries, and context is not used here.
        val headers = Bundle()

        val body = Bundle()
        body.putParcelable("msg_body_data", parcelable)
        return Message2(
            messageType,
            headers,
            body
        )

    }

    fun createSDKHeaderBundle(
        context: Context,
        openid: String,
        token: String,
        gameSdkVersionName: String,
        gameSdkVersionCode: String,
        isWelcomeActivityFinished: Boolean,
        isFirstInit: Boolean,
        hasNotifyFinished: Boolean,
        isGameUpdateCanceled: Boolean,
        gameSdkUserClickInit: Boolean,
        sessionId: String,
        unionId: String,
        extendedJsonStringData: String,
        activityWindowMode: String,
        mIsDebug: Boolean = false
    ): Bundle {
        val headers = Bundle()

        putPackageInfo(headers, context, mIsDebug)
        headers.putString("client_package_name", context.packageName)
        headers.putString("game_sdk_version_code", gameSdkVersionCode)
        headers.putString("game_sdk_version_name", gameSdkVersionName)

        headers.putString("game_sdk_token", token)
        headers.putString("game_sdk_openid", openid)
        headers.putBoolean("welcome_has_finished", isWelcomeActivityFinished)
        headers.putBoolean("isFirstInit", isFirstInit)
        headers.putBoolean("hasNotifyFinished", hasNotifyFinished)
        headers.putBoolean("isGameUpdateCanceled", isGameUpdateCanceled)
        headers.putBoolean("game_sdk_user_click_init", gameSdkUserClickInit)
        headers.putString("sdk_report_data_session_id", sessionId)
        headers.putString("sdk_report_data_union_id", unionId)
        headers.putString("extended_data", extendedJsonStringData)
        headers.putString("sdk_activity_window_mode", activityWindowMode)

        return headers
    }

    fun createSDKMessage(
        context: Context,
        messageType: String,
        parcelable: Parcelable,
        openid: String,
        token: String,
        gameSdkVersionName: String,
        gameSdkVersionCode: String,
        isWelcomeActivityFinished: Boolean,
        isFirstInit: Boolean,
        hasNotifyFinished: Boolean,
        isGameUpdateCanceled: Boolean,
        gameSdkUserClickInit: Boolean,
        sessionId: String,
        unionId: String,
        extendedJsonStringData: String,
        activityWindowMode: String = "0",
        mIsDebug: Boolean = false
    ): Message2 {

        // Values are passed by position, so their order must match createSDKHeaderBundle's
        // parameter list, where many neighbouring parameters share the String or Boolean type.
        val headers = createSDKHeaderBundle(
            context,
            openid,
            token,
            gameSdkVersionName,
            gameSdkVersionCode,
            isWelcomeActivityFinished,
            isFirstInit,
            hasNotifyFinished,
            isGameUpdateCanceled,
            gameSdkUserClickInit,
            sessionId,
            unionId,
            extendedJsonStringData,
            activityWindowMode,
            mIsDebug
        )

        val body = Bundle()
        body.putParcelable("msg_body_data", parcelable)
        return Message2(
            messageType,
            headers,
            body
        )

    }

    /**
     * In debug mode the fixed values "0" and an empty name are written. Otherwise the installed
     * package's versionCode and versionName are read, and if the lookup throws, runCatching
     * swallows the error and both keys are left unset.
     */
    private fun putPackageInfo(headers: Bundle, context: Context, isDebug: Boolean = false) {
        if (isDebug) {
            headers.putString("client_version_code", "0")
            headers.putString("client_version_name", "")
        } else {
            runCatching {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                headers.putString("client_version_code", packageInfo.versionCode.toString())
                headers.putString("client_version_name", packageInfo.versionName)
            }
        }
    }

    inline fun <reified T> parseRequestBeanFromMessage(request: Request): T? {
        // Setting the class loader before getParcelable lets the Bundle resolve this module's
        // Parcelable classes when unmarshalling. A missing key or a value of another type yields
        // null through the safe cast.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        return request.message.body.getParcelable<Parcelable>("msg_body_data") as? T
    }

    inline fun <reified T> parseRequestHeaderFromMessage(request: Request): T? {
        request.message.header.classLoader = MessageUtil::class.java.classLoader
        // The header is read under the same msg_body_data key used for bodies, so this returns a
        // value only if the sender put a Parcelable under that key in the header.
        return request.message.header.getParcelable<Parcelable>("msg_body_data") as? T
    }
}
