package talnemex

import android.content.Context
import android.content.Intent
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Reads the channel info from the account app's MMS service once per start.
 */
object MmsHelper {
    private const val MMS_PACKAGE = "com.hihonor.id"
    private const val MMS_ACTION = "com.hihonor.cloudservice.android.mms.ppskit.IPPSChannelInfoService"

    /**
     * Binds the service; TalneMexConnection reads the value and unbinds. Without the service
     * nothing happens and the stored sdkVersion stays.
     */
    fun start() {
        try {
            val intent = Intent(MMS_ACTION).setPackage(MMS_PACKAGE)
            val bound = AppContextProvider.sAppContext.bindService(intent, TalneMexConnection(), Context.BIND_AUTO_CREATE)
            SDKLog.i("ObtainMMSUtils", "bind mms service: $bound")
        } catch (e: Exception) {
            SDKLog.i("ObtainMMSUtils", "bind mms service Exception:" + e.message)
        }
    }
}
