package apphelpers

import app.crypto.ecdh.EcdhCryptor
import app.security2.AesGcmCipher
import app.security2.EcdhKeyExchange
import app.security2.SecureStorage
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import core.EncryptionResult
import core.HttpContext
import groundwork.TestKeystore
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** The cryptor negotiates its key with the key server (secp256k1 ECDH), stores it, and round-trips AES-GCM data in the wire form. */
@RunWith(RobolectricTestRunner::class)
class EcdhCryptorTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        TestKeystore.remove()
    }

    @Test
    fun keyExchangeThenEncryptAndDecrypt() {
        TestKeystore.install()
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val serverKeys = EcdhKeyExchange.generateKeyPair()
        val systemKey = Base64.getEncoder().encodeToString(serverKeys.public.encoded)
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"systemKey":"$systemKey"}}"""))
        val context = object : HttpContext {
            override fun getBaseUrl() = server.url("/").toString()
            override fun getAppId() = "app-1"
            override fun getLocale() = "en"
            override fun getCountry() = "CN"
            override fun getKeyExpireMs() = 0L
        }
        val cryptor = EcdhCryptor(context)

        val sent = cryptor.encrypt("pay me".toByteArray())

        val request = server.takeRequest()
        assertEquals("/dca/ecdh/access", request.path)
        assertEquals("app-1", request.getHeader("appId"))
        val appKey = JSONObject(request.body.readUtf8()).getString("publicKey")
        // the server derives the same secret from the app's public half
        val secret = EcdhKeyExchange.deriveSharedSecret(EcdhKeyExchange.parsePublicKey(appKey), serverKeys.private).encoded
        val wire = Base64.getEncoder().encode(sent.cipherText)
        assertEquals("pay me", String(AesGcmCipher.decrypt(sent.iv, secret, wire)))
        // the negotiated key is kept in secure storage
        assertArrayEquals(secret, SecureStorage.getBytes("app_sec_item"))

        // a reply arrives as IV + Base64 text, as CryptInterceptor hands it over
        val reply = AesGcmCipher.encrypt(secret, "paid".toByteArray())
        val received = EncryptionResult().apply {
            iv = reply.iv
            cipherText = Base64.getEncoder().encode(reply.cipherText)
        }
        assertEquals("paid", String(cryptor.decrypt(received)))
        assertEquals(1, server.requestCount)
    }
}
