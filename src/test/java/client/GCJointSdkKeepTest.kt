// Keep and finish background download from GCJointSdk on the service path: KeepHelper asks the
// game service's version and, from 80016100 on, queries the task download and reports the finish.
package client

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.ApiManager
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultBean
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GCJointSdkKeepTest {
    private val service = ComponentName("com.hihonor.id", "com.hihonor.gamecenter.gamesdk.core.service.GameService")
    private val core = CoreBinder()
    private val connection: GameServiceConnection get() = ReflectionHelpers.getField(ApiManager, "serviceClient")

    @Before
    fun setUp() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(service).setPackage("com.hihonor.id")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service, core)
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(Looper.getMainLooper()).idle()
        // the SDK keeps its link to the game service across tests: this test links to its own
        if (connection.isConnecting) connection.onTimeout()
        connection.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        connection.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun keepAndFinishBackgroundDownloadGoToTheGameService() {
        // the game inits first: the service is found and answers server_init
        core.answers["server_init"] = ResultBean("init done", 0L, 0, null, false, false, false,
            false, 0, false, null, null, ApiException.SUCCESS_RESULT, null, null, 20017301)
        var inited = false
        GCJointSdk.init(AppParams.Builder().build(), object : APICallback {
            override fun onSuccess(result: String?) { inited = true }
            override fun onFailure(code: Int, message: String?) {}
        })
        CoreBinder.await { inited }
        core.answers["server_get_version"] = GetCoreVersionBean(80016100, "8.0.16.100")
        core.answers["server_query_task_download"] = MessageStringBean("ok")
        GCJointSdk.setKeepBackgroundDownload()
        CoreBinder.await { core.received.contains("server_query_task_download") }
        GCJointSdk.setFinishBackgroundDownload()
        CoreBinder.await { core.received.contains("server_download_finish") }
        assertTrue(core.received.toString(), core.received.indexOf("server_get_version") < core.received.indexOf("server_query_task_download"))
    }
}
