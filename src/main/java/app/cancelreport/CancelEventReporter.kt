package app.cancelreport

import android.content.Context
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventReq
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventResp
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.ApiCallback2
import session.Session

/**
 * Tells the union server that a login or real-name dialog showed its activity (event code such as
 * "E15"), so the cancel event can be counted.
 */
class CancelEventReporter {
    fun reportCancelEvent(context: Context, session: Session, eventCode: String) {
        session.api.reportCancelEvent(ReportCancelEventReq(eventCode), object : ApiCallback2<ReportCancelEventResp> {
            override fun onSuccess(t: ReportCancelEventResp) {
                SDKLog.d(TAG, "report cancel event $eventCode done")
            }

            override fun onFail(code: Int, message: String) {
                SDKLog.i(TAG, "report cancel event $eventCode failed: $code")
            }
        })
    }

    companion object {
        private const val TAG = "CancelEvent"
    }
}
