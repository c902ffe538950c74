// The init chain and the heartbeat from the binder in: a client's server_init runs the steps and its
// result reaches the client's callback (also past a dialog queued behind the sign-in's welcome bar);
// server_heartbeat asks the union server.
package initchain

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.ImageView
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyUpdateDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameNotificationDialog
import com.hihonor.gamecenter.fallback.core.service.FallbackServiceStub
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.hihonor.gamecenter.fallback.core.dialog.business.LoginAbnormityDialog
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatCallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginResultBean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import session.SessionKey
import session.SessionManager
import java.time.Duration
import java.util.Collections
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InitChainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg get() = app.packageName
    private val prefs = HashMap<String, Boolean>()
    private val server = MockWebServer()
    private val route = "grs.com.hihonor.app.gamecenter.server.ROOT"
    private val locale = Locale.getDefault()
    private val clientMessages = Collections.synchronizedList(ArrayList<String>())
    // The game client: visible at once, keeps its preferences; the dialog activity is started by the test.
    private val client = object : ConnectCallback.ConnectionStub() {
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            if (message.messageType == "client_run_on_visible") {
                callBack.onResult(ApiException.SUCCESS_RESULT,
                    Bundle().apply { putParcelable("msg_body_data", MessageBooleanBean(true)) })
            }
            // The client's preferences: a get answers the stored value or the default.
            if (message.messageType == "client_get_sp" || message.messageType == "client_put_sp") {
                message.body.classLoader = PreferenceBean::class.java.classLoader
                val bean = message.body.getParcelable<PreferenceBean>("msg_body_data")!!
                if (message.messageType == "client_put_sp") bean.valueBoolean?.let { prefs[bean.key] = it }
                else callBack.onResult(ApiException.SUCCESS_RESULT, Bundle().apply {
                    putParcelable("msg_body_data", PreferenceBean(bean.key, valueLong = bean.defaultLong,
                        valueString = bean.defaultString, valueInt = bean.defaultInt,
                        valueBoolean = prefs[bean.key] ?: bean.defaultBoolean, valueFloat = bean.defaultFloat))
                })
            }
            // The client signs in through the account app (signed in here).
            if (message.messageType == "client_login_honor_account") {
                callBack.onResult(ApiException.SUCCESS_RESULT,
                    Bundle().apply { putParcelable("msg_body_data", HonorLoginResultBean("o1", "code1", "1")) })
            }
            // Recorded once answered.
            clientMessages.add(message.messageType)
        }
    }

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        // The union server's GRS route points at this machine.
        server.start()
        System.setProperty(route, server.url("/").toString())
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), pkg)
        // The game SDK's own fallback init at the app's start connects this package; the test's client takes its place.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
    }

    // Sessions live in a process-wide registry: leave none behind for the next test.
    @After
    fun tearDown() {
        Locale.setDefault(locale)
        SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
        System.clearProperty(route)
        server.shutdown()
    }

    private fun send(type: String, body: Bundle, onResult: (ApiException?, Bundle) -> Unit) {
        // The game client's SDK names its version in every header.
        val header = Bundle().apply { putString("client_package_name", pkg); putString("game_sdk_version_code", "20017301") }
        FallbackServiceStub().dispatchMessage(Message2(type, header, body), object : IpcCallback.Stub() {
            override fun onResult(apiException: ApiException?, bundle: Bundle) = onResult(apiException, bundle)
        })
    }

    private fun waitFor(what: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    // The client starts DialogActivity with the queue's key, as the game does when asked (unless the
    // queue has closed its activity meanwhile).
    private fun startDialogActivity() {
        val session = SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))!!
        val key = DialogActivity.taskQueues.entries.firstOrNull { it.value === session.watchDog }?.key ?: return
        Robolectric.buildActivity(DialogActivity::class.java,
            Intent(app, DialogActivity::class.java).putExtra("task_queue_key", key)).setup()
    }

    // As on a device: the main looper's clock moves on and each DialogActivity asked for starts.
    private var started = 0
    private fun runUntil(what: () -> Boolean) {
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (clientMessages.count { it == "client_start_dialog_activity" } > started) { started++; startDialogActivity() }
            what()
        }
    }

    private fun connect() {
        var connected = false
        send("server_connect", Bundle().apply { putBinder("msg_body_data", client.asBinder()) }) { e, _ -> connected = e?.errorCode == 0 }
        waitFor { connected }
    }

    private fun connectAndInit(): Array<ResultFallbackBean?> {
        connect()
        val result = arrayOfNulls<ResultFallbackBean>(1)
        send("server_init", Bundle().apply { putParcelable("msg_body_data", InitParamsFallbackBean(appId = "104")) }) { _, bundle ->
            bundle.classLoader = ResultFallbackBean::class.java.classLoader
            result[0] = bundle.getParcelable("msg_body_data")
        }
        return result
    }

    @Test
    fun withoutNetworkTheClosedNetworkDialogFailsInit() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        for (info in cm.allNetworkInfo) shadowOf(cm).setNetworkInfo(info.type, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, info.type, 0, false, NetworkInfo.State.DISCONNECTED))
        val result = connectAndInit()
        // The network step queues its dialog; the client is asked to host it in DialogActivity.
        waitFor { clientMessages.contains("client_start_dialog_activity") }
        startDialogActivity()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<ImageView>(R.id.iv_cancel).performClick()
        waitFor { result[0] != null }
        assertEquals(ErrorCode.NO_NETWORK_FAILED.code, result[0]!!.apiException.errorCode)
    }

    @Test
    fun aPrivacyUpdateAfterTheSignInShowsOnceTheWelcomeBarEndsAndInitAnswers() {
        // The signed-in player has agreed, but not to the latest terms.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (!request.path!!.endsWith("/aggregate/login")) "{\"errorCode\":0,\"errorMessage\":\"ok\"}"
                else "{\"errorCode\":0,\"errorMessage\":\"ok\",\"loginData\":{\"data\":{\"country\":\"CN\"," +
                    "\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"},\"realInfo\":{\"isAdult\":true,\"hasRealName\":true}}}," +
                    "\"userAmsCheck\":{\"errorCode\":0,\"data\":{\"hasUIDAgreed\":true,\"hasUIDAgreedLatest\":false}}}")
        }
        val result = connectAndInit()
        // The sign-in queues the welcome bar; the update dialog comes after it.
        runUntil { ShadowDialog.getLatestDialog() is CnPrivacyUpdateDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        runUntil { result[0] != null }
        assertEquals(0, result[0]!!.apiException.errorCode)
    }

    @Test
    fun aMinorWhoClosesTheRealNameFormSeesTheGuideAndItsCloseFailsInit() {
        // A phone sold in mainland China; the signed-in player is a minor without real name.
        Locale.setDefault(Locale.CHINA)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (!request.path!!.endsWith("/aggregate/login")) "{\"errorCode\":0,\"errorMessage\":\"ok\"}"
                else "{\"errorCode\":0,\"errorMessage\":\"ok\",\"loginData\":{\"data\":{\"country\":\"CN\"," +
                    "\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"},\"realInfo\":{\"isAdult\":false,\"hasRealName\":false}}}}")
        }
        val result = connectAndInit()
        // The form comes after the welcome bar; its x brings the guide, whose close ends the step.
        runUntil { ShadowDialog.getLatestDialog() is RealNameDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_cancel).performClick()
        runUntil { ShadowDialog.getLatestDialog() is RealNameNotificationDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_close).performClick()
        runUntil { result[0] != null }
        assertEquals(ErrorCode.REAL_NAME_INIT_CANCEL.code, result[0]!!.apiException.errorCode)
    }

    @Test
    fun heartbeatOfAnInvalidAccountShowsTheDialogOnce() {
        connect()
        val invalid = "{\"errorCode\":7001,\"errorMessage\":\"invalid\"}"
        server.enqueue(MockResponse().setBody(invalid))
        server.enqueue(MockResponse().setBody(invalid))
        send("server_heartbeat", Bundle().apply { putParcelable("msg_body_data", HeartBeatCallbackBean(1)) }) { _, _ -> }
        // The first 7001 queues the account-invalid dialog and clears the first-logout flag.
        waitFor { clientMessages.contains("client_start_dialog_activity") && prefs["sp_key_account_first_login_out"] == false }
        assertEquals("/game/union/play/v1/heartbeat", server.takeRequest().path)
        val session = SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))!!
        val key = DialogActivity.taskQueues.entries.first { it.value === session.watchDog }.key
        Robolectric.buildActivity(DialogActivity::class.java,
            Intent(app, DialogActivity::class.java).putExtra("task_queue_key", key)).setup()
        assertTrue(ShadowDialog.getLatestDialog() is LoginAbnormityDialog)
        // A second 7001 finds the flag cleared: no second dialog.
        send("server_heartbeat", Bundle().apply { putParcelable("msg_body_data", HeartBeatCallbackBean(1)) }) { _, _ -> }
        waitFor { clientMessages.count { it == "client_get_sp" } == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(0, session.watchDog.getTaskCount())
    }
}
