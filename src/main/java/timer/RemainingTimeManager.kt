package timer

import com.hihonor.gamecenter.gamesdk.sdk.ApiManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CountdownTimerBuilder

/**
 * Play time left on the service path: when it runs out the core service shows its game-over dialog.
 */
object RemainingTimeManager {
    private const val TAG = "RemainingTimeManager"

    private var timer: CountdownTimerBuilder? = null

    fun setRemainingSeconds(seconds: Long) {
        SDKLog.d(TAG, "remaining seconds $seconds")
        // only the newest limit counts
        timer?.cancel()
        timer = CountdownTimerBuilder()
            .setMillisInFuture(seconds * 1000)
            .setTickInterval(1000)
            .setFinishListener(object : CountdownTimerBuilder.FinishListener {
                override fun onFinish() {
                    timer = null
                    ApiManager.showGameOverDialog(AppContextProvider.sAppContext)
                }
            })
            .start()
    }
}
