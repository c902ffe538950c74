package groundwork

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2
import android.os.Bundle
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.Connection
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import gamesdk.service.dispatch.Dispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A call goes from a Connection through the ConnectCallback proxy to a server Dispatcher; its result comes back through the IpcCallback proxy. */
@RunWith(RobolectricTestRunner::class)
class IpcContractTest {

    /** Stands for the process boundary: a binder with no local interface, so asInterface gives the Proxy and every call is marshalled. */
    private class Remote(private val target: IBinder) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
            target.transact(code, data, reply, flags)
    }

    private class ServerDispatcher : Dispatcher() {
        override fun getLogTag() = "TestServer"
        override fun createInterceptors(): List<Interceptor> = listOf(Interceptor { chain ->
            val request = chain.request()
            val who = request.message.header.getString("who")
            if (who == null) Response(request, ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID))
            else Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("hello $who via ${request.message.messageType}"))
        })
    }

    private val server = object : ConnectCallback.ConnectionStub() {
        private val dispatcher = ServerDispatcher()
        override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
            dispatcher.dispatch(message, IpcCallback.Stub.asInterface(Remote(callBack.asBinder())))
        }
    }

    private inner class ClientConnection : Connection(object : RequestCallback {
        override fun onSuccess() {}
        override fun onError(apiException: ApiException) {}
    }) {
        override fun getTag() = "TestClient"
        override fun doConnect() {
            service = ConnectCallback.ConnectionStub.asInterface(Remote(server))
            onConnected()
        }
        override fun doDisconnect() {}
    }

    private fun send(header: Bundle): Pair<MessageStringBean?, ApiException?> {
        var ok: MessageStringBean? = null
        var failed: ApiException? = null
        val done = CountDownLatch(1)
        val connection = ClientConnection()
        connection.onServiceDied(ApiCall<MessageStringBean>(requestMessage = Message2("server_heart_beat", header, Bundle()),
            onFailure = { failed = it; done.countDown() }, onSuccess = { ok = it; done.countDown() }))
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(0, connection.pendingTaskCount)
        return ok to failed
    }

    @Test
    fun messageAndResultCrossTheBinderContract() {
        val (ok, failed) = send(Bundle().apply { putString("who", "game") })
        assertEquals(null, failed)
        assertEquals("hello game via server_heart_beat", ok!!.message)
    }

    @Test
    fun serverErrorReachesTheCallersFailure() {
        val (ok, failed) = send(Bundle())
        assertEquals(null, ok)
        assertEquals(ApiException.SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID, failed!!.errorCode)
        assertEquals("ERROR_SERVICE_ARGUMENTS_INVALID", failed!!.message)
    }
}
