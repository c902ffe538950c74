/*
 * Keeps one process-wide registry mapping each session key to its session. All access goes through
 * the single instance, and every method is synchronized on it, so lookups, adds and removals from
 * different threads never interleave on the underlying HashMap.
 */
package session

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

import java.util.HashMap

class SessionManager private constructor() {

    private val sessions: MutableMap<SessionKey, Session> = HashMap()

    @Synchronized
    fun getSession(sessionKey: SessionKey): Session? {
        SDKLog.i(TAG, "get,$sessionKey")
        return sessions[sessionKey]
    }

    @Synchronized
    fun containsSession(sessionKey: SessionKey): Boolean {
        return sessions.containsKey(sessionKey)
    }

    @Synchronized
    fun addSession(sessionKey: SessionKey, session: Session) {
        SDKLog.i(TAG, "add,$sessionKey")
        // Adding under an existing key replaces the earlier session without notice.
        sessions[sessionKey] = session
    }

    @Synchronized
    fun removeSession(session: Session): Session? {
        // The key is rebuilt from the same package, uid and pid that ConnectHandler adds it under.
        val sessionKey = SessionKey(session.packageName, session.callingUid, session.callingPid)
        SDKLog.i(TAG, "remove,$sessionKey")
        // Returns null if no session is stored under the rebuilt key.
        return sessions.remove(sessionKey)
    }

    companion object {
        private const val TAG = "SM"
        private val instance: SessionManager = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
