/*
 * Ends its session on any broadcast it receives, after logging the intent; it does no filtering,
 * so registration decides which broadcasts trigger this.
 */
package session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class SessionCloseReceiver(private val session: Session) : BroadcastReceiver() {

    companion object {
        private const val TAG = "CSWR"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        SDKLog.d(TAG, "onReceive -> $intent")
        session.onFinish(false, 2)
    }
}
