// The real-name job from server_init in: the init chain's real-name step opens the form, whose submit
// can't encrypt the ID (the packaged key is hidden); a minor's remaining seconds from the union server
// count down to the game-over dialog; one outside play time quits from the age-limit dialog, failing init.
package fallback

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.countdown.CooldownTimerHolder
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameDialog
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.net.InetAddress
import java.time.Duration
import java.util.Collections
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RealNameJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val route = "grs.com.hihonor.app.gamecenter.server.ROOT"
    private val requests = Collections.synchronizedList(ArrayList<RecordedRequest>())
    private val clientMessages = Collections.synchronizedList(ArrayList<Message2>())
    @Volatile private var loginReply = ""
    private val locale = Locale.getDefault()

    // The game side: preference reads get their default back, everything else a plain answer. It
    // leaves the idle session's client_disconnect unanswered, so the session stays for the game's own
    // SDK, which shares this package's session key and sends the game-over request when its time ends.
    private val client = object : ConnectCallback.ConnectionStub() {
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            clientMessages.add(message)
            if (message.messageType == "client_disconnect") return
            val reply = Bundle()
            if (message.messageType == "client_get_sp") {
                message.body.classLoader = PreferenceBean::class.java.classLoader
                val q = message.body.getParcelable<PreferenceBean>("msg_body_data")!!
                reply.putParcelable("msg_body_data", PreferenceBean(q.key, valueLong = q.defaultLong, valueString = q.defaultString,
                    valueInt = q.defaultInt, valueBoolean = q.defaultBoolean, valueFloat = q.defaultFloat))
            } else if (message.messageType == "client_run_on_visible") {
                reply.putParcelable("msg_body_data", MessageBooleanBean(true))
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
                requests.add(request)
                val body = when {
                    request.path!!.endsWith("/configLogin") -> "{\"errorCode\":0,\"errorMessage\":\"ok\"$loginReply}"
                    request.path!!.endsWith("/real/authorize") -> "{\"errorCode\":7010,\"errorMessage\":\"id invalid\"}"
                    else -> "{\"errorCode\":0,\"errorMessage\":\"ok\"}"
                }
                return MockResponse().setBody(body)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty(route, server.url("/").toString())
        AppContextHolder.init(app)
        // A phone sold in mainland China: real-name rules apply.
        Locale.setDefault(Locale.CHINA)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        // The game SDK's own fallback init at the app's start connects this package; the test's client takes its place.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        dropSession()
    }

    @After
    fun tearDown() {
        dropSession()
        Locale.setDefault(locale)
        System.clearProperty(route)
        server.shutdown()
    }

    private fun dropSession() = SessionManager.getInstance().getSession(SessionKey(app.packageName, Process.myUid(), Process.myPid()))
        ?.let { SessionManager.getInstance().removeSession(it) }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun send(type: String, body: Bundle, onResult: (Bundle) -> Unit) {
        val header = Bundle().apply { putString("client_package_name", app.packageName); putString("game_sdk_version_code", "20017301") }
        FallbackServiceStub().dispatchMessage(Message2(type, header, body), object : IpcCallback.Stub() {
            override fun onResult(apiException: ApiException?, bundle: Bundle) = onResult(bundle)
        })
    }

    // Connects, then inits with a stored token (mode 2); the result comes back later.
    private fun init(): Array<ResultFallbackBean?> {
        var connected = false
        send("server_connect", Bundle().apply { putBinder("msg_body_data", client.asBinder()) }) { connected = true }
        waitFor { connected }
        val result = arrayOfNulls<ResultFallbackBean>(1)
        val params = InitParamsFallbackBean(appId = "a1", openId = "o1", unionToken = "t1", mode = 2)
        send("server_init", Bundle().apply { putParcelable("msg_body_data", params) }) {
            it.classLoader = ResultFallbackBean::class.java.classLoader
            result[0] = it.getParcelable("msg_body_data")
        }
        return result
    }

    // The core asks the client to host its dialog queue; the test starts DialogActivity so.
    private fun startDialogActivity() {
        waitFor { clientMessages.any { it.messageType == "client_start_dialog_activity" } }
        val session = SessionManager.getInstance().getSession(SessionKey(app.packageName, Process.myUid(), Process.myPid()))!!
        val key = DialogActivity.taskQueues.entries.first { it.value === session.watchDog }.key
        Robolectric.buildActivity(DialogActivity::class.java,
            Intent(app, DialogActivity::class.java).putExtra("task_queue_key", key)).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun submitWithoutAUsableKeyNeverSendsTheIdInPlain() {
        loginReply = ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\",\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"}," +
            "\"realInfo\":{\"isAdult\":false,\"hasRealName\":false}}}"
        init()
        startDialogActivity()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RealNameDialog)
        dialog.findViewById<EditText>(R.id.et_real_name).setText("Li Lei")
        dialog.findViewById<EditText>(R.id.et_id_number).setText("110101199003071234")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { dialog.findViewById<TextView>(R.id.tv_submit_result).text.isNotEmpty() }
        // Encryption fails, so no ID goes out: the server's refusal shows in the form, which stays open.
        val sent = requests.first { it.path!!.endsWith("/real/authorize") }.body.readUtf8()
        assertTrue(sent.contains("Li Lei"))
        assertFalse(sent.contains("110101199003071234"))
        assertEquals("id invalid", dialog.findViewById<TextView>(R.id.tv_submit_result).text.toString())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aMinorsRemainingSecondsEndInTheGameOverDialog() {
        loginReply = ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\",\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"}," +
            "\"realInfo\":{\"isAdult\":false,\"hasRealName\":true}}},\"antiAddictionData\":{\"errorCode\":0,\"data\":{\"remainSeconds\":60}}"
        val result = init()
        waitFor { result[0] != null }
        assertEquals(0, result[0]!!.apiException.errorCode)
        val remain = result[0]!!.remainSeconds!!
        assertTrue("remainSeconds=$remain", remain in 50..60)
        // The game's own SDK starts its countdown from the result; when the time is out it asks the
        // core for the game-over dialog.
        CooldownTimerHolder.startCountDown(remain)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(remain - 1))
        Thread.sleep(200)
        assertFalse(clientMessages.any { it.messageType == "client_start_dialog_activity" })
        looper.idleFor(Duration.ofSeconds(2))
        startDialogActivity()
        assertEquals(app.getString(R.string.game_sdk_game_time_over_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString())
    }

    @Test
    fun quitOnTheAgeLimitDialogFailsInitAsUnderAge() {
        loginReply = ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\",\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"}," +
            "\"realInfo\":{\"isAdult\":false,\"hasRealName\":true}}},\"antiAddictionData\":{\"errorCode\":7018,\"errorMessage\":\"not now\"}"
        val result = init()
        startDialogActivity()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("not now", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        assertNull(result[0])
        dialog.findViewById<View>(R.id.btn_single_confirm).performClick()
        waitFor { result[0] != null }
        assertEquals(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.code, result[0]!!.apiException.errorCode)
    }
}
