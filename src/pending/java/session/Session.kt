package session

import account.SessionAccountReceiver
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import app.api2.GameApi
import app.sdk.message.ConnectCallback
import com.hihonor.gamecenter.fallback.core.ApiManager
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.ToastShowBean
import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.fallback.core.dialog.DialogTaskQueue
import com.hihonor.gamecenter.fallback.core.manager.FallbackManager
import com.hihonor.gamecenter.fallback.core.report.ReportManager
import com.hihonor.gamecenter.fallback.core.service.ServiceCallback
import com.hihonor.gamecenter.fallback.core.service.SessionConnection
import com.hihonor.gamecenter.fallback.core.update.AppUpdateManager
import com.hihonor.gamecenter.fallback.core.update.UpdateClient
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import config.ConfigHolder
import data.SessionItem
import listener.CallbackDispatcher
import listener.SessionListener
import intercept.NetworkIntercept
import process.TaskDispatcher
import process.TaskProcessor
import startup.InitManager
import status.StatusHolder
import app.webview2.WebViewRegistry
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Objects

/**
 * Per-package session manager. Holds state for a single app's fallback dialog session.
 */
class Session(
    private val packageName: String,
    private val callingUid: Int,
    private val callingPid: Int,
    clientCaller: ConnectCallback
) {
    private var tipEnabled = false
    private var autoLogin = false
    private var forceUpdate = false
    private var startTime = 0L
    private var toastBean: ToastShowBean? = null
    private var finishing = false
    private var pendingClose = false
    private var lastActiveTime = 0L
    private var bindTime = 0L
    private var bound = false
    private var accountRemoved = false
    private var connected = false
    private var errorCode = 0
    private var errorCount = 0
    private var networkAvailable = false
    private var sessionId = 0
    /**
     * Must be assigned before first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: SessionListener
    private var foreground = false
    private var visible = false
    private var background = false
    private var userClick = false
    private var honorAccountReceiver: SessionAccountReceiver? = null
    private var closeDialogReceiver: SessionCloseReceiver? = null
    private var forceExit = false
    private var netStateReceiver: NetworkIntercept.NetworkReceiver? = null
    private var closed = false
    private var requestPending = false
    private var extraInfo: String? = null
    private var autoInit = false
    private var deathRecipient: IBinder.DeathRecipient? = null

    /**
     * Duplicates follow Request.equals; adding an equal request twice keeps one entry, and one
     * removal empties it.
     */
    private val requests = HashSet<Request>()
    private val connection = SessionConnection(object : ServiceCallback {
        // Only completion releases the session; start, error and failure leave it registered.
        override fun onComplete() { releaseSession() }
        override fun onStart() {}
        override fun onError(apiException: ApiException) {}
        override fun onFailure(apiException: ApiException) {}
    }, clientCaller)
    private val apiManager = ApiManager(connection)
    private var dialogTaskQueue = DialogTaskQueue(this)
    private val sessionDialogs: MutableList<DialogTaskQueue> = ArrayList()
    private var exitData = ExitDataBean()
    private var sessionKey = ""
    private var sessionName = ""
    private var items: List<SessionItem> = ArrayList()
    private var enabled = true
    private var appId = ""
    private var label = ""
    private var appVersion = ""
    private var appVersionName = ""
    private var channel = ""
    private var traceId = ""
    private var account = ""
    private var mode = 1
    /**
     * 600 seconds = 10 minutes.
     */
    private var timeoutSeconds = 600
    private var bundleName = ""
    private var language = ""
    private var gameName = ""
    private var defaultTitle = ""
    private var defaultContent = ""
    private var defaultButtonText = ""
    private var useCustomTitle = true
    private var customTitle = ""
    private var customContent = ""
    private var customButtonText = ""
    private var sdkVersion = ""
    private var hostVersion = ""
    private var serviceVersion = ""
    private var cpId = ""
    private var openId = ""
    private var defaultCode = "0"
    private var extras = HashMap<String, String>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Volatile because it is read and written from more than one thread.
     */
    @Volatile private var handlerState = 1
    private val configHolder = ConfigHolder()
    private val statusHolder = StatusHolder()

    /**
     * Runs before the helpers declared below are built, because property initializers and init
     * blocks run in declaration order; code reached from bindService() must not touch those
     * helpers.
     */
    init {
        connection.bindService()
    }

    private var taskProcessor = TaskProcessor(this)
    private var taskDispatcher = TaskDispatcher(this)
    private var initManager = InitManager(this)
    private var callbackDispatcher = CallbackDispatcher(this)
    private var fallbackManager = FallbackManager(this)
    private var gameApi = GameApi(this)
    private var appUpdateManager = AppUpdateManager(this)
    private var updateClient = UpdateClient(this)
    private var reportManager = ReportManager(this)

    /**
     * Runs after every helper from TaskProcessor to ReportManager exists, so connect() and the
     * death recipient may reach them; unbindTask and watchDogTask are declared below and are not
     * yet set while this block runs, so nothing reached from here may post them.
     */
    init {
        registerCloseDialogReceiver()
        // Called when the bound service process dies; tears the session down the same way as the
        // watchdog, minus connection.stop().
        val recipient = IBinder.DeathRecipient {
            SDKLog.e("Session", "$packageName is dead")
            destroySession()
        }
        deathRecipient = recipient
        // linkToDeath throws if the binder is already dead; the error is only logged so
        // construction still finishes. When getService() is null nothing is linked, but the
        // recipient is still kept for the later unlink.
        runCatching {
            connection.getService()?.asBinder()?.linkToDeath(recipient, 0)
            recipient
        }.exceptionOrNull()?.let { SDKLog.i("Session", it.toString()) }
        SDKLog.d("Session", "isUserClickInit = $userClick")
        apiManager.connect(this)
    }

    private val unbindTask = Runnable {
        SDKLog.d("Session", "try unbind")
        connection.disconnect()
    }

    private val watchDogTask = Runnable { forceRelease() }

    companion object

    /**
     * Get package name
     */
    fun getPackageName(): String = packageName

    fun getCallingUid(): Int = callingUid

    fun getCallingPid(): Int = callingPid

    fun getApiManager(): ApiManager = apiManager

    fun getDialogTaskQueue(): DialogTaskQueue = dialogTaskQueue

    fun getSessionDialogs(): MutableList<DialogTaskQueue> = sessionDialogs

    /**
     * Custom title wins over the default one; empty when custom titles are disabled.
     */
    fun getTitleText(): String = if (!useCustomTitle) "" else if (TextUtils.isEmpty(customTitle)) defaultTitle else customTitle

    /**
     * Falls back to the default when the custom text is null or empty; unlike the title, this does
     * not depend on useCustomTitle.
     */
    fun getButtonText(): String = if (TextUtils.isEmpty(customButtonText)) defaultButtonText else customButtonText

    fun getContentText(): String = if (TextUtils.isEmpty(customContent)) defaultContent else customContent

    // ===== Getters/Setters =====
    fun getFallbackManager(): FallbackManager = fallbackManager
    fun getAppVersion(): String = appVersion
    fun setAppVersion(version: String) { this.appVersion = version }
    fun getExitData(): ExitDataBean = exitData
    fun setExitData(exitDataBean: ExitDataBean) { this.exitData = exitDataBean }
    fun getStatusHolder(): StatusHolder = statusHolder
    fun getTimeoutSeconds(): Int = timeoutSeconds
    fun setTimeoutSeconds(seconds: Int) { this.timeoutSeconds = seconds }
    fun getConfigHolder(): ConfigHolder = configHolder
    fun getSessionKey(): String = sessionKey
    fun setSessionKey(key: String) { this.sessionKey = key }
    fun getBindTime(): Long = bindTime
    fun setBindTime(time: Long) { this.bindTime = time }
    fun isClosed(): Boolean = closed
    fun setClosed(closed: Boolean) { this.closed = closed }
    fun isForceExit(): Boolean = forceExit
    fun setForceExit(exit: Boolean) { this.forceExit = exit }
    fun isForceUpdate(): Boolean = forceUpdate
    fun setForceUpdate(forceUpdate: Boolean) { this.forceUpdate = forceUpdate }
    fun getAppVersionName(): String = appVersionName
    fun setAppVersionName(name: String) { this.appVersionName = name }
    fun isConnected(): Boolean = connected
    fun setConnected(connected: Boolean) { this.connected = connected }
    fun getInitManager(): InitManager = initManager
    fun getItems(): List<SessionItem> = items
    fun setItems(items: List<SessionItem>) { this.items = items }
    fun getMode(): Int = mode
    fun setMode(mode: Int) { this.mode = mode }
    fun getAccount(): String = account
    fun setAccount(account: String) { this.account = account }
    fun isForeground(): Boolean = foreground
    fun setForeground(foreground: Boolean) { this.foreground = foreground }
    fun getCallbackDispatcher(): CallbackDispatcher = callbackDispatcher
    fun getSessionName(): String = sessionName
    fun setSessionName(name: String) { this.sessionName = name }
    fun getReportManager(): ReportManager = reportManager
    fun getGameApi(): GameApi = gameApi
    fun getGameName(): String = gameName
    fun setGameName(name: String) { this.gameName = name }
    fun getHostVersion(): String = hostVersion
    fun setHostVersion(version: String) { this.hostVersion = version }
    fun getChannel(): String = channel
    fun setChannel(channel: String) { this.channel = channel }
    fun getSdkVersion(): String = sdkVersion
    fun setSdkVersion(version: String) { this.sdkVersion = version }
    fun getErrorCode(): Int = errorCode
    fun setErrorCode(code: Int) { this.errorCode = code }
    fun getBundleName(): String = bundleName
    fun setBundleName(name: String) { this.bundleName = name }
    fun getToastBean(): ToastShowBean? = toastBean
    fun setToastBean(toastShowBean: ToastShowBean?) { this.toastBean = toastShowBean }
    fun setRequestPending(pending: Boolean) { this.requestPending = pending }
    fun isRequestPending(): Boolean = requestPending
    fun getUpdateClient(): UpdateClient = updateClient
    fun getAppUpdateManager(): AppUpdateManager = appUpdateManager
    fun isPendingClose(): Boolean = pendingClose
    fun setPendingClose(pendingClose: Boolean) { this.pendingClose = pendingClose }
    fun isAutoLogin(): Boolean = autoLogin
    fun setAutoLogin(autoLogin: Boolean) { this.autoLogin = autoLogin }
    fun isFinishing(): Boolean = finishing
    fun isVisible(): Boolean = visible
    fun setVisible(visible: Boolean) { this.visible = visible }
    fun isAccountRemoved(): Boolean = accountRemoved
    fun setAccountRemoved(removed: Boolean) { this.accountRemoved = removed }
    fun isEnabled(): Boolean = enabled
    fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    fun isTipEnabled(): Boolean = tipEnabled
    fun setTipEnabled(tipEnabled: Boolean) { this.tipEnabled = tipEnabled }
    fun getTaskDispatcher(): TaskDispatcher = taskDispatcher
    fun getTaskProcessor(): TaskProcessor = taskProcessor
    fun isAutoInit(): Boolean = autoInit
    fun setAutoInit(autoInit: Boolean) { this.autoInit = autoInit }
    fun isUserClick(): Boolean = userClick
    fun setUserClick(userClick: Boolean) { this.userClick = userClick }
    fun getAppId(): String = appId
    fun setAppId(id: String) { this.appId = id }
    fun setCustomTitle(title: String) { this.customTitle = title }
    fun setDefaultTitle(title: String) { this.defaultTitle = title }
    fun setCustomButtonText(text: String) { this.customButtonText = text }
    fun setDefaultButtonText(text: String) { this.defaultButtonText = text }
    fun setCustomContent(content: String) { this.customContent = content }
    fun setDefaultContent(content: String) { this.defaultContent = content }
    fun getErrorCount(): Int = errorCount
    fun setErrorCount(errorCount: Int) { this.errorCount = errorCount }
    fun getServiceVersion(): String = serviceVersion
    fun setServiceVersion(version: String) { this.serviceVersion = version }
    fun setUseCustomTitle(useCustomTitle: Boolean) { this.useCustomTitle = useCustomTitle }
    fun getCpId(): String = cpId
    fun setCpId(cpId: String) { this.cpId = cpId }
    fun getExtras(): HashMap<String, String> = extras
    fun setExtras(extras: HashMap<String, String>) { this.extras = extras }
    fun getLanguage(): String = language
    fun setLanguage(lang: String) { this.language = lang }
    fun isNetworkAvailable(): Boolean = networkAvailable
    fun setNetworkAvailable(available: Boolean) { this.networkAvailable = available }
    fun setLabel(label: String) { this.label = label }
    fun getStartTime(): Long = startTime
    fun setStartTime(time: Long) { this.startTime = time }
    fun setBound(bound: Boolean) { this.bound = bound }
    fun getTraceId(): String = traceId
    fun setTraceId(traceId: String) { this.traceId = traceId }
    fun isBackground(): Boolean = background
    fun setBackground(background: Boolean) { this.background = background }
    fun setExtraInfo(info: String?) { this.extraInfo = info }
    fun getHandlerState(): Int = handlerState
    fun setHandlerState(state: Int) { this.handlerState = state }
    fun getOpenId(): String = openId
    fun setOpenId(openId: String) { this.openId = openId }
    fun getSessionId(): Int = sessionId
    fun setSessionId(id: Int) { this.sessionId = id }
    fun setLastActiveTime(time: Long) { this.lastActiveTime = time }
    fun setDefaultCode(code: String) { this.defaultCode = code }

    fun finishAll() {
        // finishing is only ever set here and is never cleared in this class.
        finishing = true
        reportManager.onComplete()
    }

    fun resetDialog() {
        tipEnabled = false
        defaultContent = ""
        defaultTitle = ""
        customContent = ""
        customTitle = ""
        // With useCustomTitle false, getTitleText returns "" until setUseCustomTitle(true) is
        // called again.
        useCustomTitle = false
    }

    fun addRequest(request: Request) {
        requests.add(request)
        updateWatchDog()
    }

    fun removeRequest(request: Request) {
        requests.remove(request)
        // The watchdog is only cancelled once the set is empty; removing one of several requests
        // leaves it running.
        if (requests.size == 0) removeWatchDog()
    }

    /**
     * Unbinds shortly after the last request is done.
     */
    fun scheduleUnbind() {
        // Nothing is scheduled while requests are outstanding.
        if (isRequestEmpty()) {
            mainHandler.removeCallbacks(unbindTask)
            // Cancelling first keeps a single pending unbind, due 500 ms after the most recent
            // call.
            mainHandler.postDelayed(unbindTask, 500L)
        }
    }

    private fun isRequestEmpty(): Boolean {
        if (requests.size > 0) {
            SDKLog.d("Session", "request size: ${requests.size}")
            return false
        }
        return true
    }

    private fun removeWatchDog() {
        SDKLog.i("Session", "remove watch dog")
        mainHandler.removeCallbacks(watchDogTask)
    }

    private fun updateWatchDog() {
        SDKLog.d("Session", "update watch dog")
        mainHandler.removeCallbacks(watchDogTask)
        // 20 min = 20 * 60 * 1000 = 1,200,000 ms. Each added request restarts the timer, so it
        // fires 20 minutes after the latest addRequest while any request is still outstanding.
        mainHandler.postDelayed(watchDogTask, 1200000L) // 20 * 60 * 1000
    }

    fun onFinish(isFinishAll: Boolean, type: Int) {
        SDKLog.i("Session", "$packageName isFinishAll -> $isFinishAll,type -> $type")
        if (isFinishAll) {
            // Once init has started, finish-all is reported as an init error and the queues stay
            // as they are; before init the queue is released and swapped for a fresh one.
            if (initManager.initFlag.get()) {
                val code = ErrorCode.SDK_FINISH_ALL_ACTIVITY
                initManager.notifyError(code.code, code.message)
            } else {
                SDKLog.i("Session", "not init,finish")
                dialogTaskQueue.release()
                clearSessionDialogs()
                resetDialogTaskQueue()
            }
        } else {
            // A partial finish keeps the same queue instance, unlike the finish-all path.
            dialogTaskQueue.finish()
            clearSessionDialogs()
        }
    }

    fun resetDialogTaskQueue() {
        // A released queue is replaced, so later dialogs go to a new instance; callers holding the
        // old queue keep the old one.
        dialogTaskQueue = DialogTaskQueue(this)
    }

    fun clearSessionDialogs() {
        for (dialog in sessionDialogs) {
            dialog?.release()
        }
        sessionDialogs.clear()
    }

    /**
     * Watchdog path: stops the connection before tearing down so no further calls arrive on a
     * released session.
     */
    private fun forceRelease() {
        connection.stop()
        destroySession()
    }

    /**
     * Queues are released before releaseSession so dialogs close while the session is still
     * registered.
     */
    private fun destroySession() {
        dialogTaskQueue.release()
        clearSessionDialogs()
        resetDialogTaskQueue()
        releaseSession()
    }

    private fun releaseSession() {
        // Removed from the registry first so no new caller is matched to a session being torn
        // down.
        SessionRegistry.getInstance().removeSession(this)
        unregisterNetStateReceiver()
        unregisterHonorAccountReceiver()
        unregisterCloseDialogReceiver()
        reportManager.release()
        runCatching {
            val recipient = deathRecipient
            if (recipient != null) {
                connection.getService()?.asBinder()?.unlinkToDeath(recipient, 0)
                recipient
            } else {
                SDKLog.i("Session", "recipient has been unlinked")
                Unit
            }
        }.exceptionOrNull()?.let { SDKLog.i("Session", it.toString()) }
        // Cleared so a second release logs "unlinked" instead of unlinking again.
        deathRecipient = null
        removeWatchDog()
        WebViewRegistry.unregisterSession(this)
    }

    private fun registerCloseDialogReceiver() {
        closeDialogReceiver = SessionCloseReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
        if (Build.VERSION.SDK_INT >= 33) {
            // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot send this action to
            // the receiver; the flagged overload exists only from API 33.
            AppContextHolder.getAppContext().registerReceiver(closeDialogReceiver, intentFilter, 4)
        } else {
            AppContextHolder.getAppContext().registerReceiver(closeDialogReceiver, intentFilter)
        }
    }

    private fun unregisterCloseDialogReceiver() {
        val receiver = closeDialogReceiver
        if (receiver != null) {
            try {
                AppContextHolder.getAppContext().unregisterReceiver(receiver)
            } catch (e: Exception) {
                SDKLog.d("Session", "unregisterCloseSystemWindowReceiver: $e")
            }
            // Nulled after unregistering so a repeated release skips it; unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered, hence the catch.
            closeDialogReceiver = null
        }
    }

    fun registerHonorAccountReceiver() {
        honorAccountReceiver = SessionAccountReceiver(this)
        val intentFilter = IntentFilter().apply { addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT") }
        if (Build.VERSION.SDK_INT >= 33) {
            // Flag 2 is Context.RECEIVER_EXPORTED: the account-removal broadcast comes from
            // another package, so the receiver must accept outside senders.
            AppContextHolder.getAppContext().registerReceiver(honorAccountReceiver, intentFilter, 2)
        } else {
            AppContextHolder.getAppContext().registerReceiver(honorAccountReceiver, intentFilter)
        }
    }

    fun unregisterHonorAccountReceiver() {
        val receiver = honorAccountReceiver
        if (receiver != null) {
            try {
                AppContextHolder.getAppContext().unregisterReceiver(receiver)
            } catch (e: Exception) {
                SDKLog.d("Session", "unregisterHonorAccountReceiver: $e")
            }
            honorAccountReceiver = null
        }
    }

    fun unregisterNetStateReceiver() {
        val receiver = netStateReceiver
        if (receiver != null) {
            try {
                AppContextHolder.getAppContext().unregisterReceiver(receiver)
            } catch (e: Exception) {
                SDKLog.d("Session", "unregisterNetStateChangeReceiver: $e")
            }
            netStateReceiver = null
        }
    }

    fun registerNetReceiver(receiver: NetworkIntercept.NetworkReceiver?) {
        // Stored before registering so unregisterNetStateReceiver can find it during release.
        this.netStateReceiver = receiver
        val intentFilter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
            addAction("android.net.wifi.WIFI_STATE_CHANGED")
            addAction("android.net.wifi.STATE_CHANGE")
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // Flag 4 is Context.RECEIVER_NOT_EXPORTED; the connectivity actions are system
            // broadcasts, which still arrive.
            AppContextHolder.getAppContext().registerReceiver(receiver, intentFilter, 4)
        } else {
            AppContextHolder.getAppContext().registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Identity is the caller's package, uid and pid only; mutable state is ignored, so two
     * sessions for the same caller compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Session) return false
        return callingUid == other.callingUid && callingPid == other.callingPid && packageName == other.packageName
    }

    /**
     * Hashes the same three fields equals compares, keeping the two consistent for hash-based
     * lookups.
     */
    override fun hashCode(): Int = Objects.hash(packageName, callingUid, callingPid)

    /**
     * Includes the current request set, so the output grows with outstanding requests.
     */
    override fun toString(): String = "Session{packageName='$packageName', callingUid=$callingUid, callingPid=$callingPid, requests=$requests}"
}
