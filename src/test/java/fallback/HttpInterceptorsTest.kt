package fallback

import app.net.intercept.SignInterceptor
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import exception.ApiException
import intercept2.JsonBodyInterceptor
import intercept2.NoEcdhInterceptor
import intercept2.UrlErrorCodeInterceptor
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HttpInterceptorsTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun call(interceptor: Interceptor, reply: String, form: FormBody? = null): String {
        server.enqueue(MockResponse().setBody(reply))
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val builder = Request.Builder().url(server.url("/game/union/play/v1/heartbeat"))
        if (form != null) builder.post(form)
        return client.newCall(builder.build()).execute().body!!.string()
    }

    @Test
    fun unencryptedReplyGivesItsDataAnd599Fails() {
        assertEquals("{\"a\":1}", call(NoEcdhInterceptor(false), "{\"code\":\"0\",\"msg\":\"ok\",\"data\":\"{\\\"a\\\":1}\"}"))
        // Without data the whole reply is kept.
        assertEquals("{\"code\":\"0\",\"msg\":\"ok\"}", call(NoEcdhInterceptor(false), "{\"code\":\"0\",\"msg\":\"ok\"}"))
        val e = assertThrows(ApiException::class.java) {
            call(NoEcdhInterceptor(false), "{\"code\":\"599\",\"msg\":\"blocked\"}")
        }
        assertEquals("blocked", e.message)
        assertThrows(ApiException::class.java) {
            call(UrlErrorCodeInterceptor(false), "{\"errorCode\":\"599\",\"errorMessage\":\"no\"}")
        }
        assertEquals("{\"errorCode\":\"0\"}", call(UrlErrorCodeInterceptor(false), "{\"errorCode\":\"0\"}"))
    }

    @Test
    fun formBodyIsSentAsJsonAndReplyBodyUnwrapped() {
        val form = FormBody.Builder().add("openId", "o1").add("appId", "7").build()
        assertEquals("inner", call(JsonBodyInterceptor(), "{\"body\":\"inner\"}", form))
        val sent = server.takeRequest()
        assertEquals("application/json; charset=UTF-8", sent.getHeader("Content-Type"))
        val json = JSONObject(sent.body.readUtf8())
        assertEquals("o1", json.getString("openId"))
        assertEquals("7", json.getString("appId"))
    }

    @Test
    fun signatureHeadersGoOutEmptyWithoutTheHiddenKey() {
        AppContextProvider.setAppContext(RuntimeEnvironment.getApplication())
        call(SignInterceptor(), "{}", FormBody.Builder().add("a", "1").build())
        val sent = server.takeRequest()
        assertEquals("", sent.getHeader("x-sign-value"))
        assertTrue(sent.getHeader("x-ra-timestamp")!!.toLong() > 0)
        assertEquals(36, sent.getHeader("x-ra-traceid")!!.length)
    }
}
