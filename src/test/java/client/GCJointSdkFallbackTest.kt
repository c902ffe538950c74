// The public API's jobs on the fallback path (no account app GameService): the in-process core
// answers through FallbackServiceStub, its union server is MockWebServer on this machine.
package client

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.fallback.core.dialog.DialogActivity
import com.hihonor.gamecenter.fallback.core.dialog.business.ExitDialog
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.common.framework.Connection
import org.robolectric.util.ReflectionHelpers
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeLoginActivity
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.IapClient
import com.hihonor.iap.sdk.IapPayClient
import com.hihonor.iap.sdk.TestPurchase
import com.hihonor.iap.sdk.bean.PurchaseProductInfo
import com.hihonor.iap.sdk.bean.PurchaseResultInfo
import com.ht.adsdk.ya.GameActivity
import groundwork.TestKeystore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowSystemClock
import java.net.InetAddress
import session.SessionKey
import session.SessionManager
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class GCJointSdkFallbackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val route = "grs.com.hihonor.app.gamecenter.server.ROOT"
    private val paths = CopyOnWriteArrayList<String>()
    @Volatile private var loginBody = ""
    @Volatile private var config = ""

    private class Result : APICallback {
        val got = CopyOnWriteArrayList<String>()
        override fun onSuccess(result: String?) { got.add("ok:$result") }
        override fun onFailure(code: Int, message: String?) { got.add(code.toString()) }
        fun await(): String { CoreBinder.await { got.isNotEmpty() }; return got[0] }
    }

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                val login = if (request.path!!.endsWith("/aggregate/config")) config
                else if (!request.path!!.endsWith("/aggregate/login")) "" else {
                    loginBody = request.body.readUtf8()
                    ",\"loginData\":{\"data\":{\"country\":\"CN\",\"displayName\":\"P\"," +
                        "\"unionToken\":{\"token\":\"t2\",\"unionId\":\"u1\"},\"realInfo\":{\"isAdult\":true,\"hasRealName\":true}}}"
                }
                return MockResponse().setBody("{\"errorCode\":0,\"errorMessage\":\"ok\"$login}")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty(route, server.url("/").toString())
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        // the SDK's call limiters keep their times across tests; the app's start settles first
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
        shadowOf(Looper.getMainLooper()).idle()
        // an earlier test's link to the in-process core went with that test's session: link afresh
        ReflectionHelpers.getField<Connection>(FallbackApiManager, "connector").disconnect()
        // the tracker follows this test's application, as it follows the app's in a process
        ActivityTracker.getActivityList().clear()
        app.registerActivityLifecycleCallbacks(ActivityTracker)
    }

    private fun game(): Activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()

    // sessions live in a process-wide registry: release this test's one
    @After
    fun tearDown() {
        SessionManager.getInstance().getSession(SessionKey(app.packageName, Process.myUid(), Process.myPid()))
            ?.let { SessionManager.getInstance().removeSession(it) }
        TestKeystore.remove()
        System.clearProperty(route)
        server.shutdown()
    }

    @Test
    fun initOnTheFallbackPathSignsInAndRunsTheCoresInitAgainstTheUnionServer() {
        val game = game()
        val result = Result()
        GCJointSdk.init(AppParams.Builder().build(), result)
        // no stored account: the core's login step opens the authorize screen over the game
        var started: Intent? = null
        CoreBinder.await { shadowOf(game).nextStartedActivity?.also { started = it } != null }
        val authorize = Robolectric.buildActivity(AuthorizeLoginActivity::class.java, started).setup().get()
        val signIn = shadowOf(authorize).nextStartedActivityForResult.intent
        shadowOf(authorize).receiveResult(signIn, Activity.RESULT_OK, Intent()
            .putExtra(HonorIdSignInManager.EXTRA_OPEN_ID, "open-1")
            .putExtra(HonorIdSignInManager.EXTRA_AUTHORIZATION_CODE, "code-1"))
        // the sign-in's code goes to the union server's login; its login is the game's result
        val login = org.json.JSONObject(result.await().removePrefix("ok:"))
        assertTrue(loginBody, loginBody.contains("\"oauthCode\":\"code-1\""))
        assertEquals("open-1", login.getString("openid"))
        assertEquals("t2", login.getString("token"))
    }

    @Test
    fun exitAfterASignedInInitShowsTheInProcessDialogAndItsChoiceReachesTheCallback() {
        // the union server's config carries one exit config, shown once; the game keeps its open id (device keystore)
        TestKeystore.install()
        config = ""","sysConfig":{"errorCode":0,"data":[{"name":"exit_config_v2","value":""" +
            """"{\"materials\":[{\"id\":\"e1\",\"backgroundImage\":\"http://localhost/cover.png\",\"exposeCount\":1}]}"}]}"""
        val game = game()
        val result = Result()
        GCJointSdk.init(AppParams.Builder().build(), result)
        var started: Intent? = null
        CoreBinder.await { shadowOf(game).nextStartedActivity?.also { started = it } != null }
        val authorize = Robolectric.buildActivity(AuthorizeLoginActivity::class.java, started).setup().get()
        shadowOf(authorize).receiveResult(shadowOf(authorize).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra(HonorIdSignInManager.EXTRA_OPEN_ID, "open-1")
            .putExtra(HonorIdSignInManager.EXTRA_AUTHORIZATION_CODE, "code-1"))
        // the game starts each DialogActivity the core asks for (the sign-in's welcome bar first)
        fun startDialogActivity() = listOf(game, authorize).firstNotNullOfOrNull { shadowOf(it).nextStartedActivity }
            ?.takeIf { it.component?.className == DialogActivity::class.java.name }
            ?.also { Robolectric.buildActivity(DialogActivity::class.java, it).setup() }
        CoreBinder.await { startDialogActivity(); result.got.isNotEmpty() }
        assertTrue(result.got[0], result.got[0].startsWith("ok:"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        try {
            // the init's login left the exit data with the game (client_save_exit_dialog_data)
            CoreBinder.await { !SdkPreferences.accessToken.isNullOrEmpty() }
            var code = -1
            GCJointSdk.onExit(game) { code = it }
            CoreBinder.await { startDialogActivity() != null }
            CoreBinder.await { ShadowDialog.getLatestDialog().let { it is ExitDialog && it.isShowing } }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_quit).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            CoreBinder.await { code != -1 }
            assertEquals(1, code)
        } finally {
            SdkPreferences.accessToken = null
        }
    }

    @Test
    fun payWhenLoggedInGoesThroughTheBillingStandInUnpaidUnlessAPurchaseIsSet() {
        val game = game()
        // a game in silent sign-in mode counts as logged in
        SdkPreferences.loginType = 2
        SdkPreferences.silentMode = true
        val got = CopyOnWriteArrayList<String>()
        val callback = object : IapClient.QuickPayCallback {
            override fun onFail(e: ApiException?) { got.add(e?.errorCode.toString()) }
            override fun onSuccess(info: PurchaseResultInfo, product: PurchaseProductInfo) { got.add("paid") }
        }
        try {
            GCJointSdk.launchPayFlow(game, ProductOrderIntentReq(), callback)
            val product = PurchaseProductInfo()
            for (field in listOf("orderId", "price", "payMoney")) ReflectionHelpers.setField(product, field, "1")
            val purchase = PurchaseResultInfo()
            ReflectionHelpers.setField(purchase, "purchaseProductInfo", "{}")
            TestPurchase.set(purchase, product)
            GCJointSdk.launchPayFlow(game, ProductOrderIntentReq(), callback)
            assertEquals(listOf(IapPayClient.ERROR_PAY_SERVICE_UNAVAILABLE.toString(), "paid"), got)
        } finally {
            SdkPreferences.loginType = 0
            SdkPreferences.silentMode = false
        }
    }

    @Test
    fun checkUpdateOnTheFallbackPathAsksTheUnionServer() {
        val result = Result()
        GCJointSdk.checkUpdate(result)
        // the server offers no new version: the game hears "false"
        assertEquals("ok:false", result.await())
        assertTrue(paths.toString(), paths.contains("/game/union/app/v1/check/update"))
    }
}
