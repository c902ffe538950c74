package librarycopies

import app.crypto.ecdh.EcdhCryptor
import app.security2.AesGcmCipher
import app.security2.EcdhKeyExchange
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import core.HttpContext
import exception.ApiException
import groundwork.TestKeystore
import intercept2.CryptInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** CryptInterceptor sends the body AES-GCM encrypted under the ECDH key and hands back the decrypted reply. */
@RunWith(RobolectricTestRunner::class)
class CryptInterceptorTest {
    private val server = MockWebServer()
    private val serverKeys = EcdhKeyExchange.generateKeyPair()
    private var secret: ByteArray? = null
    private var seen: String? = null
    private var cryptor: EcdhCryptor? = null

    @After
    fun tearDown() {
        cryptor?.reset() // the key provider is process-wide: leave no key to later tests
        server.shutdown()
        TestKeystore.remove()
    }

    private fun b64(b: ByteArray) = Base64.getEncoder().encodeToString(b)

    /** The key server and the API: derives the shared secret, then decrypts each call and answers encrypted. */
    private fun client(apiReply: (String) -> String): OkHttpClient {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = JSONObject(request.body.readUtf8())
                if (request.path == "/dca/ecdh/access") {
                    val appKey = EcdhKeyExchange.parsePublicKey(body.getString("publicKey"))
                    secret = EcdhKeyExchange.deriveSharedSecret(appKey, serverKeys.private).encoded
                    return MockResponse().setBody("""{"code":0,"data":{"systemKey":"${b64(serverKeys.public.encoded)}"}}""")
                }
                val (iv, data) = body.getString("decryptData").split(":")
                seen = String(AesGcmCipher.decrypt(Base64.getDecoder().decode(iv), secret, data.toByteArray()))
                return MockResponse().setBody(apiReply(seen!!))
            }
        }
        TestKeystore.install()
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val context = object : HttpContext {
            override fun getBaseUrl() = server.url("/").toString()
            override fun getAppId() = "app-1"
            override fun getLocale() = "en"
            override fun getCountry() = "CN"
            override fun getKeyExpireMs() = 0L
        }
        val cryptor = EcdhCryptor(context).also { this.cryptor = it }
        cryptor.reset() // start from a fresh exchange
        return OkHttpClient.Builder().addInterceptor(CryptInterceptor(cryptor, false, false)).build()
    }

    private fun call(client: OkHttpClient) = client.newCall(
        Request.Builder().url(server.url("/api"))
            .post("""{"order":"42"}""".toRequestBody("application/json".toMediaType())).build()
    ).execute()

    @Test
    fun encryptedRequestAndReplyRoundTrip() {
        val client = client {
            val reply = AesGcmCipher.encrypt(secret, """{"paid":true}""".toByteArray())
            """{"code":"0","msg":"ok","data":{"encryptedData":"${b64(reply.iv)}:${b64(reply.cipherText)}"}}"""
        }

        val body = call(client).body!!.string()

        assertEquals("""{"order":"42"}""", seen)
        assertEquals("""{"paid":true}""", body)
    }

    @Test
    fun code599FailsTheCallWithTheServerMessage() {
        val client = client { """{"code":"599","msg":"blocked"}""" }
        try {
            call(client)
            fail("599 must fail the call")
        } catch (e: ApiException) {
            assertEquals("blocked", e.message)
        }
    }
}
