/*
 * Sends heartbeat and validity requests through the session API and turns each outcome into a
 * boolean for a ResultListener. A heartbeat success reports true. For a heartbeat failure with
 * code 7001 or 7002, a stored one-time flag decides whether an account-invalid dialog is shown,
 * and HeartBeatCallback keeps reopening that dialog until position 1 is clicked or it is
 * cancelled. Other failure codes are reported as API errors. The firsthreat field lives on the
 * instance, so the heartbeat-start report is sent only on that instance's first sendHeartBeat
 * call.
 */
package com.hihonor.gamecenter.fallback.core.hearup

import app.listener.ResultListener
import com.hihonor.gamecenter.fallback.core.bean.CommonDataBean
import com.hihonor.gamecenter.fallback.core.bean.CommonDataReq
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.DialogCallback
import sdk.util.ApiCallback2
import session.Session

/**
 * 需要考虑会多次重复调用
 */
class HeartBeatUtil {
    private val TAG = "HearBeatUtil"
    private var firsthreat = true

    /**
     * Both the success and the failure path report false to the listener; only the failure path
     * also files an API error report.
     */
    fun checkInvalid(session: Session, listener: ResultListener) {
        session.api.fetchCommonData(CommonDataReq(), object : ApiCallback2<CommonDataBean> {
            override fun onSuccess(responseData: CommonDataBean) {
                SDKLog.d(TAG, "inValidCase onSuccess")
                listener.onResult(false)
            }

            override fun onFail(rcode: Int, message: String) {
                SDKLog.d(TAG, "inValidCase onFail")
                session.reporter.reportApiError(rcode.toString(), "/game/union/play/v1/invalid", message)

                listener.onResult(false)
            }

        })
    }


    /**
     * 心跳上报
     */
    fun sendHeartBeat(session: Session, listener: ResultListener) {
        if (firsthreat) {
            firsthreat = false
            session.reporter.reportHeartBeatStart()
        }
        session.api.fetchCommonInfo(CommonDataReq(), object : ApiCallback2<CommonDataBean> {
            override fun onSuccess(responseData: CommonDataBean) {
                SDKLog.d(TAG, "heartBeatUpLoadCase onSuccess")
                listener.onResult(true)
            }

            override fun onFail(rcode: Int, message: String) {
                SDKLog.d(TAG, "heartBeatUpLoadCase onFail")
                // The flag is read with a default of true, so the dialog appears only while it is
                // unset or true. Once shown, the flag is stored as false. Neither this branch nor
                // the error-report branch below calls the listener.
                if (rcode == 7001 || rcode == 7002) {
                    session.client().getPreferenceData(
                        "sp_key_account_first_login_out", true
                    ) { isFirstLoginOut: Boolean ->
                        if (isFirstLoginOut) {
                            verifySession(session, listener)
                            session.client().putPreferenceData(
                                "sp_key_account_first_login_out",
                                false
                            )
                        }
                    }
                } else {
                    session.reporter.reportApiError(rcode.toString(), "/game/union/play/v1/heartbeat", message)
                }

            }
        })
    }

    private fun verifySession(session: Session, listener: ResultListener) {
        session.manager.showAccountInvalidDialog(HeartBeatCallback(session, listener, this))
    }


    class HeartBeatCallback(
        private val session: Session,
        private val listener: ResultListener,
        private val outer: HeartBeatUtil
    ) : DialogCallback {
        override fun onButtonClick(position: Int) {
            // Position 1 sets the login status to "0" and reports false. Any other position shows
            // the dialog again through verifySession.
            if (position == 1) {
                session.client().setLoginStatus("0")
                listener.onResult(false)
            } else {
                outer.verifySession(session, listener)
            }
        }

        override fun cancel() {
            listener.onResult(false)
        }
    }


}
