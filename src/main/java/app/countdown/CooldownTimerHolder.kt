/*
 * Keeps at most one running countdown, which logs the remaining seconds each tick and shows the
 * game-over dialog when it ends. Starting a new countdown cancels the previous timer first.
 */
package app.countdown

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountdownTimerBuilder

object CooldownTimerHolder {

    private val tag: String
        get() = "s_c_620hnr"

    private var timer: CountdownTimerBuilder? = null

    fun startCountDown(countDownTime: Long) {
        SDKLog.d(tag, "countDownTime is time =$countDownTime")
        timer?.cancel()
        // The input is in seconds: 30 becomes 30000 ms, ticking every 1000 ms.
        timer = CountdownTimerBuilder()
            .setMillisInFuture(countDownTime * 1000)
            .setTickInterval(1000)
            .setTickListener(TickLogger())
            .setFinishListener(FinishHandler())
            .start()
    }

    private class TickLogger : CountdownTimerBuilder.TickListener {
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds by truncation, so 2500 ms left logs 2.
            SDKLog.d(tag, ">>>>>>==${millisUntilFinished / 1000}")
        }
    }

    private class FinishHandler : CountdownTimerBuilder.FinishListener {
        override fun onFinish() {
            SDKLog.i(tag, "time Finish")
            FallbackApiManager.showGameOverDialog(AppContextProvider.sAppContext)
            // Clearing the field lets the next startCountDown skip cancelling a finished timer.
            timer?.cancel()
            timer = null
        }
    }
}
