/*
 * Receives a download-result message for an async request and either stores the parcelled
 * DownLoadResultBean on the session's update helper or answers the callback with a message-body
 * parse error.
 */
package sdk.download2

import android.os.Parcelable
import app.sdk.handler.AsyncHandler
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 下载DownloadHandler
 *
 */
class DownloadHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        SDKLog.d("DownloadManagerHandler", "DownloadManagerHandler")
        // The bundle's class loader is set before reading the Parcelable so that
        // DownLoadResultBean can be unmarshalled.
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        // The safe cast gives null both when the key is missing and when the stored Parcelable has
        // another type, and both cases take the error branch.
        val downLoadResultBean = request.message.body.getParcelable<Parcelable?>(MSG_BODY_DATA) as? DownLoadResultBean
        if (downLoadResultBean != null) {
            // On success the callback is not called here.
            request.session.updateHelper.setDownLoadResultBean(downLoadResultBean)
        } else {
            // 回传错误异常
            val response = Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("download message")
            )
            callback.onResult(response)
        }


    }

    companion object {
        private const val MSG_BODY_DATA = "msg_body_data"
    }
}
