/*
 * Holds the ordered interceptor list made by Builder and starts it at step 0, with an
 * InitChainStep that moves to the next index when run.
 */
package init

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import session.Session

class InitChain(builder: Builder) {

    val steps = builder.steps
    fun start(session: Session) {
        val step = InitChainStep(this, 0, session)
        SDKLog.i("sdkInit","StepChain 0")
        steps[0].proceed(step)
    }
    class Builder {
        val steps = ArrayList<ChainInterceptor>()
        private var index: Int = 0

        fun addStep(intercept: ChainInterceptor): Builder {
            // The post-increment numbers steps by insertion order, so the first added gets 0.
            intercept.index = index++
            steps.add(intercept)
            return this
        }
        fun build(): InitChain {
            return InitChain(this)
        }
    }
}
