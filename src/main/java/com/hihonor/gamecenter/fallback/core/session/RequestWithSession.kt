/*
 * A Request that also carries the Session it belongs to, passing every other argument unchanged to
 * the Request constructor.
 */
package com.hihonor.gamecenter.fallback.core.session

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import gamesdk.service.dispatch.Dispatcher
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import session.Session

class RequestWithSession(
    val session: Session,
    message: Message2,
    callback: IpcCallback,
    timeoutMills: Int,
    eventType: Int,
    dispatcher: Dispatcher
) :
    Request(message, callback, timeoutMills, eventType, dispatcher) {

}
