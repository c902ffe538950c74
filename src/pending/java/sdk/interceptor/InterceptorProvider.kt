package sdk.interceptor

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import gamesdk.service.dispatch.Dispatcher as InterceptorBase
import gamesdk.service.router.RequestRouter

class InterceptorProvider private constructor() : InterceptorBase() {
    override fun createInterceptors(): MutableList<Interceptor> = mutableListOf(
        RequestRouter()
    )

    companion object {
        // One shared instance, built when the class loads; the private constructor prevents any
        // other copies.
        private val instance = InterceptorProvider()
        fun getInstance() = instance
    }
}
