/*
 * Answers heartbeat messages by reading a HeartBeatCallbackBean from the message body. Type 1
 * sends a heartbeat and type 2 runs an invalid check, each through a fresh HeartBeatUtil on the
 * main thread. Both paths reply with a success Response whose HeartBeatResultBean carries the
 * listener's flag and the type number. A missing or wrong-typed body gets a parse-error Response
 * at once. A session with errorCount 1, or any other type, gets no callback at all.
 */
package app.sdk.handler

import android.os.Parcelable
import app.listener.ResultListener
import com.hihonor.gamecenter.fallback.core.hearup.HeartBeatUtil
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatCallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal class HeartbeatHandler : AsyncHandler() {
    private val tag: String = "GetHeartbeatHandler"

    private fun runHeartUp(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        // Posts the work to the main thread, so handleRequest returns before the heartbeat is sent
        // and the callback arrives later.
        ThreadPoolHelper.runOnMain { doHeartUp(request, callback) }
    }

    private fun doHeartUp(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        val heartBeatUtil = HeartBeatUtil()
        heartBeatUtil.sendHeartBeat(
            request.session,
            object : ResultListener {
                override fun onResult(isJumpNeedConfirmDialog: Boolean) {
                    // The result code here is always SUCCESS_RESULT; the listener's flag is passed
                    // through, with 1 marking the heartbeat path.
                    callback.onResult(
                        Response(
                            request,
                            ApiException.SUCCESS_RESULT,
                            HeartBeatResultBean(isJumpNeedConfirmDialog, 1)
                        )
                    )
                }
            })
    }

    private fun runHeartDown(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        ThreadPoolHelper.runOnMain { doHeartDown(request, callback) }
    }

    private fun doHeartDown(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        val heartBeatUtil = HeartBeatUtil()
        heartBeatUtil.checkInvalid(
            request.session,
            object : ResultListener {
                override fun onResult(isJumpNeedConfirmDialog: Boolean) {
                    // Same reply shape as the heartbeat path, but the 2 tells the caller the
                    // result came from the invalid check.
                    callback.onResult(
                        Response(
                            request,
                            ApiException.SUCCESS_RESULT,
                            HeartBeatResultBean(isJumpNeedConfirmDialog, 2)
                        )
                    )
                }
            })
    }

    override fun handleRequest(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        // The class loader is set before getParcelable so the bundle can find the
        // HeartBeatCallbackBean class when it unparcels.
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        val parcelable: Parcelable? = request.message.body.getParcelable("msg_body_data")
        // The as? cast turns a Parcelable of any other type into null, which is then handled like
        // a missing body.
        val body : HeartBeatCallbackBean? = parcelable as? HeartBeatCallbackBean
        if (body == null) {
            callback.onResult(
                Response(
                    request,
                    ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                    MessageStringBean("heart beat")
                )
            )
            return
        }
        // in run mode 1 neither heart up nor the invalid check is done, and no result is sent
        if (request.session.errorCount == 1) {
            SDKLog.d(tag, "current mode is not support heartUp or inValid")
            return
        }
        when (body.type) {
            1 -> {
                runHeartUp(request, callback)
            }

            2 -> {
                runHeartDown(request, callback)
            }
        }
    }
}
