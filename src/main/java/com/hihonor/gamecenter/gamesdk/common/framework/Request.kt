/*
 * Carries an incoming message together with its reply callback, the caller's uid and pid, and the
 * dispatcher meant to handle it.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import gamesdk.service.dispatch.Dispatcher
import app.sdk.message.IpcCallback
import app.sdk.message.Message2

open class Request(
    val message: Message2, val callback: IpcCallback,
    val callingUid: Int,
    val callingPid: Int,
    val dispatcher: Dispatcher
) {
    /**
     * The dispatcher is left out of the text form.
     */
    override fun toString(): String {
        return ("Request{"
                + "message=" + this.message
                + ", callback=" + this.callback
                + ", callingUid=" + this.callingUid
                + ", callingPid=" + this.callingPid
                + "}")
    }
}
