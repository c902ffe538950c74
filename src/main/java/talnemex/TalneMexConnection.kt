/*
 * Reads a channel string from a bound ChannelInfoService once it connects and saves it as
 * SdkPreferences.sdkVersion. It then unbinds itself from the application context. The connection
 * is used once: the finally block unbinds whether the call succeeded or threw, and a disconnect is
 * only logged.
 */
package talnemex

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.channel.aidl.ChannelInfoService
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

class TalneMexConnection : ServiceConnection {
    companion object {}

    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
        SDKLog.i("ObtainMMSUtils", "mms service connected")
        try {
            try {
                val asInterface: ChannelInfoService =
                    ChannelInfoService.ChannelInfoServiceStub.asInterface(iBinder)
                // Any exception from the remote call is caught and logged, and the stored version
                // is left unchanged.
                val channelInfo: String = asInterface.getChannelInfo(0)
                SdkPreferences.sdkVersion = channelInfo
                SDKLog.i("ObtainMMSUtils", "mms get result")
            } catch (e: Exception) {
                SDKLog.i("ObtainMMSUtils", "getChannelInfo Exception:" + e.message)
            }
        } finally {
            // unbindService identifies the binding by this connection object, so this instance
            // must be the one that was bound on the same application context.
            AppContextProvider.sAppContext.unbindService(this)
            SDKLog.i("ObtainMMSUtils", "unbind mms service")
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        SDKLog.i("ObtainMMSUtils", "mms service disconnected")
    }
}
