package privacy

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.BaseRespBean
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUdidResp
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUidResp
import com.hihonor.gamecenter.fallback.core.bean.UdidReq
import com.hihonor.gamecenter.fallback.core.bean.UidReq
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import config.ResponseCallback
import sdk.util.ApiCallback2
import sdk.util.DeviceUtils2
import session.Session

/**
 * The agreement state of this device (forUser false: tourist, by UDID) or of the signed-in player
 * (forUser true: by openId), as the union config reports it; finish signs the current agreement.
 */
class PrivacyHelper(private val session: Session, private val forUser: Boolean) {

    fun checkPrivacy(listener: PrivacyResultListener) {
        if (forUser) {
            session.dialogCallback.getUserAmsCheck(object : ResponseCallback<QuerySignByUidResp> {
                override fun onSuccess(t: QuerySignByUidResp) {
                    val data = t.data
                    when {
                        data == null || !data.hasUIDAgreed -> listener.onNotAgreed()
                        !data.hasUIDAgreedLatest -> listener.onUserUpdated(data.agreementUpdateContent, data.privacyUpdateContent)
                        else -> listener.onFinished()
                    }
                }

                override fun onError(code: Int, message: String) = onQueryFailed(listener, code, message)
            })
        } else {
            session.dialogCallback.getTouristAmsCheck(object : ResponseCallback<QuerySignByUdidResp> {
                override fun onSuccess(t: QuerySignByUdidResp) {
                    val data = t.data
                    when {
                        data == null || !data.hasUUIDAgreed -> listener.onNotAgreed()
                        !data.hasUUIDAgreedLatest -> listener.onUserUpdated(data.agreementUpdateContent, data.privacyUpdateContent)
                        else -> listener.onFinished()
                    }
                }

                override fun onError(code: Int, message: String) = onQueryFailed(listener, code, message)
            })
        }
    }

    // Without the sign state in the config there is nothing to ask; init goes on.
    private fun onQueryFailed(listener: PrivacyResultListener, code: Int, message: String) {
        SDKLog.i(TAG, "sign state unknown,code:$code,message:$message")
        listener.onFinished()
    }

    fun finish() {
        val country = DeviceUtils2.fetchIssueCountryCode()
        val callback = object : ApiCallback2<BaseRespBean> {
            override fun onSuccess(data: BaseRespBean) {
                SDKLog.i(TAG, "agree result:${data.errorCode}")
            }

            override fun onFail(code: Int, message: String) {
                SDKLog.i(TAG, "agree failed,code:$code,message:$message")
            }
        }
        if (forUser) {
            session.api.fetchUid(UidReq(uid = session.title, country = country, packageName = session.packageName), callback)
        } else {
            session.api.reportUdid(
                UdidReq(SdkConfig.getUuid(AppContextHolder.getAppContext()), SdkConfig.getUdid(), country, session.packageName),
                callback
            )
        }
    }

    fun complete() = finish()

    companion object {
        private const val TAG = "PrivacyHelper"
    }
}
