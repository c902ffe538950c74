/*
 * Sends periodic heartbeats while a session is active. start launches a long countdown whose every
 * tick sends heartbeat 1, and stop cancels it and sends heartbeat 2.
 */
package sdk.session

import com.hihonor.gamecenter.gamesdk.sdk.ApiManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountdownTimerBuilder

class ReportTimer {
    companion object {
        private val instance: ReportTimer = ReportTimer()

        @JvmStatic
        fun getInstance(): ReportTimer {
            return instance
        }
    }

    private var running = false
    private var timer: CountdownTimerBuilder? = null
    fun stop(){
        running = false
        timer?.cancel()
        timer = null
        ApiManager
            .sendHeartbeat(AppContextProvider.sAppContext, 2)
    }
    fun start(timeoutSeconds: Int) {
        // The running flag stops repeated starts from stacking timers, and only stop clears it.
        if (!running) {
            running = true
            // The tick interval is timeoutSeconds converted to milliseconds, so a value of 30
            // sends a heartbeat every 30000 ms.
            timer = CountdownTimerBuilder()
                .setMillisInFuture(36000000000L)
                .setTickInterval(timeoutSeconds * 1000L)
                .setTickListener(TimerTickListener())
                .start()
        }
    }

    private class TimerTickListener : CountdownTimerBuilder.TickListener {
        override fun onTick(millisUntilFinished: Long) {
            ApiManager
                .sendHeartbeat(AppContextProvider.sAppContext, 1)
        }
    }
}
