package fallback

import android.os.Looper
import app.api.UnionApi
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.CommonDataBean
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.util.ApiCall
import sdk.util.ApiCallback2

@RunWith(RobolectricTestRunner::class)
class UnionApiTest {
    private val server = MockWebServer()
    private val route = "grs.com.hihonor.app.gamecenter.server.ROOT"

    @Before
    fun setUp() {
        server.start()
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        // The union server's GRS route points at this machine.
        System.setProperty(route, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(route)
        server.shutdown()
    }

    private fun heartbeat(reply: String) = heartbeat(MockResponse().setBody(reply))

    private fun heartbeat(reply: MockResponse): String {
        server.enqueue(reply)
        var result: String? = null
        val call = UnionApi.HOLDER.create().heartbeat("{\"openId\":\"o1\"}", hashMapOf("sdk-version" to "17301"))
        ApiCall(call).enqueue(object : ApiCallback2<CommonDataBean> {
            override fun onSuccess(data: CommonDataBean) { result = "ok:" + data.id }
            override fun onFail(code: Int, message: String) { result = "$code:$message" }
        })
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun heartbeatIsPostedAsJsonWithHeadersAndReadBack() {
        assertEquals("ok:h1", heartbeat("{\"errorCode\":0,\"errorMessage\":\"\",\"id\":\"h1\"}"))
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("/game/union/play/v1/heartbeat", sent.path)
        assertEquals("{\"openId\":\"o1\"}", sent.body.readUtf8())
        assertEquals("17301", sent.getHeader("sdk-version"))
        assertEquals("application/json; charset=utf-8", sent.getHeader("Content-Type"))
        assertNotNull(sent.getHeader("x-uuid"))
    }

    @Test
    fun serverErrorsReachTheCallback() {
        assertEquals("7001:invalid", heartbeat("{\"errorCode\":7001,\"errorMessage\":\"invalid\"}"))
        // 599 fails the call in the interceptor.
        assertEquals("${ErrorCode.ACCESS_SERVER_RETURN_ERROR.code}:blocked",
            heartbeat("{\"errorCode\":\"599\",\"errorMessage\":\"blocked\"}"))
        assertEquals("500:Server Error", heartbeat(MockResponse().setResponseCode(500)))
    }
}
