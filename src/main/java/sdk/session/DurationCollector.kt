/*
 * Measures logged-in foreground time and reports it. onLogin and onForeground open a session and
 * start the heartbeat timer, while onBackground closes the session, reports the elapsed seconds
 * and stops the timer. The shared instance holds the login and foreground flags that decide
 * whether a session may start.
 */
package sdk.session

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import sdk.report.ReportManager

class DurationCollector {
    private val tag = "DurationCollector"

    companion object {
        private val instance: DurationCollector = DurationCollector()

        @JvmStatic
        fun getInstance(): DurationCollector {
            return instance
        }
    }

    private var loggedIn = false
    private var foreground = false
    private var startTime = 0L
    private var endTime = 0L
    private var firstReport = true

    private fun endSession() {
        // A zero startTime means no session is open, so a repeated background call reports
        // nothing. Duration is whole seconds by integer division, so 90500 ms gives 90.
        if (startTime == 0L) return
        endTime = SystemClock.elapsedRealtime()
        SDKLog.i(tag, "end")
        val duration = ((endTime - startTime) / 1000)
        SDKLog.d(tag, "duration:$duration")
        ReportManager.reportTypeTime(nextReportType(), duration.toString())
        startTime = 0L
    }

    /**
     * The first report in this instance's lifetime is type "1", and every later one is "2".
     */
    private fun nextReportType(): String {
        var type = "1"
        if (firstReport)
            firstReport = false
        else type = "2"
        return type
    }

    fun onForeground() {
        SDKLog.i(tag, "foreground")
        foreground = true
        if (!loggedIn) return
        recordStart("foreground")
        ReportTimer.getInstance().start(SdkPreferences.timeoutSeconds)
    }

    fun onLogin() {
        SDKLog.i(tag, "login")
        foreground = true
        loggedIn = true
        recordStart("login")
        ReportTimer.getInstance().start(SdkPreferences.timeoutSeconds)
    }

    fun onBackground(from: Int) {
        SDKLog.i(tag, "background:$from")
        foreground = false
        if (!loggedIn) return
        // Only a from value of 2 clears the login, so later onForeground calls start neither a
        // session nor the timer until onLogin runs again.
        if (from == 2) {
            loggedIn = false
        }
        endSession()
        ReportTimer.getInstance().stop()
    }

    private fun recordStart(message: String) {
        if (loggedIn && foreground) {
            startTime = SystemClock.elapsedRealtime()
            SDKLog.i(tag, "start")
        }
        ReportManager.reportPlayTime(message, startTime)
    }
}
