/*
 * Reacts to the account-removal broadcast by sending a remote logout, resetting the session,
 * re-running one init interceptor and saving a logged-out flag in preferences. The interceptor is
 * chosen by session.errorCode as read after resetState, so the choice depends on the value the
 * reset leaves.
 */
package sdk.login.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostOutBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.ChainInterceptor
import session.Session

/**
 * Session failure notification broadcast
 */
class AccountReceiver(private val session: Session) : BroadcastReceiver() {
    /**
     * 用户退出账号导致session过期，监听广播
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored.
        when (intent?.action) {
            ACTION_REMOVE_ACCOUNT -> {
                SDKLog.i("HAR", "AccountReceiver : logout")
                logout()
                session.resetState()
                // This is read after resetState on purpose, so the index reflects the reset
                // session.
                val initIndex = session.errorCode
                val interceptor: ChainInterceptor = session.initInterceptors[initIndex]
                SDKLog.i("HAR", "AccountReceiver : currentInitIndex -> $initIndex")
                interceptor.execute()
                // The flag is written last, after logout and re-initialisation have been started.
                session.apiManager.putPreferenceData(KEY_ACCOUNT_LOGIN_OUT, true)
            }
        }
    }

    /**
     * 清理用户信息(远程退出登录)
     */
    private fun logout() {
        LoginManager(session).requestLogout(LogoutCallback())
    }

    /**
     * A listener with no members, passed only to satisfy requestLogout's signature.
     */
    private class LogoutCallback : LoginManager.LoginListener<GetLoginHostOutBean>

    companion object {
        private const val ACTION_REMOVE_ACCOUNT = "com.hihonor.id.ACTION_REMOVE_ACCOUNT"
        private const val KEY_ACCOUNT_LOGIN_OUT = "sp_key_account_first_login_out"
    }
}
