/*
 * Provides the single dispatcher that every caller of getInstance shares, created eagerly through
 * the private constructor, with createInterceptors supplying the interceptor chain in a fixed
 * order.
 */
package sdk.interceptor

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import gamesdk.service.dispatch.Dispatcher
import gamesdk.service.router.ConnectHandler
import gamesdk.service.router.RequestRouter

class InterceptorProvider private constructor() : Dispatcher() {
    override fun getLogTag(): String = "InterceptorProvider"

    // ConnectHandler makes or finds the caller's session; RequestRouter then picks the handler.
    override fun createInterceptors(): MutableList<Interceptor> = mutableListOf(
        ConnectHandler(),
        RequestRouter()
    )

    companion object {
        private val instance = InterceptorProvider()
        fun getInstance() = instance
    }
}
