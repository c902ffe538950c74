// The self-update check from its entry: the union server (MockWebServer) answers, the update dialog
// shows in DialogActivity, and its confirm sends the game's Game Center page to the client.
package app.fenritix

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.Process
import android.view.View
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity
import com.hihonor.gamecenter.fallback.core.service.FallbackServiceStub
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.robolectric.shadows.ShadowLooper
import session.Session
import session.SessionKey
import session.SessionManager
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FenriTixManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg get() = app.packageName
    private val key get() = SessionKey(pkg, Process.myUid(), Process.myPid())
    private val clientMessages = CopyOnWriteArrayList<Message2>()
    private val codes = CopyOnWriteArrayList<Int>()
    private val server = MockWebServer()
    private val route = "grs.com.hihonor.app.gamecenter.server.ROOT"

    // The game side answers the core's client_* messages and records them.
    private val client = object : ConnectCallback.ConnectionStub() {
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            clientMessages.add(message)
            val body: Parcelable = when (message.messageType) {
                "client_run_on_visible" -> MessageBooleanBean(true)
                "client_get_sp" -> PreferenceBean(key = "stored", valueLong = 0L)
                else -> MessageStringBean("ok")
            }
            callBack.onResult(ApiException.SUCCESS_RESULT, Bundle().apply { putParcelable("msg_body_data", body) })
        }
    }

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), pkg)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        SessionManager.getInstance().getSession(key)?.let { SessionManager.getInstance().removeSession(it) }
        send("server_connect", Bundle().apply { putBinder("msg_body_data", client.asBinder()) })
        // The game's next message hands its package name to the session.
        send("server_sdk_initiate")
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty(route, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(route)
        server.shutdown()
        SessionManager.getInstance().getSession(key)?.let { SessionManager.getInstance().removeSession(it) }
    }

    private fun send(type: String, body: Bundle = Bundle()) {
        val results = CopyOnWriteArrayList<ApiException?>()
        val header = Bundle().apply { putString("client_package_name", pkg) }
        FallbackServiceStub().dispatchMessage(Message2(type, header, body), object : IpcCallback.Stub() {
            override fun onResult(apiException: ApiException?, bundle: Bundle) { results.add(apiException) }
        })
        repeat(250) { if (results.isEmpty()) Thread.sleep(20) }
        assertEquals(0, results[0]!!.errorCode)
    }

    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun checkUpgrade(): Session {
        val session = SessionManager.getInstance().getSession(key)!!
        FenriTixManager().checkUpgrade(session, object : UpgradeCallback {
            override fun onResult(code: Int) { codes.add(code) }
        })
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/game/union/app/v1/check/update", sent.path)
        assertTrue(sent.body.readUtf8().contains(pkg))
        // Ends with a result, or with the update dialog queued for the client to show.
        repeat(100) {
            if (codes.isEmpty() && clientMessages.none { it.messageType == "client_start_dialog_activity" }) idle()
        }
        return session
    }

    @Test
    fun updateConfirmOpensTheGamesGameCenterPage() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.hihonor.gamecenter" })
        server.enqueue(MockResponse().setBody("""{"errorCode":0,"errorMessage":"","data":""" +
            """{"apkUrl":"http://localhost/new.apk","versionName":"9.0","forceUpdate":false}}"""))
        checkUpgrade()
        // The queue asks the client to start DialogActivity; the test starts it so.
        val start = clientMessages.last { it.messageType == "client_start_dialog_activity" }.body
        start.classLoader = DialogActivityBean::class.java.classLoader
        val intent = Intent(app, DialogActivity::class.java)
            .putExtra("task_queue_key", start.getParcelable<DialogActivityBean>("msg_body_data")!!.taskQueueKey)
        Robolectric.buildActivity(DialogActivity::class.java, intent).setup()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        idle()
        assertEquals(listOf(1), codes)
        val jump = clientMessages.last { it.messageType == "client_intent_start_activity" }.body
            .also { it.classLoader = Intent::class.java.classLoader }.getParcelable<Intent>("msg_body_data")!!
        assertEquals(Intent.ACTION_VIEW, jump.action)
        val link = jump.data!!
        assertEquals("gamecenter", link.scheme)
        assertEquals(pkg, link.getQueryParameter("apkname"))
        assertEquals("1", link.getQueryParameter("autodownload"))
        // The source info is encoded once, when it is appended as a query parameter.
        assertEquals("$pkg|src_channel=unionsdk|src_pg=00|src_ssd=11|src_pos=00|src_type=01",
            link.getQueryParameter("sourceInfo"))
    }

    @Test
    fun serverErrorEndsWithFailureAndNoDialog() {
        server.enqueue(MockResponse().setResponseCode(500))
        checkUpgrade()
        assertEquals(listOf(0), codes)
        assertTrue(clientMessages.none { it.messageType == "client_start_dialog_activity" })
    }
}
