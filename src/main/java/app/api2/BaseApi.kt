/*
 * Builds the shared parts of every subclass request: serialize sets terminal info from the Session
 * on the request and turns it into JSON with Gson, buildHeaders fills a new header map from the
 * same Session, and enqueue wraps a prepared call in ApiCall together with the callback.
 */
package app.api2

import com.google.gson.Gson
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.hihonor.gamecenter.fallback.core.bean.beanBase.SenderDataProviders
import com.hihonor.gamecenter.fallback.core.utils.RequestSigner
import http.Call2
import sdk.util.ApiCall
import sdk.util.ApiCallback2
import sdk.util.DeviceUtils2
import session.Session

abstract class BaseApi(private val session: Session) {

    /**
     * Modifies the passed request in place, so the request still carries the terminal info after
     * this returns.
     */
    fun serialize(request: BaseReqs): String {
        // Add fallback SDK terminal info to every request
        request.setTerminalInfo(
            SenderDataProviders.createTerminalInfo(
                session.getTitle(),
                session.getAppIdValue(),
                session.getPackageName(),
                RequestSigner.sign(
                    session.getExtraInfo(),
                    session.getSessionKey(),
                    session.getDefaultKey()
                )
            )
        )
        return Gson().toJson(request)
    }

    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["apkVer"] = "20017301"
        headers["Area-Id"] = DeviceUtils2.resolveCountryCode(
            session.getDeviceId(),
            session.isPendingClose()
        ).trim()
        // A language that DeviceUtils2.isBlank judges blank is sent as an empty string instead of
        // the session's value.
        headers["sand-box-token"] =
            if (DeviceUtils2.isBlank(session.getLanguage())) "" else session.getLanguage()
        headers["sdk-version"] = session.getLabel()
        return headers
    }

    fun <T : Any> enqueue(call: Call2<T>, callback: ApiCallback2<T>) {
        ApiCall(call).enqueue(callback)
    }
}
