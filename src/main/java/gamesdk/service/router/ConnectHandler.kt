/*
 * Binds each client process to a session and routes every later message through it. A
 * server_connect message is answered here: the client binder is read, the claimed package is
 * checked against the caller's uid, and a new Session is stored under package, uid and pid. Any
 * other message must find that session. It is then wrapped in a RequestWithSession and registered
 * on the session while the rest of the chain runs, and it is removed afterwards.
 */
package gamesdk.service.router

import android.content.pm.PackageManager
import android.text.TextUtils
import app.sdk.message.ConnectCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import session.Session
import session.SessionKey
import session.SessionManager

class ConnectHandler : Interceptor {
    private fun handleConnect(chain: Interceptor.Chain, uid: Int, pid: Int, message: Message2): Response {
        // The client's callback binder travels in the message body under msg_body_data; without it
        // the connect fails with code -1.
        val connectionStub: ConnectCallback? = ConnectCallback.ConnectionStub.asInterface(message.body.getBinder(
            "msg_body_data"))
        if (connectionStub == null) {
            return Response(
                chain.request(),
                ApiException.generateApiException(
                    -1,
                    "remote binder is null"
                )
            )
        }
        val packageName: String? = message.header.getString("client_package_name")
        // A package that the calling uid does not own is refused, so a client cannot open a
        // session under another app's name.
        if (packageName == null || !isCallingPackage(
                packageName,
                uid
            )
        ) {
            return Response(
                chain.request(),
                ApiException.generateApiException(
                    -1,
                    "package name is not correct"
                )
            )
        }

        val sessionKey = SessionKey(packageName, uid, pid)
        val sessionManager: SessionManager = SessionManager.getInstance()
        // A repeat connect from the same package, uid and pid keeps the existing session and
        // reports success. No second session (with its receivers) is built; the new binder is not
        // stored.
        if (sessionManager.containsSession(sessionKey)) {
            return Response(
                chain.request(),
                ApiException.SUCCESS_RESULT,
                MessageStringBean("already connected")
            )
        }
        val session: Session = Session(packageName, uid, pid, connectionStub)
        sessionManager.addSession(sessionKey, session)
        return Response(
            chain.request(),
            ApiException.SUCCESS_RESULT,
            MessageStringBean("connected")
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request? = chain.request()
        if (request == null) {
            return Response(
                null,
                ApiException.generateApiException(
                    ApiException.SERVICE_ERROR_INTERNAL_ERROR,
                    "request is null"
                )
            )
        }
        val message: Message2 = request.message
        if (TextUtils.equals(message.messageType, "server_connect")) {
            // Connect requests end here and never reach the later interceptors.
            return handleConnect(
                chain,
                request.callingUid,
                request.callingPid, message)
        }

        val packageName: String? = message.header
                .getString("client_package_name")
        // The package name is taken from the header unchecked. The lookup succeeds only if an
        // earlier connect with the same package, uid and pid stored a session.
        val sessionKey = SessionKey(packageName, request.callingUid, request.callingPid)
        val session: Session =
            SessionManager.getInstance().getSession(sessionKey) ?: return Response(
                request,
                ApiException.generateApiException(
                    ApiException.SERVICE_ERROR_INTERNAL_ERROR,
                    "session is null"
                )
            )

        val requestWithSession: RequestWithSession = RequestWithSession(
            session,
            request.message,
            request.callback, request.callingUid, request.callingPid, request.dispatcher
        )
        // The request stays registered on the session only while the rest of the chain handles it.
        // The finally block removes it and schedules an unbind even when proceed throws.
        session.addRequest(requestWithSession)
        try {
            return chain.proceed(requestWithSession)
        } finally {
            session.removeRequest(requestWithSession)
            session.scheduleUnbind()
        }
    }

    private fun isCallingPackage(packageName: String, uid: Int): Boolean {
        val packageManager: PackageManager = AppContextHolder.getAppContext().packageManager
        // getPackagesForUid yields null for a uid with no packages, which counts as no match; a
        // uid can hold several packages, so every entry is compared.
        val packages: Array<String> = packageManager.getPackagesForUid(uid) ?: return false
        for (s in packages) {
            if (!TextUtils.isEmpty(s) && s == packageName) {
                return true
            }
        }
        return false
    }
}
