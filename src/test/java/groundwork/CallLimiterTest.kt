package groundwork

import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallLimiterTest {

    private fun advance(millis: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(millis))

    @Test
    fun fiveCallsPerWindowThenBanned() {
        val limiter = CallLimiter()
        assertEquals(listOf(true, true, true, true, true, false), List(6) { limiter.tryAcquire() })
        // The window has passed, but the ban lasts 30 s from the rejected call.
        advance(2_500)
        assertFalse(limiter.tryAcquire())
        advance(27_000)
        assertFalse(limiter.tryAcquire())
        advance(600)
        assertTrue(limiter.tryAcquire())
    }

    @Test
    fun callsSpreadOverWindowsAreNotLimited() {
        val limiter = CallLimiter()
        repeat(12) {
            assertTrue("call $it", limiter.tryAcquire())
            advance(500)
        }
    }
}
