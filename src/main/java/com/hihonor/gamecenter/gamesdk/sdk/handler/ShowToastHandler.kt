/*
 * Shows a toast requested over the message channel. handle unparcels a ToastBean, posts showToast
 * to the UI thread through MultipleExecutor and returns at once. toastType selects between a
 * RemoteViews toast and a plain text toast.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.RemoteToast
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.fallback.core.utils.ToastHelper

internal class ShowToastHandler : RequestHandler {
    override fun handle(request: Request): Response {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val msg = request.message.body.getParcelable<Parcelable>("msg_body_data")
        val toastData = msg as? ToastBean
        if (toastData == null) {
            return Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("Failed showToast")
            )
        } else {
            // Posting keeps the toast work on the UI thread. The success Response is built before
            // the toast appears and does not report whether anything was shown.
            MultipleExecutor.runOnUiThread {
                showToast(toastData)
            }
            return Response(
                request, ApiException.SUCCESS_RESULT,
                MessageStringBean("Success showToast")
            )
        }
    }

    private fun showToast(toastData: ToastBean) {
        // Type 1 needs remoteView and type 0 needs content. A null field for the chosen type, or
        // any other type value, shows nothing and raises no error.
        if (toastData.toastType == 1) {
            val remoteViews = toastData.remoteView
            if (remoteViews != null) {
                RemoteToast(AppContextProvider.sAppContext).showRemoteViews(remoteViews)
            }

        } else if (toastData.toastType == 0) {
            val toastContent = toastData.content
            if (toastContent != null) {
                ToastHelper.showToast(toastContent)
            }
        }
    }
}
