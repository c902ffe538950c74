package apphelpers

import app.security2.SecureStorage
import groundwork.TestKeystore
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Values go to the prefs keystore-encrypted and come back as written; removed keys read as null. */
@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {

    @After
    fun tearDown() = TestKeystore.remove()

    @Test
    fun roundTripThenRemove() {
        TestKeystore.install()
        SecureStorage.init(RuntimeEnvironment.getApplication())
        val value = "secret-bytes".toByteArray()

        SecureStorage.putBytes("item", value)

        val stored = SecureStorage.getPrefs().getString("item", "")
        assertFalse(stored.isEmpty() || stored.contains("c2VjcmV0"))
        assertArrayEquals(value, SecureStorage.getBytes("item"))
        SecureStorage.remove("item")
        assertNull(SecureStorage.getBytes("item"))
    }
}
