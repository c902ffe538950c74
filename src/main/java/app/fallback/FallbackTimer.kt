/*
 * Runs one shared periodic countdown whose ticks send heartbeats through FallbackTimerCallback.
 * Repeated start calls are ignored until stop, which cancels the countdown and sends a heartbeat
 * with code 2.
 */
package app.fallback

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountdownTimerBuilder

class FallbackTimer {
    private val tag = "s_c_gcgchn"
    private var started = false
    private var timer: CountdownTimerBuilder? = null

    companion object {
        @JvmStatic
        val instance: FallbackTimer = FallbackTimer()
    }

    fun start(intervalSeconds: Int) {
        // The first start wins, so its interval is kept until stop.
        if (started) return
        started = true
        // The tick interval is given in milliseconds: 30 seconds becomes 30,000, and the Long
        // literal keeps the product from overflowing Int.
        timer = CountdownTimerBuilder()
            .setMillisInFuture(36000000000L)
            .setTickInterval(intervalSeconds * 1000L)
            .setTickListener(FallbackTimerCallback())
            .start()
    }

    fun stop() {
        started = false
        timer?.cancel()
        timer = null
        FallbackApiManager.heartbeat(AppContextProvider.sAppContext, 2)
    }
}
