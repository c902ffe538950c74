/*
 * On every countdown tick, sends a heartbeat with code 1 and ignores the remaining time.
 */
package app.fallback

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountdownTimerBuilder

class FallbackTimerCallback : CountdownTimerBuilder.TickListener {
    override fun onTick(remainingSeconds: Long) {
        FallbackApiManager.heartbeat(
            AppContextProvider.sAppContext,
            1
        )
    }
}
