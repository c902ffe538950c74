/*
 * Holds one client's session: identity (package name, uid, pid), login, real-name and dialog
 * fields, and the helpers built around it. Construction connects the service connection, registers
 * a close-system-dialogs receiver and links a death recipient to the bound binder. Requests added
 * through addRequest arm a 20-minute watchdog on the main looper; emptying the set cancels it, and
 * scheduleUnbind disconnects 500 ms after the last request. Teardown comes from the watchdog,
 * binder death or the connection's onComplete; all three end in releaseSession, which removes the
 * session from SessionManager and unregisters its receivers and death link. Equality uses only
 * package name, uid and pid.
 */
package session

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
import app.exit.ExitHandler
import app.init.SdkInitManager
import config.ConfigModule
import config.ConfigProvider
import init.ChainInterceptor
import intercept.NetworkIntercept
import sdk.login.account.AccountReceiver
import privacy.PrivacyHelper
import app.webview2.WebViewRegistry
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Objects

/**
 * Per-package session manager. Holds state for a single app's fallback dialog session.
 */
class Session(
    val packageName: String,
    val callingUid: Int,
    val callingPid: Int,
    clientCaller: ConnectCallback
) {
    var isTipEnabled = false
    var isAutoLogin = false
    var isForceUpdate = false
    var startTime = 0L
    var toastBean: ToastShowBean? = null
    var isFinishing = false
        /**
         * Set to true only by finishAll and never cleared by this class.
         */
        private set
    // Logged in: set when the login host's data is taken (LoginManager.handleLoginInfo).
    var isPendingClose = false
    var lastActiveTime = 0L
    var bindTime = 0L
    var isBound = false
    var isAccountRemoved = false
    var isConnected = false
    // Index of the running init step (ChainInterceptor.proceed).
    var errorCode = 0
    // Init mode sent by the game (1 or 2), read by the login steps and sent as realNameAuthMode.
    var errorCount = 0
    var isNetworkAvailable = false
    var sessionId = 0
    private var foreground = false
    var isVisible = false
    var isBackground = false
    var isUserClick = false
    /**
     * The receiver fields are filled by their register methods and nulled by the matching
     * unregister methods, so a null field means nothing is registered to unregister.
     */
    private var honorAccountReceiver: AccountReceiver? = null
    private var closeDialogReceiver: SessionCloseReceiver? = null
    var hasRealName = false
    private var netStateReceiver: NetworkIntercept.NetworkReceiver? = null
    var isClosed = false
    // Client version code.
    var extraInfo: String = ""
    var isAutoInit = false
    /**
     * Kept from the second init block until releaseSession, even when linkToDeath failed or no
     * service was bound.
     */
    private var deathRecipient: IBinder.DeathRecipient? = null

    /**
     * Pending requests. While it is non-empty the watchdog stays armed and scheduleUnbind does
     * nothing.
     */
    private val requests = HashSet<Request>()
    private val connection = SessionConnection(object : ServiceCallback {
        // Only completion releases the session; success and errors leave it registered.
        override fun onComplete() { releaseSession() }
        override fun onSuccess() {}
        override fun onError(apiException: ApiException) {}
        override fun onServiceError(e: ApiException) {}
    }, clientCaller)
    /**
     * Built on the same connection that the session's callback and teardown use.
     */
    val apiManager = ApiManager(connection)
    // The client's dialog queue, reset when released.
    var watchDog = DialogTaskQueue(this)
        private set
    /**
     * Extra dialog queues besides watchDog. clearSessionDialogs stops each one and empties the
     * list.
     */
    val tasks: MutableList<DialogTaskQueue> = ArrayList()
    var exitData = ExitDataBean()
    // Client version name.
    var sessionKey = ""
    var sessionName = ""
    var isEnabled = true
    var appId = ""
    // SDK version code.
    var label = ""
    var appVersion = ""
    var appVersionName = ""
    var channel = ""
    var traceId = ""
    var account = ""
    var mode = 1
    var timeoutSeconds = 600
    // Session id reported with each event.
    var bundleName = ""
    // Sandbox token, sent as the sand-box-token header.
    var language = ""
    var gameName = ""
    private var defaultTitle = ""
    private var defaultContent = ""
    private var defaultButtonText = ""
    var useCustomTitle = true
    private var customTitle = ""
    private var customContent = ""
    private var customButtonText = ""
    var sdkVersion = ""
    var hostVersion = ""
    var serviceVersion = ""
    var cpId = ""
    // Player openId.
    var title = ""
    var defaultCode = "0"
    var extras = HashMap<String, String>()
    /**
     * Both unbindTask and watchDogTask are posted here, so they run on the main thread whatever
     * thread called. removeCallbacks matches them by Runnable instance.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile var handlerState = 1
    // Union token.
    var appIdValue = ""
    // Client package name.
    var defaultKey = ""
    // SDK version name.
    var titleText = ""
    var appNameValue = ""
    var windowMode = "0"
    var extendedData = ""
    var welcomeHasFinished = false
    /**
     * Alias with no backing field of its own: reads and writes go to welcomeHasFinished.
     */
    var isRequestPending: Boolean
        get() = welcomeHasFinished
        set(value) { welcomeHasFinished = value }
    var isFirstInit = false
    var hasNotifyFinished = false
    var isFinishByUserBack = false
    var isChild = false
    var needsRetry = false
    // Cloud real-name auth mode.
    var state = 0
    var isMode2RealName = false
    var misarelSwitch = false
    var clientName = ""
    var realAuthHelperUrl = ""
    var trackingParameter = ""
    // Issue country of the account.
    var deviceId = ""
    var nickname = ""
    var serviceName = ""
    var headPictureUrl = ""
    var avatarUrl = ""
    var hshopAppId = ""
    var isFinished = false
    // The remaining play seconds RealNameFlow stores in startTime, counted from bindTime.
    val addictionTime: Long get() = startTime
    var remainTime = 0L
    var isStopped = false
    var isNInterceptFinished = false
    var hasHonorIdFinished = false
    var isReleased = false
        private set
    // The client init was started by a user click.
    val isDestroyed get() = isUserClick
    var initInterceptors: List<ChainInterceptor> = ArrayList()

    /**
     * Runs before the helpers declared below are built, because property initializers and init
     * blocks run in declaration order; code reached from connect() must not touch those
     * helpers.
     */
    init {
        connection.connect()
    }

    val initCallback = SdkInitManager(this)
    internal val dialogCallback = ConfigProvider(this)
    val sessionBundle = ConfigModule(this)
    val manager = FallbackManager(this)
    val api = GameApi(this)
    val updateHelperOther = AppUpdateManager(this)
    val updateHelper = UpdateClient(this)
    internal val reporter = ReportManager(this)
    private val exitHandler = ExitHandler()
    // Tourist (device) and player agreement checks of the init chain.
    val privacyManager = PrivacyHelper(this, false)
    private val userPrivacy = PrivacyHelper(this, true)

    /**
     * Runs after every helper from SdkInitManager to ReportManager exists, so connect() and the
     * death recipient may reach them; unbindTask and watchDogTask are declared below and are not
     * yet set while this block runs, so nothing reached from here may post them.
     */
    init {
        // Registered for every session and unregistered only in releaseSession.
        registerCloseDialogReceiver()
        // Called when the bound service process dies; tears the session down the same way as the
        // watchdog, minus connection.forceDisconnect().
        val recipient = IBinder.DeathRecipient {
            SDKLog.e("Session", "$packageName is dead")
            // Stops and replaces the dialog queue, clears extra dialogs and releases the session,
            // the same steps forceRelease runs after its forceDisconnect.
            destroySession()
        }
        deathRecipient = recipient
        // linkToDeath throws if the binder is already dead; the error is only logged so
        // construction still finishes. When the service is null nothing is linked, but the
        // recipient is still kept for the later unlink.
        runCatching {
            connection.service?.asBinder()?.linkToDeath(recipient, 0)
            recipient
        }.exceptionOrNull()?.let { SDKLog.i("Session", it.toString()) }
        SDKLog.d("Session", "isUserClickInit = $isUserClick")
        apiManager.getTrackingInfo(this)
    }

    /**
     * Only disconnects the connection. Unlike watchDogTask, it does not call destroySession.
     */
    private val unbindTask = Runnable {
        SDKLog.d("Session", "try unbind")
        connection.disconnect()
    }

    /**
     * Runs 20 minutes after the most recent addRequest if removeRequest has not emptied the set by
     * then. It force-disconnects and tears the session down.
     */
    private val watchDogTask = Runnable { forceRelease() }

    companion object

    // Helpers under the other names their callers use.
    val initState get() = initCallback
    @JvmName("initListener") fun getInitListener() = initCallback
    internal val callbackHolder get() = dialogCallback
    @JvmName("dialogCallbackOf") internal fun getDialogCallback() = dialogCallback
    /**
     * Returns userPrivacy, built with true, not privacyManager, which is built with false.
     */
    fun getPrivacyHelper() = userPrivacy
    @JvmName("sessionBundleOf") fun getSessionBundle() = sessionBundle
    @JvmName("managerOf") fun getManager() = manager
    val dialogHelper get() = manager
    val requestManager get() = api
    val apiService get() = api
    fun getRequestClient() = api
    fun getApkInfoService() = api
    @JvmName("updateHelperOf") fun getUpdateHelper() = updateHelper
    internal val reportManager get() = reporter
    @JvmName("reporterOf") internal fun getReporter() = reporter
    internal fun getStateController() = reporter
    internal val reportInfo get() = reporter
    internal fun businessEvents() = reporter
    internal fun dialogReporter() = reporter
    internal fun installReporter() = reporter
    fun preferences() = apiManager
    val dialog get() = apiManager
    val launcher get() = apiManager
    val activityLauncher get() = apiManager
    fun getRealNameState() = apiManager
    fun client() = apiManager
    fun getStore() = apiManager
    fun getSpHelper() = apiManager
    fun getStarter() = apiManager
    fun getPlayState() = apiManager
    fun getExitHandler() = exitHandler
    val exitRecordHelper get() = exitHandler
    var isForeground: Boolean
        get() = foreground
        set(value) { foreground = value }
    @JvmName("titleOf") fun getTitle() = title
    @JvmName("appIdValueOf") fun getAppIdValue() = appIdValue
    @JvmName("extraInfoOf") fun getExtraInfo() = extraInfo
    @JvmName("sessionKeyOf") fun getSessionKey() = sessionKey
    @JvmName("defaultKeyOf") fun getDefaultKey() = defaultKey
    @JvmName("deviceIdOf") fun getDeviceId() = deviceId
    @JvmName("languageOf") fun getLanguage() = language
    @JvmName("labelOf") fun getLabel() = label
    @JvmName("packageNameOf") fun getPackageName() = packageName
    @JvmName("extrasOf") fun getExtras() = extras
    @JvmName("appIdOf") fun getAppId() = appId
    // The game's app id, as the real-name requests name it.
    val appName get() = appId
    @JvmName("stateOf") fun getState() = state
    @JvmName("nicknameOf") fun getNickname() = nickname
    @JvmName("serviceNameOf") fun getServiceName() = serviceName
    @JvmName("headPictureUrlOf") fun getHeadPictureUrl() = headPictureUrl
    @JvmName("avatarUrlOf") fun getAvatarUrl() = avatarUrl
    @JvmName("remainTimeOf") fun getRemainTime() = remainTime
    @JvmName("toastBeanOf") fun getToastBean() = toastBean
    /**
     * Returns bindTime, not timeoutSeconds.
     */
    fun getTimeout() = bindTime
    fun getTrackingStr() = trackingParameter
    fun getErrorCountValue() = errorCount
    /**
     * Reads the same field as getErrorCountValue.
     */
    fun getPrivacyMode() = errorCount
    fun isRealName() = hasRealName
    @JvmName("finishedOf") fun isFinished() = isFinished
    @JvmName("releasedOf") fun isReleased() = isReleased
    @JvmName("pendingCloseOf") fun isPendingClose() = isPendingClose
    @JvmName("closedOf") fun isClosed() = isClosed
    @JvmName("finishedSet") fun setFinished(finished: Boolean) { isFinished = finished }
    @JvmName("bindTimeSet") fun setBindTime(time: Long) { bindTime = time }
    @JvmName("startTimeSet") fun setStartTime(time: Long) { startTime = time }
    @JvmName("toastBeanSet") fun setToastBean(bean: ToastShowBean?) { toastBean = bean }
    @JvmName("userClickSet") fun setUserClick(click: Boolean) { isUserClick = click }
    /**
     * Writes hasRealName, so isRealName returns the value set here until resetState clears it.
     */
    fun setForceExit(exit: Boolean) { hasRealName = exit }
    /**
     * A null label is stored as "", so trackingParameter is never null.
     */
    fun setLabelText(text: String?) { trackingParameter = text ?: "" }
    // The client's MMS tracking answer: kept for reports, which may now be sent (finishAll).
    fun onSuccess(tracking: String?) {
        setLabelText(tracking)
        finishAll()
    }

    /**
     * Custom title wins over the default one; empty when custom titles are disabled.
     */
    fun getDialogTitle(): String = if (!useCustomTitle) "" else if (TextUtils.isEmpty(customTitle)) defaultTitle else customTitle

    /**
     * Not gated by useCustomTitle, and resetDialog leaves button texts alone. Example: custom ""
     * and default "OK" gives "OK"; custom "Go" gives "Go".
     */
    fun getButtonText(): String = if (TextUtils.isEmpty(customButtonText)) defaultButtonText else customButtonText

    /**
     * Example: custom "" and default "Body" gives "Body". After resetDialog both are "", so the
     * result is "".
     */
    fun getContentText(): String = if (TextUtils.isEmpty(customContent)) defaultContent else customContent

    fun setCustomTitle(title: String) { this.customTitle = title }
    fun setDefaultTitle(title: String) { this.defaultTitle = title }
    fun setCustomButtonText(text: String) { this.customButtonText = text }
    fun setDefaultButtonText(text: String) { this.defaultButtonText = text }
    fun setCustomContent(content: String) { this.customContent = content }
    fun setDefaultContent(content: String) { this.defaultContent = content }

    // Clears what the signed-in account left, for the next login.
    fun resetState() {
        title = ""
        appIdValue = ""
        appNameValue = ""
        isFinished = false
        hasRealName = false
    }

    /**
     * The flag is set before the reporter is told to complete, so anything that reads isFinishing
     * during that call already sees true.
     */
    fun finishAll() {
        isFinishing = true
        reporter.onComplete()
    }

    /**
     * Clears the tip flag and both title and content texts, but leaves both button texts.
     */
    fun resetDialog() {
        isTipEnabled = false
        defaultContent = ""
        defaultTitle = ""
        customContent = ""
        customTitle = ""
        // With useCustomTitle false, getDialogTitle returns "" until setUseCustomTitle(true) is
        // called again.
        useCustomTitle = false
    }

    /**
     * Every call restarts the 20-minute watchdog, including a request already in the set, so the
     * timer counts from the latest add.
     */
    fun addRequest(request: Request) {
        requests.add(request)
        updateWatchDog()
    }

    /**
     * Only cancels the watchdog once the set is empty. It does not start an unbind; scheduleUnbind
     * must be called for that.
     */
    fun removeRequest(request: Request) {
        requests.remove(request)
        if (requests.size == 0) removeWatchDog()
    }

    /**
     * Unbinds shortly after the last request is done.
     */
    fun scheduleUnbind() {
        if (isRequestEmpty()) {
            // Dropping any pending unbind first collapses repeated calls into one disconnect, 500
            // ms after the latest call.
            mainHandler.removeCallbacks(unbindTask)
            mainHandler.postDelayed(unbindTask, 500L)
        }
    }

    /**
     * Logs the current size whenever requests are still pending.
     */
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
        mainHandler.postDelayed(watchDogTask, 1200000L) // 20 * 60 * 1000
    }

    /**
     * Example: true while initializing fails the init with SDK_FINISH_ALL_ACTIVITY and leaves the
     * dialogs as they are. True while not initializing stops watchDog, clears the extra dialogs
     * and replaces the queue. False hangs watchDog up, keeping the same instance, and clears the
     * extra dialogs. The type argument is only logged.
     */
    fun onFinish(isFinishAll: Boolean, type: Int) {
        SDKLog.i("Session", "$packageName isFinishAll -> $isFinishAll,type -> $type")
        if (isFinishAll) {
            if (initCallback.initializing.get()) {
                val code = ErrorCode.SDK_FINISH_ALL_ACTIVITY
                initCallback.failInit(code.code, code.message)
            } else {
                SDKLog.i("Session", "not init,finish")
                watchDog.stop()
                clearSessionDialogs()
                resetDialogTaskQueue()
            }
        } else {
            watchDog.hangUp()
            clearSessionDialogs()
        }
    }

    /**
     * The old queue is not stopped here. onFinish and destroySession stop it before calling this.
     */
    fun resetDialogTaskQueue() {
        watchDog = DialogTaskQueue(this)
    }

    /**
     * Only affects the extra queues in tasks. watchDog is stopped or hung up separately by the
     * callers.
     */
    fun clearSessionDialogs() {
        for (dialog in tasks) {
            dialog?.stop()
        }
        tasks.clear()
    }

    /**
     * The watchdog path: forces the connection down, then runs the same teardown as binder death.
     */
    private fun forceRelease() {
        connection.forceDisconnect()
        destroySession()
    }

    /**
     * Order: stop the current queue, drop the extra dialogs, install a fresh queue, then release,
     * so the released session holds no running dialog queue.
     */
    private fun destroySession() {
        watchDog.stop()
        clearSessionDialogs()
        resetDialogTaskQueue()
        releaseSession()
    }

    /**
     * Can be reached more than once, from onComplete and from destroySession. On a repeat call the
     * receiver fields and deathRecipient are already null, so those steps are skipped.
     */
    private fun releaseSession() {
        SessionManager.getInstance().removeSession(this)
        isReleased = true
        unregisterNetStateReceiver()
        unregisterHonorAccountReceiver()
        unregisterCloseDialogReceiver()
        reporter.unregister()
        runCatching {
            val recipient = deathRecipient
            if (recipient != null) {
                // IBinder.unlinkToDeath throws when the recipient was never linked, which can
                // happen if linkToDeath failed or no service was bound. runCatching turns that
                // into a log line.
                connection.service?.asBinder()?.unlinkToDeath(recipient, 0)
                recipient
            } else {
                SDKLog.i("Session", "recipient has been unlinked")
                Unit
            }
        }.exceptionOrNull()?.let { SDKLog.i("Session", it.toString()) }
        // Cleared whatever the unlink did, so a later release takes the "already unlinked" branch.
        deathRecipient = null
        // Cancels any armed watchdog so it cannot run a second teardown on a released session.
        removeWatchDog()
        WebViewRegistry.unregisterSession(this)
    }

    private fun registerCloseDialogReceiver() {
        closeDialogReceiver = SessionCloseReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
        // From API 33 the registerReceiver overload with a flags argument is used. This receiver
        // and the network receiver pass 4; the account receiver passes 2.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContextHolder.getAppContext().registerReceiver(closeDialogReceiver, intentFilter, 4)
        } else {
            AppContextHolder.getAppContext().registerReceiver(closeDialogReceiver, intentFilter)
        }
    }

    /**
     * Unregistering a receiver that the context does not hold throws. The error is only logged,
     * and the field is cleared either way.
     */
    private fun unregisterCloseDialogReceiver() {
        val receiver = closeDialogReceiver
        if (receiver != null) {
            try {
                AppContextHolder.getAppContext().unregisterReceiver(receiver)
            } catch (e: Exception) {
                SDKLog.d("Session", "unregisterCloseSystemWindowReceiver: $e")
            }
            closeDialogReceiver = null
        }
    }

    /**
     * Listens for the account-removal broadcast. The receiver is unregistered in releaseSession or
     * by unregisterHonorAccountReceiver.
     */
    fun registerHonorAccountReceiver() {
        honorAccountReceiver = AccountReceiver(this)
        val intentFilter = IntentFilter().apply { addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT") }
        if (Build.VERSION.SDK_INT >= 33) {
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

    /**
     * The receiver is stored before it is registered, so unregisterNetStateReceiver and
     * releaseSession can remove it. It listens for three connectivity and Wi-Fi actions.
     */
    fun registerNetReceiver(receiver: NetworkIntercept.NetworkReceiver?) {
        this.netStateReceiver = receiver
        val intentFilter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
            addAction("android.net.wifi.WIFI_STATE_CHANGED")
            addAction("android.net.wifi.STATE_CHANGE")
        }
        if (Build.VERSION.SDK_INT >= 33) {
            AppContextHolder.getAppContext().registerReceiver(receiver, intentFilter, 4)
        } else {
            AppContextHolder.getAppContext().registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * Two sessions for the same package, uid and pid are equal even when every other field
     * differs. hashCode uses the same three values, so the two stay consistent in hashed
     * collections.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Session) return false
        return callingUid == other.callingUid && callingPid == other.callingPid && packageName == other.packageName
    }

    override fun hashCode(): Int = Objects.hash(packageName, callingUid, callingPid)

    /**
     * Includes the pending request set, so the log output shows what is keeping the watchdog
     * armed.
     */
    override fun toString(): String = "Session{packageName='$packageName', callingUid=$callingUid, callingPid=$callingPid, requests=$requests}"
}
