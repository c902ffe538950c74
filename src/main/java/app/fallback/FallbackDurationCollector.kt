/*
 * Measures how long the app stays in the foreground while a login is active and reports it through
 * ReportManager. onLogin, or onForeground once logged in, records a start time and starts the
 * shared FallbackTimer heartbeat. onBackground stops the timer and reports the elapsed whole
 * seconds. A single shared instance holds the flags and the start time, so results depend on these
 * lifecycle calls arriving in order.
 */
package app.fallback

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.sdk.fallback.ReportManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

class FallbackDurationCollector {
    private var loggedIn = false
    private var inForeground = false
    private var startTime: Long = 0
    private var endTime: Long = 0
    private val tag = "FallbackDurationCollector"
    private var isFirstReport: Boolean = true

    companion object {
        @JvmStatic
        val instance: FallbackDurationCollector = FallbackDurationCollector()
    }

    fun onForeground() {
        SDKLog.i(tag, "fallback foreground")
        inForeground = true
        // A foreground event before any login only records the flag; timing begins once onLogin
        // runs.
        if (!loggedIn) return
        startTiming("foreground")
        FallbackTimer.instance.start(SdkPreferences.timeoutSeconds)
    }

    fun onLogin() {
        SDKLog.i(tag, "login")
        inForeground = true
        loggedIn = true
        startTiming("login")
        FallbackTimer.instance.start(SdkPreferences.timeoutSeconds)
    }

    /**
     * The tag parameter shadows the log tag field, so the field is reached as this.tag.
     */
    fun onBackground(tag: Int) {
        SDKLog.i(this.tag, "background:$tag")
        inForeground = false
        if (!loggedIn) return
        // A background code of 2 also clears the login, so later onForeground calls stay untimed
        // until onLogin runs again.
        if (tag == 2) loggedIn = false
        stopTiming()
        FallbackTimer.instance.stop()
    }

    private fun startTiming(reportTag: String) {
        if (loggedIn && inForeground) {
            startTime = SystemClock.elapsedRealtime()
            SDKLog.i(tag, "start")
        }
        // This report is sent even when the flags block a new start, and then it carries the
        // earlier start time, or 0 after stopTiming reset it.
        ReportManager.reportPlayUpTime(reportTag, startTime)
    }

    private fun stopTiming() {
        // A start time of 0 means no open interval, so a repeated onBackground reports nothing.
        if (startTime == 0L) return
        endTime = SystemClock.elapsedRealtime()
        SDKLog.i(tag, "end")
        // Whole seconds, truncated: 2,999 ms elapsed gives 2.
        val duration = (endTime - startTime) / 1000
        SDKLog.d(tag, "duration:$duration")
        ReportManager.reportTypeTime(getNextStateCode(), duration.toString())
        // Closes the interval so the next stopTiming waits for a new start.
        startTime = 0
    }

    // "1" for the first report, "2" for every later one
    private fun getNextStateCode(): String {
        var code = "2"
        if (isFirstReport) {
            isFirstReport = false
            code = "1"
        }
        return code
    }
}
