/*
 * Advances the init chain. Each run moves to the next interceptor and hands it a fresh
 * InitChainStep, so the chain only moves on when a step calls run on the callback it was given.
 * After the last step it checks the session's token and openid. With both present it builds a
 * login JSON and reports success through initCallback; otherwise it reports
 * SDK_TOKEN_LOGIN_INVALID. When an addiction time limit applies, it first subtracts the elapsed
 * seconds and shows an exit dialog instead if no time remains.
 */
package init

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.CallbackSuccessBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.DialogActionListener
import org.json.JSONObject
import session.Session

class InitChainStep(
    private val client: InitChain,
    private var index: Int,
    private val session: Session
) : ChainInterceptor.Callback2 {
    companion object {}

    override fun run() {
        val size: Int = client.steps.size
        if (size < 1) {
            SDKLog.e("sdkInit", "init failure")
        } else {
            // index holds this step's own position, so incrementing selects the next one: the
            // callback that InitChain.start creates with 0 hands control to step 1.
            index++
            SDKLog.i("sdkInit","StepChain $index")
            // index equal to size means the last step has called back, so the result path below
            // runs.
            if (index < size) {
                val next = InitChainStep(client, index, session)
                // Get the next stepInterceptor from the chain
                val interceptor: ChainInterceptor = client.steps[index]
                interceptor.proceed(next)
                // 这里不主动回调
            } else {
                SDKLog.i("sdkInit","StepChain init success")
                index = 0
                // appIdValue is sent as the token and title as the openid; both must be non-empty
                // for success.
                if(!TextUtils.isEmpty(session.appIdValue) && !TextUtils.isEmpty(session.title)) {
                    val loginData = JSONObject()
                    loginData.put("token", session.appIdValue)
                    loginData.put("openid", session.title)
                    loginData.put("isAdult", session.isFinished)
                    loginData.put("hasRealName", session.hasRealName)
                    loginData.put("unionId", if (session.appNameValue.isNullOrEmpty()) "" else session.appNameValue)
                    loginData.put("displayName", if (session.getNickname().isNullOrEmpty()) "" else session.getNickname())
                    loginData.put("headPictureURL", if (session.getHeadPictureUrl().isNullOrEmpty()) "" else session.getAvatarUrl())
                    var remainTime2InitSuccess = 0L
                    // The limit only applies when addictionTime is nonzero, isFinished is false
                    // and state is 0; otherwise the remaining time stays 0.
                    if(session.addictionTime != 0L && !session.isFinished && session.state == 0) {
                        // getTimeout is used as an uptimeMillis mark: mark 10000 ms and now 70000
                        // ms give 60 s elapsed, and addictionTime 300 leaves 240.
                        val addictionTime2InitSuccessTime = (SystemClock.uptimeMillis() - session.getTimeout()) / 1000
                        remainTime2InitSuccess = session.addictionTime - addictionTime2InitSuccessTime
                        SDKLog.i("sdkInit","remainTime:$remainTime2InitSuccess,getAddictionTime2InitSuccessTime $addictionTime2InitSuccessTime")
                        // With zero or less left, neither succeedInit nor failInit is called; the
                        // dialog is the only outcome.
                        if(remainTime2InitSuccess <= 0){
                            showTimeLimitDialog()
                            return
                        }
                    }
                    // Written on every successful login, before the success callback is sent.
                    session.apiManager.putPreferenceData("sp_key_account_first_login_out", true)
                    // Set before building the bean, so the success callback always reports
                    // isFirstInit as false.
                    session.isFirstInit = false //成功执行登录就将该值为false
                    session.initCallback.succeedInit(
                        CallbackSuccessBean(
                            loginData.toString(),
                            remainTime2InitSuccess,
                            session.timeoutSeconds,
                            session.appIdValue,
                            session.welcomeHasFinished,
                            session.isFirstInit,
                            session.hasNotifyFinished,
                            session.isFinishByUserBack,
                            session.state,
                            session.isMode2RealName,
                            session.appNameValue,
                            session.misarelSwitch,
                            SdkConfig.getOaid()
                        )
                    )
                } else {
                    // Even after every step has completed, a missing token or openid fails the
                    // whole init.
                    session.initCallback.failInit(
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.getCode(),
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.getMessage()
                    )
                }
            }
        }
    }

    /**
     * Cancel does nothing, while confirm and close both end in killProcessLater("0").
     */
    private fun showTimeLimitDialog() {
        session.manager.show(object : DialogActionListener {
            override fun onCancel() {
            }

            override fun onConfirm(dialog: CommonDialog) {
                // The "1" request is made before the dialog is dismissed and the "0" request after
                // it.
                session.apiManager.killProcessLater("1")
                dialog.dismissImmediately()
                session.apiManager.killProcessLater("0")
            }

            // The exit is asked on the main thread 500 ms after the dialog closes by itself.
            override fun onClose() {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    session.apiManager.killProcessLater("0")
                }, 500)
            }

        })
    }
}
