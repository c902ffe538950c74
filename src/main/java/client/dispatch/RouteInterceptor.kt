/*
 * Ends the chain by routing each request to a handler picked by its message type string and
 * returning that handler's response; chain.proceed is never called. A new handler instance is made
 * for every request, so handlers keep no state between calls here. An unknown type, and a handler
 * that returns null, both give a SERVICE_DISABLED "Not handler" response. A null request gives
 * SERVICE_DISABLED "Request is null" with no request attached. "client_disconnect" has no entry in
 * the mapping, so such a message reaching this interceptor is answered as "Not handler".
 */
package client.dispatch

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.handler.ExitDialogInitDataHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.GameOverHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.GetPreferenceHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.GetSdkVersionHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.IntentStartActivityHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.PutPreferenceHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.ShowToastHandler
import com.hihonor.gamecenter.gamesdk.sdk.handler.StringInfoHandler
import com.hihonor.gamecenter.gamesdk.sdk.runonvisible.RunOnVisibleHandler
import com.hihonor.gamecenter.gamesdk.sdk.startactivity.StartActivityHandler
import app.message.handler.DeeplinkJumpHandler
import app.message.handler.InstallPackageHandler
import app.message.handler.StartDownloadHandler
import loginhandler.LoginAccountHandler
import loginhandler.LoginHonorAccountHandler

/**
 *  消息路由拦截器
 */
class RouteInterceptor : Interceptor {
    /**
     * 处理拦截器
     * @param chain 拦截器链
     * Response
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request != null) {
            // Matching is exact and case-sensitive, so "Client_get_version" gets no handler.
            val handler = createHandler(request.message.messageType)
            if (handler != null) {
                // A handler may return null to decline the request; that case is reported the same
                // way as an unknown message type.
                val response = handler.handle(request)
                if (response != null) {
                    return response
                }
            }
            // This point is reached when no handler exists or the handler returned null, and the
            // original request is kept in the response.
            return Response(request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_DISABLED, "Not handler"))
        }
        return Response(null,
            ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_DISABLED, "Request is null"))
    }

    /**
     * Maps each supported action string to a new handler instance, or null for any other string.
     * For example, "client_get_sp" gives a GetPreferenceHandler, and
     * "client_app_market_detail_jump" gives a DeeplinkJumpHandler.
     */
    private fun createHandler(action: String): RequestHandler? {
        return when (action) {
            // 开始下载消息处理
            "client_start_download" -> StartDownloadHandler()
            // 获取SDK版本号消息处理器
            "client_get_version" -> GetSdkVersionHandler()
            // 获取SP文件处理
            "client_get_sp" -> GetPreferenceHandler()
            // 保存SP文件
            "client_put_sp" -> PutPreferenceHandler()
            // 通过Intent启动Activity
            "client_intent_start_activity" -> IntentStartActivityHandler()
            // 游戏拉起荣耀账号账号登录信息
            "client_login_honor_account" -> LoginHonorAccountHandler()
            // 游戏拉起荣耀账号账号信息
            "client_open_honor_account" -> LoginAccountHandler()
            // Toast显示消息处理器
            "client_show_toast" -> ShowToastHandler()
            // 安装应用消息处理
            "client_install_package_normal" -> InstallPackageHandler()
            // Activity启动器
            "client_start_dialog_activity" -> StartActivityHandler()
            // 界面可见时执行
            "client_run_on_visible" -> RunOnVisibleHandler()
            // 游戏初始化退出弹窗UI信息
            "client_save_exit_dialog_data" -> ExitDialogInitDataHandler()
            "client_app_market_detail_jump" -> DeeplinkJumpHandler()
            // 获取追踪信息
            "client_get_tracking_info" -> StringInfoHandler()
            // 游戏结束
            "client_kill_process" -> GameOverHandler()
            else -> null
        }
    }
}
