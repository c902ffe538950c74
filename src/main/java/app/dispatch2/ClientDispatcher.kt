package app.dispatch2

import client.dispatch.ConnectionInterceptor
import client.dispatch.RouteInterceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection
import gamesdk.service.dispatch.Dispatcher

/**
 * Runs the core service's client_* requests: the caller check first, then the route to a handler.
 */
class ClientDispatcher(private val connection: GameServiceConnection) : Dispatcher() {

    override fun getLogTag(): String = "ClientDispatcher"

    override fun createInterceptors(): List<Interceptor> =
        listOf(ConnectionInterceptor(connection), RouteInterceptor())
}
