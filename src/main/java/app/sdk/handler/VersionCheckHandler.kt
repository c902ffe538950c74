package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.VersionResultBean
import listener.AutoSelfCheckListener

/**
 * server_check_update: runs the self-update check and answers with its outcome.
 */
class VersionCheckHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: Callback2) {
        request.session.updateHelperOther.checkSelfUpdate(object : AutoSelfCheckListener {
            override fun onResult(hasUpdate: Boolean) {
                callback.onResult(Response(request, ApiException.SUCCESS_RESULT, VersionResultBean(hasUpdate.toString())))
            }

            override fun onCancel() {
                callback.onResult(Response(request, ApiException.SUCCESS_RESULT, VersionResultBean("cancel")))
            }

            override fun onFailure(code: Int, message: String) {
                callback.onResult(Response(request, ApiException.generateApiException(code, message)))
            }
        })
    }
}
