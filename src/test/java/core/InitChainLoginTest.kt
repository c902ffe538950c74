package core

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity
import com.hihonor.gamecenter.fallback.core.dialog.business.ActivitiesWebDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.UnionActivityDialog
import com.hihonor.gamecenter.fallback.core.service.FallbackServiceStub
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.SessionKey
import session.SessionManager
import java.time.Duration
import java.util.Collections

/** server_init runs the sixteen init steps against the union server (MockWebServer) to the client's result; activity popups follow. */
@RunWith(RobolectricTestRunner::class)
class InitChainLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val route = "grs.com.hihonor.app.gamecenter.server.ROOT"
    private val paths = Collections.synchronizedList(ArrayList<String>())
    private val clientMessages = Collections.synchronizedList(ArrayList<String>())
    @Volatile private var loginReply = ""

    // The game's side of the link: answers each client_* call from another thread, as a binder would;
    // a preference read gets its default back.
    private val client = object : ConnectCallback.ConnectionStub() {
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            clientMessages.add(message.messageType)
            val reply = Bundle()
            if (message.messageType == "client_run_on_visible") {
                reply.putParcelable("msg_body_data", MessageBooleanBean(true))
            } else if (message.messageType == "client_get_sp") {
                message.body.classLoader = PreferenceBean::class.java.classLoader
                val q = message.body.getParcelable<PreferenceBean>("msg_body_data")!!
                reply.putParcelable("msg_body_data", PreferenceBean(q.key, valueLong = q.defaultLong, valueString = q.defaultString,
                    valueInt = q.defaultInt, valueBoolean = q.defaultBoolean, valueFloat = q.defaultFloat))
            } else {
                reply.putParcelable("msg_body_data", MessageStringBean(""))
            }
            Thread { callBack.onResult(ApiException.SUCCESS_RESULT, reply) }.start()
        }
    }

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                val login = if (request.path!!.endsWith("/configLogin")) loginReply else ""
                return MockResponse().setBody("{\"errorCode\":0,\"errorMessage\":\"ok\"$login}")
            }
        }
        server.start()
        System.setProperty(route, server.url("/").toString())
        AppContextHolder.init(app)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        // The game SDK's own fallback init at the app's start connects this package; the test's client takes its place.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        SessionManager.getInstance().getSession(SessionKey(app.packageName, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
    }

    @After
    fun tearDown() {
        // The registry outlives the test: drop this caller's session.
        SessionManager.getInstance().getSession(SessionKey(app.packageName, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
        System.clearProperty(route)
        server.shutdown()
    }

    private fun send(type: String, body: Bundle): Bundle {
        var result: Bundle? = null
        val header = Bundle().apply {
            putString("client_package_name", app.packageName)
            putString("game_sdk_version_code", "20017301")
        }
        FallbackServiceStub().dispatchMessage(Message2(type, header, body), object : IpcCallback.Stub() {
            override fun onResult(apiException: ApiException?, bundle: Bundle) { result = bundle }
        })
        val end = System.currentTimeMillis() + 10000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    // Connects, then inits as a game that skips the vendor sign-in (mode 2) with a stored token.
    private fun init(): ResultFallbackBean {
        send("server_connect", Bundle().apply { putBinder("msg_body_data", client.asBinder()) })
        val params = InitParamsFallbackBean(appId = "a1", openId = "o1", unionToken = "t1", mode = 2)
        val bundle = send("server_init", Bundle().apply { putParcelable("msg_body_data", params) })
        bundle.classLoader = ResultFallbackBean::class.java.classLoader
        return bundle.getParcelable("msg_body_data")!!
    }

    // Each time the core asks the client to host its dialog queue, the test starts DialogActivity
    // so; the activity popups are closed in turn and their titles returned.
    private fun popups(starts: Int): List<String> {
        val end = System.currentTimeMillis() + 10000
        while (clientMessages.count { it == "client_start_dialog_activity" } < starts) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val session = SessionManager.getInstance().getSession(SessionKey(app.packageName, Process.myUid(), Process.myPid()))!!
        val key = DialogActivity.taskQueues.entries.first { it.value === session.watchDog }.key
        Robolectric.buildActivity(DialogActivity::class.java,
            Intent(app, DialogActivity::class.java).putExtra("task_queue_key", key)).setup()
        val titles = ArrayList<String>()
        while (titles.size < 5) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as? UnionActivityDialog
            if (dialog == null || !dialog.isShowing) break
            titles.add(dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            dialog.findViewById<View>(R.id.iv_cancel_dialog).performClick()
            // The queue shows the next dialog a moment after a dismiss.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return titles
    }

    @Test
    fun initChainSucceedsWithTheServersLogin() {
        loginReply = ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\"," +
            "\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"},\"realInfo\":{\"isAdult\":true,\"hasRealName\":true}}}"
        val result = init()
        assertEquals(0, result.apiException.errorCode)
        // The refreshed login replaces the stored token; the player data goes back as JSON.
        assertEquals("t2", result.token)
        assertEquals("u1", result.unionId)
        val login = JSONObject(result.message!!)
        assertEquals("o1", login.getString("openid"))
        assertTrue(login.getBoolean("isAdult"))
        assertTrue(paths.any { it.endsWith("/configLogin") })
        assertTrue(paths.any { it.endsWith("/check/update") })
        assertTrue(clientMessages.contains("client_put_sp"))
    }

    @Test
    fun initFailsWhenTheLoginRefreshGetsNoLogin() {
        // No login data: the stored token is dropped and the chain ends without one.
        loginReply = ""
        val result = init()
        assertEquals(ErrorCode.SDK_TOKEN_LOGIN_INVALID.code, result.apiException.errorCode)
        assertEquals("", result.token)
        assertTrue(paths.any { it.endsWith("/configLogin") })
    }

    @Test
    fun activityPopupsFollowALoggedInInitWithinTheirDailyLimit() {
        loginReply = ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\"," +
            "\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"},\"realInfo\":{\"isAdult\":true,\"hasRealName\":true}}}," +
            "\"activity\":{\"errorCode\":0,\"data\":{\"shieldLogic\":0,\"unionActivities\":[" +
            "{\"id\":\"a1\",\"contentType\":1,\"contentName\":\"Once a day\",\"dailyLimit\":1,\"totalLimit\":-1}," +
            "{\"id\":\"a2\",\"contentType\":1,\"contentName\":\"Always\",\"dailyLimit\":-1,\"totalLimit\":-1}]}}"
        assertEquals(0, init().apiException.errorCode)
        assertEquals(listOf("Once a day", "Always"), popups(1))
        // A second init the same day: the first one has had its daily show.
        assertEquals(0, init().apiException.errorCode)
        assertEquals(listOf("Always"), popups(2))
    }

    @Test
    fun anH5PopupsBrowserLinkWithNoBrowserToOpenItLeavesThePopupUp() {
        loginReply = ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\"," +
            "\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"},\"realInfo\":{\"isAdult\":true,\"hasRealName\":true}}}," +
            "\"activity\":{\"errorCode\":0,\"data\":{\"shieldLogic\":0,\"unionActivities\":[" +
            "{\"id\":\"h1\",\"contentType\":2,\"contentName\":\"Page\",\"linkURL\":\"http://localhost/h5\",\"dailyLimit\":-1,\"totalLimit\":-1}]}}"
        assertEquals(0, init().apiException.errorCode)
        assertEquals(emptyList<String>(), popups(1))
        val dialog = ShadowDialog.getLatestDialog() as ActivitiesWebDialog
        // The page asks for a browser; none is installed here.
        dialog.findViewById<XWebView>(R.id.web_view).dispatchMessage(
            "{\"handlerName\":\"GCSDK_bridge_open_browser\",\"data\":{\"url\":\"http://localhost/x\"}}")
        assertTrue(dialog.isShowing)
        assertTrue(clientMessages.none { it == "client_intent_start_activity" })
    }
}
