/*
 * Reads a DialogActivityBean from the request body and hands its package, activity name and task
 * queue key to ActivityLauncher.
 */
package com.hihonor.gamecenter.gamesdk.sdk.startactivity

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler

/**
 * 解析消息中的 DialogActivityBean 并启动对应的 Activity
 */
internal class StartActivityHandler : RequestHandler {
    override fun handle(request: Request): Response {
        // The body needs a class loader that can find DialogActivityBean before getParcelable can
        // rebuild it.
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        // A missing entry or a value of another type yields a SERVICE_ERROR_PARSE_MESSAGE_BODY
        // response, and nothing is launched.
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? DialogActivityBean
            ?: return Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("starting activity")
            )
        ActivityLauncher(bean.packageName, bean.activityName, bean.taskQueueKey).launch()
        // Success only means the launch was requested; a missing activity is logged in
        // ActivityLauncher and does not change this response.
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("starting activity"))
    }
}
