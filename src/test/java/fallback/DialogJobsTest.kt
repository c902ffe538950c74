// Dialog jobs from the binder in: a server_* message queues a dialog, the client answers the core's
// client_* messages as the game side does, DialogActivity shows the dialog and its buttons answer;
// WebViewActivity as the privacy dialog starts it.
package fallback

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.Process
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.AnnouncementsConfig
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.GetAnnouncementConfigResp
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncements
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity
import com.hihonor.gamecenter.fallback.core.service.FallbackServiceStub
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import dialog.FloatDialogListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.SessionKey
import session.SessionManager
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DialogJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg get() = app.packageName
    private val clientMessages = CopyOnWriteArrayList<Message2>()
    private val results = CopyOnWriteArrayList<Pair<ApiException?, Bundle>>()

    @Volatile private var visible = true

    // The game side: it sees a visible activity at once and records what the core asks of it.
    private val client = object : ConnectCallback.ConnectionStub() {
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            clientMessages.add(message)
            val body: Parcelable = when (message.messageType) {
                "client_run_on_visible" -> MessageBooleanBean(visible)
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
        // The game SDK's own fallback init at the app's start connects this package; the test's client takes its place.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
        send("server_connect", Bundle().apply { putBinder("msg_body_data", client.asBinder()) })
        repeat(250) { if (results.isEmpty()) Thread.sleep(20) }
        assertEquals(0, results.removeAt(0).first!!.errorCode)
    }

    // Sessions live in a process-wide registry: release this test's one.
    @After
    fun tearDown() {
        SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
    }

    private fun send(type: String, body: Bundle = Bundle()) {
        val header = Bundle().apply { putString("client_package_name", pkg) }
        FallbackServiceStub().dispatchMessage(Message2(type, header, body), object : IpcCallback.Stub() {
            override fun onResult(apiException: ApiException?, bundle: Bundle) {
                results.add(apiException to bundle)
            }
        })
    }

    private fun idle() {
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    // The queue asks the client to start DialogActivity with its key; the test starts it so.
    private fun startDialogActivity(): DialogActivity {
        idle()
        val start = clientMessages.last { it.messageType == "client_start_dialog_activity" }
        start.body.classLoader = DialogActivityBean::class.java.classLoader
        val bean = start.body.getParcelable<DialogActivityBean>("msg_body_data")!!
        assertEquals(DialogActivity::class.java.name, bean.activityName)
        val intent = Intent(app, DialogActivity::class.java).putExtra("task_queue_key", bean.taskQueueKey)
        val activity = Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun <T : Parcelable> answer(type: Class<T>): T? {
        val bundle = results.firstOrNull()?.second ?: return null
        bundle.classLoader = type.classLoader
        return bundle.getParcelable("msg_body_data")
    }

    @Test
    fun gameOverDialogShowsInDialogActivityAndItsButtonAnswers() {
        send("server_show_game_over_dialog")
        startDialogActivity()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.game_sdk_game_time_over_message),
            dialog.findViewById<android.widget.TextView>(R.id.tv_message).text.toString())
        assertTrue(results.isEmpty())
        dialog.findViewById<View>(R.id.btn_single_confirm).performClick()
        idle()
        assertEquals("showGameOverDialog success", answer(MessageStringBean::class.java)?.message)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aDialogQueuedWhileTheGameIsHiddenShowsWithTheNextOne() {
        visible = false
        send("server_show_game_over_dialog")
        idle()
        assertTrue(clientMessages.none { it.messageType == "client_start_dialog_activity" })
        // The next dialog starts a new check, which finds the game visible.
        visible = true
        send("server_show_game_over_dialog")
        startDialogActivity()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun exitDialogChoiceReachesTheClient() {
        val exitData = """{"isLogin":true,"backgroundImage":"http://localhost/cover.png","todayReminderIsOpen":false}"""
        send("server_show_game_exit_dialog", Bundle().apply { putParcelable("msg_body_data", MessageStringBean(exitData)) })
        startDialogActivity()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // "Quit game" answers 1 once the dialog has closed.
        dialog.findViewById<View>(R.id.btn_quit).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        idle()
        assertEquals(1, answer(ExitResultBean::class.java)?.code)
    }

    @Test
    fun exitDataThatIsNotJsonIsAnsweredAsNone() {
        send("server_show_game_exit_dialog", Bundle().apply { putParcelable("msg_body_data", MessageStringBean("not json")) })
        repeat(250) { if (results.isEmpty()) Thread.sleep(20) }
        // No saved data: no dialog, the exit goes on (3).
        assertEquals(3, answer(ExitResultBean::class.java)?.code)
    }

    @Test
    fun webViewLoadsWhitelistedPagesAndSendsOthersOut() {
        val session = SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))!!
        // The privacy dialog's launch (source 5): the client is asked to start the screen.
        WebViewActivity.launchDialogWebView(5, "http://localhost/agreement", "Agreement", session, 0)
        fun lastStart(): Intent = clientMessages.last { it.messageType == "client_intent_start_activity" }.body
            .also { it.classLoader = Intent::class.java.classLoader }.getParcelable("msg_body_data")!!
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, lastStart()).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        assertEquals("http://localhost/agreement", shadowOf(webView).lastLoadedUrl)
        val webClient = shadowOf(webView).webViewClient
        fun open(url: String) = webClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue(open("http://localhost/terms"))
        assertEquals("http://localhost/terms", shadowOf(webView).lastLoadedUrl)
        // Another host (also one hidden behind a backslash) goes to the browser through the client.
        assertTrue(open("http://example.com\\@localhost/x"))
        assertEquals("http://localhost/terms", shadowOf(webView).lastLoadedUrl)
        assertEquals(Intent.ACTION_VIEW, lastStart().action)
        assertEquals("http://example.com\\@localhost/x", lastStart().dataString)
    }

    @Test
    fun selfUpdateIsOfferedAndItsConfirmStartsTheDownload() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val route = "grs.com.hihonor.app.gamecenter.server.ROOT"
        System.setProperty(route, server.url("/").toString())
        try {
            server.enqueue(MockResponse().setBody("""{"errorCode":0,"errorMessage":"","data":""" +
                """{"apkUrl":"http://localhost/new.apk","versionName":"9.0","forceUpdate":false}}"""))
            send("server_check_update")
            val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("/game/union/app/v1/check/update", sent.path)
            assertTrue(sent.body.readUtf8().contains(pkg))
            startDialogActivity()
            // Neither store is installed: confirm downloads the APK through the client.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
            idle()
            val download = clientMessages.last { it.messageType == "client_start_download" }.body
            download.classLoader = StartDownloadBean::class.java.classLoader
            assertEquals("http://localhost/new.apk", download.getParcelable<StartDownloadBean>("msg_body_data")!!.url)
        } finally {
            System.clearProperty(route)
            server.shutdown()
        }
    }

    @Test
    fun anAnnouncementsLinkIntoTheAbsentGameCenterOffersTheJumpDialog() {
        val session = SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))!!
        // The union config's announcement: a card whose button links into the game center (not installed).
        val card = UnionAnnouncements(id = 7, contentType = 3, linkURL = "gamecenter://contents?id=1")
        session.dialogCallback.applyConfig(ConfigLoginResp(announcement = GetAnnouncementConfigResp(AnnouncementsConfig(0, arrayListOf(card)))))
        session.manager.showFloatDialog(session, object : FloatDialogListener {
            override fun onNeedShow(needShow: Boolean) {}
            override fun onFinish() {}
            override fun onFail(code: Int, message: String) {}
        })
        startDialogActivity()
        val announcement = ShadowDialog.getLatestDialog()
        announcement.findViewById<View>(R.id.btn_participate).performClick()
        // The sign-in step ends its welcome bar meanwhile; the offer stays queued behind the card.
        session.manager.dismissDialog()
        announcement.findViewById<View>(R.id.iv_dialog_close).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idle()
        assertEquals(app.getString(R.string.game_sdk_jump_gamecenter_message),
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tv_message).text.toString())
    }
}
