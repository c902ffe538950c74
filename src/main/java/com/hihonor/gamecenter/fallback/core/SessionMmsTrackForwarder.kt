/*
 * Success handler for the MMS track info request that puts the returned message into the held
 * session's label.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import session.Session

internal class SessionMmsTrackForwarder(
    private val session: Session
) : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        SDKLog.d("ApiManager", "getSDKMMSTrackInfo onSuccess ")
        session.setLabelText(bean.message)
        // The label is set before finishAll is called on the same session.
        session.finishAll()
    }
}
