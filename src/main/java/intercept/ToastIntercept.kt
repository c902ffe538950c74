/*
 * Shows an optional toast taken from the session, then resumes the chain and requests activity
 * popups. When a toast was shown and activities are due, it waits two seconds first. The flag on
 * the session's toast bean selects either a fixed authentication-complete string or the bean's own
 * tips. Any other flag, or null tips, shows nothing. Every branch reports load time before running
 * the callback and calls requestActivities after it, and the ActivityDialogHelper listener only
 * logs its outcomes.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.ToastShowBean
import com.hihonor.gamecenter.fallback.core.dialog.business.ActivityDialogHelper
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.fallback.core.utils.ToastHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import dialog.FloatDialogListener
import init.ChainInterceptor
import session.Session
import java.io.IOException

/**
 * 延迟拦截器
 */
class ToastIntercept(private val session: Session) : ChainInterceptor(session) {
    @Throws(IOException::class)
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        val startTime = SystemClock.elapsedRealtime()
        SDKLog.i(TAG, "TIntercept start")
        // The activity popups of a logged-in player show once the chain has gone on.
        val activities = ActivityDialogHelper(object : FloatDialogListener {
            override fun onNeedShow(needShow: Boolean) {
                SDKLog.i(TAG, "TIntercept activities need show:$needShow")
            }

            override fun onFinish() {
                SDKLog.i(TAG, "TIntercept activities finish")
            }

            override fun onFail(code: Int, message: String) {
                SDKLog.i(TAG, "TIntercept activities fail,code:$code,message:$message")
            }
        })
        val toastShow: ToastShowBean? = session.getToastBean()
        if (toastShow != null) {
            var isToast = false
            if ("authentication_complete" == toastShow.flag) {
                ToastHelper.showToastRes(ResourceUtil.getStringId(
                    AppContextHolder.getAppContext(), "game_sdk_honor_account_authentication_complete",
                    R.string.game_sdk_honor_account_authentication_complete
                ))
                isToast = true
            } else if ("attend_activity_action" == toastShow.flag) {
                toastShow.tips?.let {
                    ToastHelper.showToast(it)
                    // Set inside let, so null tips leave isToast false and avoid the delay.
                    isToast = true
                }
            }
            // Checked whether or not a toast appeared, and logged below in both cases.
            val isShowActivities = activities.isShowActivities(session)
            if (isToast && isShowActivities) {
                // 已展示提示时延迟 2 秒再继续
                ThreadPoolHelper.postDelayed({
                    // Elapsed time is measured inside the delayed task, so it includes the 2,000
                    // ms wait. A pass that took 30 ms before posting reports about 2,030.
                    session.getReporter().reportLoadTime(
                        "2",
                        "16",
                        SystemClock.elapsedRealtime() - startTime,
                        "1"
                    )
                    callback?.run()
                    activities.requestActivities(session)
                }, 2000)
            } else {
                session.getReporter().reportLoadTime(
                    "2",
                    "16",
                    SystemClock.elapsedRealtime() - startTime,
                    "1"
                )
                callback?.run()
                activities.requestActivities(session)
            }
            // In the delayed case this log runs before the callback, which fires only when the
            // posted task executes.
            SDKLog.i(
                TAG,
                "TIntercept delay isShowToast =$isToast isShowActivities =$isShowActivities"
            )
        } else {
            SDKLog.i(TAG, "TIntercept toastShow is null delay 0s")
            // Reported with "0" as the last argument. A present bean reports "1" whether or not a
            // toast was shown.
            session.getReporter().reportLoadTime(
                "2",
                "16",
                SystemClock.elapsedRealtime() - startTime,
                "0"
            )
            callback?.run()
            activities.requestActivities(session)
        }
    }

    /**
     * Marks the session bound and fails init with REMOVE_ACCOUNT, the same cancel handling the
     * other interceptors use.
     */
    override fun execute() {
        SDKLog.i(TAG, "TIntercept cancel")
        session.isBound = true
        val code = ErrorCode.REMOVE_ACCOUNT
        session.getInitListener().failInit(code.code, code.message)
    }

    companion object {
        private const val TAG = "sdkInit"
    }
}
