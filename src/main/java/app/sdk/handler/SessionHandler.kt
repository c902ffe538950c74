/*
 * Copies per-message values from the message header into the session, then lets a subclass handle
 * the request. handle reads sixteen header entries, passing a default for each (empty string,
 * false, or "0" for window mode). It writes them to session fields, then calls the abstract
 * handleRequest and returns its Response unchanged. Subclasses implement handleRequest and
 * therefore always see the session already updated for the current message.
 */
package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response

abstract class SessionHandler : MessageHandler2 {
    abstract fun handleRequest(request: RequestWithSession): Response
    override fun handle(request: RequestWithSession): Response {
        // Every read passes a default, so a message lacking a key still overwrites the matching
        // session field with that default instead of keeping the previous value; with no token
        // key, appIdValue becomes "".
        val clientPackageName = request.message.header.getString(
            SDK_REPORT_GAME_CLIENT_PACKAGE_NAME, ""
        )
        val clientVersionName = request.message.header.getString(
            SDK_REPORT_GAME_CLIENT_VERSION_NAME, ""
        )
        val clientVersionCode = request.message.header.getString(
            SDK_REPORT_GAME_CLIENT_VERSION_CODE, ""
        )
        val token = request.message.header.getString(
            SDK_REPORT_GAME_SDK_TOKEN, ""
        )
        val openId = request.message.header.getString(
            SDK_REPORT_GAME_SDK_OPENID, ""
        )
        val welcomeHasFinished = request.message.header.getBoolean(
            SDK_WELCOME_HAS_FINISHED, false
        )
        val isFirstInit = request.message.header.getBoolean(
            SDK_IS_FIRST_INIT, false
        )
        val hasNotifyFinished = request.message.header.getBoolean(
            SDK_HAS_NOTIFY_FINISHED, false
        )
        val isFinishByUserBack = request.message.header.getBoolean(
            SDK_IS_FINISH_BY_USER_BACK, false
        )
        val sdkVersionName = request.message.header.getString(
            SDK_REPORT_DATA_GAME_SDK_VERSION_NAME, ""
        )
        val sdkVersionCode = request.message.header.getString(
            SDK_REPORT_DATA_GAME_SDK_VERSION_CODE, ""
        )
        val userClickInit = request.message.header.getBoolean(
            SDK_USER_CLICK_INIT, false
        )
        val sessionId = request.message.header.getString(
            SDK_REPORT_DATA_SESSION_ID, ""
        )
        val unionId = request.message.header.getString(
            SDK_REPORT_DATA_UNION_ID, ""
        )
        // A missing window-mode key gives "0", not an empty string.
        val activityWindowMode = request.message.header.getString(
            SDK_ACTIVITY_WINDOW_MODE, "0"
        )
        val extendedData = request.message.header.getString(
            SDK_REPORT_DATA_EXTENDED_DATA, ""
        )
        // Each value lands in the session field its readers use (reports, request headers).
        request.session.appIdValue = token
        // The pairing does not follow the names: sdkVersionName goes to titleText and openId to
        // title, so a change here must keep this exact mapping.
        request.session.titleText = sdkVersionName
        request.session.label = sdkVersionCode
        request.session.title = openId
        request.session.windowMode = activityWindowMode
        request.session.defaultKey = clientPackageName
        request.session.sessionKey = clientVersionName
        request.session.bundleName = sessionId
        request.session.appNameValue = unionId
        request.session.extraInfo = clientVersionCode
        // the init flags are only taken from an init message while init is not running
        if ("server_init" == request.message.messageType && !request.session.initState.initializing.get()) {
            // Outside this branch the four flags keep the session's earlier values; for example, a
            // non-init message with welcome_has_finished true leaves welcomeHasFinished unchanged.
            request.session.welcomeHasFinished = welcomeHasFinished
            request.session.isFirstInit = isFirstInit
            request.session.hasNotifyFinished = hasNotifyFinished
            request.session.isFinishByUserBack = isFinishByUserBack
        }
        // Unlike the init flags, the click flag is written on every message, so a message without
        // the key resets isUserClick to false.
        request.session.isUserClick = userClickInit
        // The game's extended data comes with every message but init.
        if ("server_init" != request.message.messageType) {
            // On init messages extendedData keeps its earlier session value, even if the header
            // carries one.
            request.session.extendedData = extendedData
        }
        // Called only after all session writes, so the subclass reads this message's values.
        return handleRequest(request)
    }

    /**
     * These strings are the header keys actually read; SDK_IS_FINISH_BY_USER_BACK reads
     * "isGameUpdateCanceled", so a key must match the sender exactly.
     */
    companion object {
        private const val SDK_REPORT_DATA_GAME_SDK_VERSION_CODE = "game_sdk_version_code"
        private const val SDK_REPORT_GAME_CLIENT_PACKAGE_NAME = "client_package_name"
        private const val SDK_REPORT_GAME_CLIENT_VERSION_NAME = "client_version_name"
        private const val SDK_REPORT_GAME_CLIENT_VERSION_CODE = "client_version_code"
        private const val SDK_REPORT_GAME_SDK_TOKEN = "game_sdk_token"
        private const val SDK_REPORT_GAME_SDK_OPENID = "game_sdk_openid"
        private const val SDK_WELCOME_HAS_FINISHED = "welcome_has_finished"
        private const val SDK_IS_FIRST_INIT = "isFirstInit"
        private const val SDK_HAS_NOTIFY_FINISHED = "hasNotifyFinished"
        private const val SDK_IS_FINISH_BY_USER_BACK = "isGameUpdateCanceled"
        private const val SDK_REPORT_DATA_GAME_SDK_VERSION_NAME = "game_sdk_version_name"
        private const val SDK_REPORT_DATA_SESSION_ID = "sdk_report_data_session_id"
        private const val SDK_REPORT_DATA_UNION_ID = "sdk_report_data_union_id"
        private const val SDK_REPORT_DATA_EXTENDED_DATA = "extended_data"
        private const val SDK_ACTIVITY_WINDOW_MODE = "sdk_activity_window_mode"
        private const val SDK_USER_CLICK_INIT = "game_sdk_user_click_init"
    }
}
