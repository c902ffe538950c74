package apphelpers

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import android.system.Os
import android.system.StructUtsname
import app.attest.FdidReporter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog

/**
 * The risk report: all 75 fields are collected (an empty one included), then its encryption key,
 * a hidden asset, can't be read, so nothing is posted and no fdid is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RiskReportTest.Uname::class])
class RiskReportTest {

    /** The JVM host has no uname; a device always answers. */
    @Implements(Os::class)
    class Uname {
        companion object {
            @JvmStatic
            @Implementation
            fun uname() = StructUtsname("Linux", "host", "5.10.43", "#1", "aarch64")
        }
    }

    private fun logged(msg: String) = ShadowLog.getLogsForTag("ric").any { it.msg.startsWith(msg) }

    @Test
    fun reportStopsAtHiddenKey() {
        val app = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80))

        // the last field empty: it must still count
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")

        FdidReporter.ReportTask(app, "").run()

        assertFalse("fields miscounted", logged("toMin error."))
        assertTrue("key read not reached", logged("getDeviceInfo exception"))
        assertTrue(logged("info error"))
        assertFalse(logged("FdidReporter end."))
        assertFalse(app.getSharedPreferences("hn_rs_in_cl_data", Context.MODE_PRIVATE).contains("spFdid"))
    }
}
