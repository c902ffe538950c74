/*
 * Handles the session side of login: it copies a login-host response into the session, builds the
 * cookie map the session carries for HTTP requests, sends a logout request and shows the login or
 * real-name dialog. handleLoginInfo is the main path. It sets session fields first and then calls
 * buildCookies, which reads some of those fields, so that order matters. The dialog flow passes
 * user actions through LoginDialogCallback. That callback shares a Ref status holder with
 * showLoginDialog and reports each click.
 */
package sdk.login.account

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostOutBean
import com.hihonor.gamecenter.fallback.core.bean.GetLoginOutReq
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig
import com.hihonor.gamecenter.fallback.core.utils.ToastHelper
import com.hihonor.gamecenter.fallback.core.utils.cookie.DeviceInfo
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.DialogActionListener
import kotlin.jvm.internal.Ref
import sdk.util.ApiCallback2
import sdk.util.DeviceStatus
import sdk.util.DeviceUtils2
import session.Session

/**
 * 登录流程处理
 */
class LoginManager(private val session: Session) {

    interface LoginListener<T>

    /**
     * 清空session
     */
    fun clearSession(){
        /**
         * This uses the same session manager that showLoginDialog uses to display the dialog.
         */
        session.manager.reset()
    }

    /**
     * 注销回调
     */
    fun requestLogout(listener: LoginListener<GetLoginHostOutBean>) {
        // 发起注销登录请求
        val getLoginIn = GetLoginOutReq()
        // Sends a default-constructed GetLoginOutReq through session.api, and the result arrives
        // in LoginHostCallback.
        session.api.fetchLoginHost(getLoginIn, LoginHostCallback())
    }

    /**
     * 构建并获取请求中的cookies信息
     *
     * @return 包含HTTP请求cookies的HashMap
     */
    private fun buildCookies(): HashMap<String, String>{
        // Every value is a String, so booleans from DeviceStatus are stored as the text "true" or
        // "false".
        val cookies: HashMap<String, String> = HashMap()
        cookies["hshop_appid"] = session.hshopAppId
        cookies["token_type"] = "GAME_UNION"
        cookies["locale_MS"] = DeviceUtils2.getLanguageTag()
        // Both token cookies take session.appIdValue, which handleLoginInfo sets from
        // unionToken.token just before it calls this method.
        cookies["hshop_accessToken"] = session.appIdValue
        cookies["union_token"] = session.appIdValue
        cookies["country_code"] = DeviceUtils2.getIssueCountry()
        cookies["root"] = DeviceStatus.isRooted().toString()
        cookies["emulator"] = DeviceStatus.isEmulator().toString()
        // Proxy detection needs a Context, which is taken from the application context holder.
        cookies["proxy"] = DeviceStatus.isProxyEnabled(AppContextHolder.getAppContext().applicationContext).toString()
        cookies["deviceInfo"] = DeviceInfo.create(session).toCookieData()
        cookies["aid"] = SdkConfig.getOaid()
        cookies["oaid"] = ""
        cookies["versionCode"] = "80017301"
        return cookies
    }

    /**
     * 处理登录相关信息
     * 包括更新session、显示实名认证完成提示等
     *
     * @param loginData 登录信息实体，包含用户登录相关数据
     */
    fun handleLoginInfo(loginData: GetLoginHostBean.GetLoginHostInfo?) {
        // Returns without touching the session when loginData or its unionToken is null.
        if (loginData?.unionToken == null) return

        // 处理首次登录实名认证提示
        if (loginData.firstLogin == true && loginData.realInfo?.hasRealName == true) {
            // The toast shows only on a first login whose real name is already confirmed. A null
            // firstLogin or realInfo skips it.
            ToastHelper.showToastRes(
                ResourceUtil.getStringId(
                    AppContextHolder.getAppContext(),
                    "game_sdk_honor_account_authentication_complete",
                    R.string.game_sdk_honor_account_authentication_complete
                )
            )
        }

        // 更新session中的用户信息
        session.appIdValue = loginData.unionToken?.token.toString()
        session.isPendingClose = true
        // deviceId receives the country field, and a missing country becomes an empty string.
        session.deviceId = loginData.country ?: ""
        // When realInfo is null, both isFinished and hasRealName become false.
        session.isFinished = loginData.realInfo?.isAdult ?: false
        session.hasRealName = loginData.realInfo?.hasRealName ?: false
        // Calling toString on a nullable field gives the text "null" when the field is absent,
        // unlike the ?: "" fallback used for country.
        session.appVersionName = loginData.userAccount.toString()
        session.serviceName = loginData.displayName.toString()
        session.avatarUrl = loginData.headPictureURL.toString()
        session.appNameValue = loginData.unionToken?.unionId.toString()

        // 构建并设置HTTP请求头Cookie
        session.extras = buildCookies()

        // 更新实名认证模式
        session.state = loginData.realNameAuthMode ?: 0

        // nickname and headPictureUrl are set here and may be cleared by the label check just
        // below.
        session.nickname = loginData.displayName.toString()
        session.headPictureUrl = loginData.headPictureURL.toString()
        SDKLog.i("sdkInit", "need profile:${session.isAccountRemoved}")
        // isAccountRemoved is checked first, so session.label is parsed only when it is false. A
        // non-numeric label then throws NumberFormatException. For example, label "20009120"
        // clears nickname and headPictureUrl, while "20009119" keeps them.
        if (!session.isAccountRemoved && Integer.parseInt(session.label) >= 20009120) {
            session.nickname = ""
            session.headPictureUrl = ""
            SDKLog.i("sdkInit", "display name:${session.serviceName.isNullOrEmpty()}")
        }
        // Logged in now: the exit data from the config goes to the game.
        session.dialogCallback.applyExitConfig()
    }


    private class LoginHostCallback : ApiCallback2<GetLoginHostOutBean> {
        override fun onSuccess(t: GetLoginHostOutBean) {

        }

        override fun onFail(code: Int, message: String) {

        }
    }

    /**
     * 显示登录弹窗
     *
     * @param code 错误码
     */
    fun showLoginDialog(code: Int) {
        // Error code 7009 selects dialog type "6" and any other code selects "5". For example,
        // 7009 gives "6" and 7008 gives "5".
        val type =
            if (code == ERROR_NO_LOGIN_OR_REALNAME) DIALOG_TYPE_SHOW_REALNAME else DIALOG_TYPE_SHOW_LOGIN_V2
        // The Ref holder lets the callback change the status string created here, which starts as
        // DIALOG_TYPE_LOGIN.
        val dialogStatus = Ref.ObjectRef<String>()
        dialogStatus.element = DIALOG_TYPE_LOGIN

        // 显示登录弹窗
        session.manager.show(code, LoginDialogCallback(dialogStatus, this, type, code))
    }

    private class LoginDialogCallback(
        private val dialogStatus: Ref.ObjectRef<String>,
        private val loginManager: LoginManager,
        private val type: String,
        private val errorCode: Int
    ) : DialogActionListener {
        /**
         * Confirm sets status "1", closes the dialog at once, asks for a deferred process kill and
         * then reports the click with its type and status.
         */
        override fun onConfirm(dialog: CommonDialog) {
            dialogStatus.element = DIALOG_TYPE_LOGIN
            dialog.dismissImmediately()
            loginManager.session.apiManager.killProcessLater("0")
            loginManager.session.reportManager.reportPopupClickType(
                type,
                dialogStatus.element
            )
        }

        /**
         * Cancel marks status "4" and calls showLoginDialog again with the same code, which
         * creates a new holder and callback. The report still reads this callback's holder, so it
         * sends "4".
         */
        override fun onCancel() {
            dialogStatus.element = DIALOG_STATUS_REFRESH
            loginManager.showLoginDialog(errorCode)
            loginManager.session.reportManager.reportPopupClickType(
                type,
                dialogStatus.element
            )
        }

        /**
         * Dismissal changes no status and reports nothing.
         */
        override fun onDismiss() {
        }
    }

    companion object {
        private const val ERROR_NO_LOGIN_OR_REALNAME = 7009
        private const val DIALOG_TYPE_SHOW_REALNAME = "6"
        private const val DIALOG_TYPE_SHOW_LOGIN_V2 = "5"
        private const val DIALOG_TYPE_LOGIN = "1"
        private const val DIALOG_STATUS_REFRESH = "4"
    }
}
