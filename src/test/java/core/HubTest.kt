// The hub's jobs from the binder in: a client connects and gets its session; the account-removed and
// close-system-dialogs broadcasts reach the session.
package core

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.service.FallbackServiceStub
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import init.ChainInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.Session
import session.SessionKey
import session.SessionManager
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HubTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg get() = app.packageName
    // What the core sends back to the game client (client_* messages).
    private val clientMessages = Collections.synchronizedList(ArrayList<String>())
    private val client = object : ConnectCallback.ConnectionStub() {
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            clientMessages.add(message.messageType)
        }
    }

    @After
    fun tearDown() {
        // The registry outlives the test: drop this caller's session.
        SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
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
    }

    private fun send(type: String, packageName: String?, body: Bundle = Bundle()): Pair<ApiException?, Bundle> {
        val done = CountDownLatch(1)
        var result: Pair<ApiException?, Bundle>? = null
        val header = Bundle().apply { putString("client_package_name", packageName) }
        FallbackServiceStub().dispatchMessage(Message2(type, header, body), object : IpcCallback.Stub() {
            override fun onResult(apiException: ApiException?, bundle: Bundle) {
                result = apiException to bundle
                done.countDown()
            }
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return result!!
    }

    private fun answer(bundle: Bundle): String? {
        bundle.classLoader = MessageStringBean::class.java.classLoader
        return bundle.getParcelable<MessageStringBean>("msg_body_data")?.toString()
    }

    private fun connect(): Session {
        val body = Bundle().apply { putBinder("msg_body_data", client.asBinder()) }
        val (error, bundle) = send("server_connect", pkg, body)
        assertEquals(0, error!!.errorCode)
        assertTrue(answer(bundle)!!.contains("connected"))
        return SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid()))!!
    }

    @Test
    fun clientConnectsAndGetsOneSession() {
        val session = connect()
        assertEquals(pkg, session.packageName)
        // A repeat connect keeps the session.
        val again = send("server_connect", pkg, Bundle().apply { putBinder("msg_body_data", client.asBinder()) })
        assertTrue(answer(again.second)!!.contains("already connected"))
        assertTrue(SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid())) === session)
        // A package the calling uid doesn't own is refused; a message before connect finds no session.
        assertEquals(-1, send("server_connect", "other.game", Bundle().apply { putBinder("msg_body_data", client.asBinder()) }).first!!.errorCode)
        assertEquals(ApiException.SERVICE_ERROR_INTERNAL_ERROR, send("server_heartbeat", "other.game").first!!.errorCode)
        // Release takes it out of the registry under the key it was added with.
        SessionManager.getInstance().removeSession(session)
        assertEquals(null, SessionManager.getInstance().getSession(SessionKey(pkg, Process.myUid(), Process.myPid())))
    }

    @Test
    fun accountRemovedCancelsTheRunningStepAndClosedDialogsClearTheQueues() {
        val session = connect()
        var cancelled = 0
        val step = object : ChainInterceptor(session) {
            override fun execute() { cancelled++ }
        }
        session.initInterceptors = listOf(step)
        session.errorCode = 0
        session.title = "open1"
        session.registerHonorAccountReceiver()
        app.sendBroadcast(Intent("com.hihonor.id.ACTION_REMOVE_ACCOUNT"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, cancelled)
        assertEquals("", session.title)
        // The logged-out flag is written to the client's preferences.
        Thread.sleep(200)
        assertTrue(clientMessages.contains("client_put_sp"))

        session.tasks.add(session.watchDog)
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(session.tasks.isEmpty())
    }
}
