package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response

/**
 * Copies header values into the session on every message, then delegates to handleRequest with the
 * session already updated.
 */
abstract class SessionHandler : MessageHandler2 {
    abstract fun handleRequest(request: RequestWithSession): Response
    override fun handle(request: RequestWithSession): Response {
        // Every missing header key falls back to a default, "" for strings, false for flags and
        // "0" for the window mode, and that default overwrites the session field rather than
        // keeping the earlier value.
        val clientPackageName = request.getMessage().header.getString(
            SDK_REPORT_GAME_CLIENT_PACKAGE_NAME, ""
        )
        val clientVersionName = request.getMessage().header.getString(
            SDK_REPORT_GAME_CLIENT_VERSION_NAME, ""
        )
        val clientVersionCode = request.getMessage().header.getString(
            SDK_REPORT_GAME_CLIENT_VERSION_CODE, ""
        )
        val token = request.getMessage().header.getString(
            SDK_REPORT_GAME_SDK_TOKEN, ""
        )
        val openId = request.getMessage().header.getString(
            SDK_REPORT_GAME_SDK_OPENID, ""
        )
        val welcomeHasFinished = request.getMessage().header.getBoolean(
            SDK_WELCOME_HAS_FINISHED, false
        )
        val isFirstInit = request.getMessage().header.getBoolean(
            SDK_IS_FIRST_INIT, false
        )
        val hasNotifyFinished = request.getMessage().header.getBoolean(
            SDK_HAS_NOTIFY_FINISHED, false
        )
        val isFinishByUserBack = request.getMessage().header.getBoolean(
            SDK_IS_FINISH_BY_USER_BACK, false
        )
        val sdkVersionName = request.getMessage().header.getString(
            SDK_REPORT_DATA_GAME_SDK_VERSION_NAME, ""
        )
        val sdkVersionCode = request.getMessage().header.getString(
            SDK_REPORT_DATA_GAME_SDK_VERSION_CODE, ""
        )
        val userClickInit = request.getMessage().header.getBoolean(
            SDK_USER_CLICK_INIT, false
        )
        val sessionId = request.getMessage().header.getString(
            SDK_REPORT_DATA_SESSION_ID, ""
        )
        val unionId = request.getMessage().header.getString(
            SDK_REPORT_DATA_UNION_ID, ""
        )
        val activityWindowMode = request.getMessage().header.getString(
            SDK_ACTIVITY_WINDOW_MODE, "0"
        )
        val extendedData = request.getMessage().header.getString(
            SDK_REPORT_DATA_EXTENDED_DATA, ""
        )
        // Each value lands in a session field with a different name, e.g. the token goes to
        // address and the SDK version name to language; both ends depend on this mapping.
        request.getSession().address = token
        request.getSession().language = sdkVersionName
        request.getSession().label = sdkVersionCode
        request.getSession().boost = openId
        request.getSession().status = activityWindowMode
        request.getSession().appPkg = clientPackageName
        request.getSession().appVersion = clientVersionName
        request.getSession().uuid = sessionId
        request.getSession().aid = unionId
        request.getSession().flags = clientVersionCode
        // the init flags are only taken from an init message while the session's flag is not yet set
        if ("server_init" == request.getMessage().type && !request.getSession().initState.flag.get()) {
            request.getSession().welcomeHasFinished = welcomeHasFinished
            request.getSession().isFirstInit = isFirstInit
            request.getSession().hasNotifyFinished = hasNotifyFinished
            request.getSession().isFinishByUserBack = isFinishByUserBack
        }
        // Unlike the four init flags above, this flag is replaced by every message.
        request.getSession().userClickInit = userClickInit
        // The session state is reset before the key is set and before the subclass runs, so
        // handleRequest never sees state left by the previous message.
        request.getSession().sessionState.reset()
        // Init messages keep the current session key; every other type replaces it with
        // extended_data, which is "" when the header lacks it.
        if ("server_init" != request.getMessage().type) {
            request.getSession().setSessionKey(extendedData)
        }
        return handleRequest(request)
    }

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
        /**
         * This key feeds isFinishByUserBack despite its text, so the sender must use this exact
         * string.
         */
        private const val SDK_IS_FINISH_BY_USER_BACK = "isGameUpdateCanceled"
        private const val SDK_REPORT_DATA_GAME_SDK_VERSION_NAME = "game_sdk_version_name"
        private const val SDK_REPORT_DATA_SESSION_ID = "sdk_report_data_session_id"
        private const val SDK_REPORT_DATA_UNION_ID = "sdk_report_data_union_id"
        private const val SDK_REPORT_DATA_EXTENDED_DATA = "extended_data"
        private const val SDK_ACTIVITY_WINDOW_MODE = "sdk_activity_window_mode"
        private const val SDK_USER_CLICK_INIT = "game_sdk_user_click_init"
    }
}
