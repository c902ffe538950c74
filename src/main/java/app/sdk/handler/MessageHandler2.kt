package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response

/**
 * A server handler: answers one server_* message of a session.
 */
interface MessageHandler2 {
    fun handle(request: RequestWithSession): Response
}
