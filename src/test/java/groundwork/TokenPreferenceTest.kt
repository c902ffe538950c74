package groundwork

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.PreferenceDelegate
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The init result stores openId and union token Keystore-encrypted; every reader reads the same stored names back. */
@RunWith(RobolectricTestRunner::class)
class TokenPreferenceTest {

    @Before
    fun setUp() {
        TestKeystore.install()
        AppContextProvider.setAppContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        TestKeystore.remove()
    }

    @Test
    fun encryptedTokenWrittenByInitIsReadBack() {
        // as the init result handlers write them
        SdkPreferences.encryptedUnionToken2 = KeystoreAesCipher.encrypt("union-token-1")
        SdkPreferences.encryptedOpenId2 = KeystoreAesCipher.encrypt("open-id-1")

        val stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).getString("union_token", "")!!
        assertFalse(stored.isEmpty() || stored.contains("union-token-1"))
        // as the readers read them (messages, login state, the client_get_sp handler's delegate)
        assertEquals("union-token-1", KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2))
        assertEquals("open-id-1", KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2))
        val spValue by PreferenceDelegate("open_id", "")
        assertEquals("open-id-1", KeystoreAesCipher.decrypt(spValue))
    }

    @Test
    fun clearedOrDamagedTokenReadsEmpty() {
        SdkPreferences.encryptedUnionToken2 = ""
        assertEquals("", KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2))
        val record = KeystoreAesCipher.encrypt("union-token-2")
        val damaged = record.substring(0, record.length - 4) + if (record.endsWith("AAAA")) "BBBB" else "AAAA"
        assertEquals("", KeystoreAesCipher.decrypt(damaged))
    }
}
