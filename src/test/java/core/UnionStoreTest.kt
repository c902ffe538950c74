package core

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import union.store.UnionDataStore

@RunWith(RobolectricTestRunner::class)
class UnionStoreTest {

    // Writes are queued on a pool thread; read until the condition holds.
    private fun <T> awaitValue(read: () -> T?): T {
        repeat(200) { read()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("not written")
    }

    @Test
    fun announcementShieldDaysAndExitReminderAreStored() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val store = UnionDataStore()
        store.addAnnouncement(UnionAnnouncementInfoEntity(id = "42", shieldLogic = 3, lastCheckDay = "1000",
            gamePackageName = "com.game", countryCode = "CN", endTime = 500L))
        val row = awaitValue { store.queryAnnouncements("42", "com.game", "CN").firstOrNull() }
        assertEquals(3, row.shieldLogic)
        assertEquals("1000", row.lastCheckDay)
        assertEquals(500L, row.endTime)
        // The record is keyed by id, package and country.
        assertTrue(store.queryAnnouncements("42", "com.game", "DE").isEmpty())

        row.lastCheckDay = "2000"
        store.updateAnnouncement(row)
        awaitValue { store.queryAnnouncements("42", "com.game", "CN").firstOrNull()?.takeIf { it.lastCheckDay == "2000" } }

        // Strictly earlier end times expire.
        store.deleteExpiredAnnouncements(500L)
        Thread.sleep(100)
        assertEquals(1, store.queryAnnouncements("42", "com.game", "CN").size)
        store.deleteExpiredAnnouncements(501L)
        awaitValue { store.queryAnnouncements("42", "com.game", "CN").takeIf { it.isEmpty() } }

        // The exit dialog's "don't remind today" box, per package and openId.
        store.saveExitReminder(true, 7L, "com.game", "open1")
        val reminder = store.queryExitReminder("com.game", "open1")!!
        assertTrue(reminder.isCheckBoxChecked)
        assertEquals(7L, reminder.exitDialogLastShowTime)
        store.saveExitReminder(false, 7L, "com.game", "open1")
        assertFalse(store.queryExitReminder("com.game", "open1")!!.isCheckBoxChecked)
        assertEquals(null, store.queryExitReminder("com.game", "open2"))
    }

    @Test
    fun aLaterExitReminderSaveStoresTheBoxAndTheNewShowTime() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val store = UnionDataStore()
        store.saveExitReminder(false, 7L, "com.game", "open3")
        store.saveExitReminder(true, 9L, "com.game", "open3")
        val reminder = store.queryExitReminder("com.game", "open3")!!
        assertTrue(reminder.isCheckBoxChecked)
        assertEquals(9L, reminder.exitDialogLastShowTime)
    }
}
