/*
 * Runs SDK initialisation for one session so that concurrent requests share a single run. The
 * first startInit sets the initializing flag, queues its caller, records the start time, copies
 * the init parameters onto the session and starts SdkInitializer; calls made while a run is open
 * only queue. The run's outcome comes back through succeedInit or failInit, which let through one
 * outcome per start and pass it to apiCallback. That callback reports load time, drains the queue,
 * answers every queued caller and resets the session error code. pendingCallbacks also serves as
 * the lock that guards itself and the initializing flag.
 */
package app.init

import android.os.SystemClock
import app.offline.OfflinePackageManager
import app.sdk.handler.AsyncHandler.Callback2
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.init.intercept.APICallback
import com.hihonor.gamecenter.fallback.core.report.ReportManager2
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig
import com.hihonor.gamecenter.fallback.core.utils.RequestSigner
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.CallbackSuccessBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.SdkInitializer
import session.Session
import java.util.concurrent.atomic.AtomicBoolean

class SdkInitManager(private val session: Session) {
    /**
     * True from the first startInit of a run until drainPending; it is read and changed under the
     * pendingCallbacks lock.
     */
    val initializing = AtomicBoolean(false)
    /**
     * Callers waiting for the current run's outcome, kept as request/callback pairs; a pair equal
     * to one already queued is not added twice.
     */
    private val pendingCallbacks = HashSet<Pair<RequestWithSession, Callback2>>()
    /**
     * Set when a run starts or is restarted and cleared by the first succeedInit or failInit, so
     * later outcomes for the same run are dropped.
     */
    private var inProcess = false
    var startTime = 0L
        private set
    private val callLimiter = CallLimiter()

    private val apiCallback = object : APICallback {
        override fun onSuccess(callback: CallbackSuccessBean) {
            SDKLog.i("sdkInit", "onSuccess")
            // The duration is now minus startTime; for example, a start at 1000 ms and success at
            // 3500 ms reports 2500.
            session.reporter.reportLoadTime(
                "2",
                "11",
                SystemClock.elapsedRealtime() - startTime,
                "1"
            )
            session.reporter.reportFailure()
            session.unregisterHonorAccountReceiver()
            // 向发起请求的方返回成功
            for (pair in drainPending()) {
                pair.second.onResult(
                    Response(
                        pair.first,
                        ApiException.SUCCESS_RESULT,
                        ResultFallbackBean(
                            callback.resultMessage,
                            callback.addictionTime,
                            callback.frequency,
                            callback.token,
                            callback.welComeHasFinished,
                            callback.isFirstInit,
                            callback.hasNotifyFinished,
                            callback.isGameUpdateCanceled,
                            callback.cloudRealNameAuthMode,
                            callback.mode2IsRealName,
                            callback.unionId,
                            "",
                            misarelSdkSwitch = callback.misarelSdkSwitch,
                            oaid = SdkConfig.getOaid()
                        )
                    )
                )
            }
            // The queue is already empty at this point; if a new run has begun since the drain,
            // clearPending returns early and leaves that run's callers queued.
            clearPending()
            releaseSession()
        }

        override fun onFailure(code: Int, resultMessage: String?) {
            SDKLog.i("sdkInit", "onFailure")
            session.reporter.reportLoadTime(
                "2",
                "11",
                SystemClock.elapsedRealtime() - startTime,
                "1",
                code, resultMessage
            )
            session.reporter.reportFailure(code, resultMessage)
            // For this code on a connected session, the run is restarted instead of finished:
            // inProcess is re-armed and queued callers stay waiting for the retried run's outcome.
            if (session.isConnected && code == ErrorCode.REMOVE_ACCOUNT_WELCOME.code) {
                session.isBound = false
                inProcess = true
                SdkInitializer().start(session)
                return
            }
            session.unregisterHonorAccountReceiver()
            session.resetDialogTaskQueue()
            // 向发起请求的方返回错误
            session.clearSessionDialogs()
            session.resetDialog()
            // The response status is SUCCESS_RESULT; the failure code and message are carried in
            // the ApiException inside the bean.
            for (pair in drainPending()) {
                pair.second.onResult(
                    Response(
                        pair.first,
                        ApiException.SUCCESS_RESULT,
                        ResultFallbackBean(
                            resultMessage,
                            0,
                            0,
                            session.appIdValue,
                            session.welcomeHasFinished,
                            session.isFirstInit,
                            session.hasNotifyFinished,
                            session.isFinishByUserBack,
                            session.state,
                            session.isMode2RealName,
                            "",
                            "",
                            ApiException(code, resultMessage.toString()),
                            session.misarelSwitch,
                            SdkConfig.getOaid()
                        )
                    )
                )
            }
            // init 结束,清除当前回调缓存
            clearPending()
            releaseSession()
        }
    }

    /**
     * 初始化结束，释放相关数据
     * 结束了，清除初始化标记
     */
    fun clearPending() {
        // When no run is open, this empties the queue and leaves the flag false.
        synchronized(pendingCallbacks) {
            SDKLog.d("sdkInit", "clear size:${pendingCallbacks.size}")
            // An open run keeps its queued callers, so this is a no-op while initializing.
            if (initializing.get()) {
                return
            }
            pendingCallbacks.clear()
            initializing.getAndSet(false)
        }
    }

    /**
     * Copies and empties the queue and clears initializing in one locked step, so no caller can
     * queue between the copy and the reset.
     */
    fun drainPending(): HashSet<Pair<RequestWithSession, Callback2>> {
        val set = HashSet<Pair<RequestWithSession, Callback2>>()
        synchronized(pendingCallbacks) {
            for (pair in pendingCallbacks) {
                set.add(pair)
            }
            pendingCallbacks.clear()
            initializing.getAndSet(false)
            SDKLog.i("sdkInit", "clear end size:${pendingCallbacks.size}")
        }
        return set
    }

    /**
     * 将会话的状态码重置为 0
     */
    fun releaseSession() {
        // Called after every finished run, whether it succeeded or failed, but not on the
        // account-removal restart.
        session.errorCode = 0
    }

    /**
     * 初始化开始方法, 如果没有正在初始化，开始初始化、否则当前回调放入缓存
     */
    fun startInit(
        params: InitParamsFallbackBean,
        request: RequestWithSession,
        callback: Callback2
    ) {
        SDKLog.i("sdkInit", "initialing:${initializing.get()}")
        // Checking and setting initializing under one lock lets only one caller start a run;
        // concurrent callers only queue and return.
        synchronized(pendingCallbacks) {
            if (initializing.get()) {
                pendingCallbacks.add(Pair(request, callback))
                SDKLog.i("sdkInit", "callback size:${pendingCallbacks.size}")
                return
            }
            initializing.getAndSet(true)
            pendingCallbacks.add(Pair(request, callback))
            // Set only by the caller that starts the run, so queued calls keep the run's start
            // time used for load-time reports.
            startTime = SystemClock.elapsedRealtime()
        }
        // inProcess is set before the limiter check so that failInit below is not dropped by its
        // guard.
        inProcess = true
        // A rejected start fails the whole run, which answers this caller and any that queued in
        // the meantime.
        if (!callLimiter.tryAcquire()) {
            failInit(ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code, ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message)
            return
        }
        SdkConfig.scheduleRefresh()
        RequestSigner.init(AppContextHolder.getAppContext(), SdkConfig.getOaid())
        ReportManager2.initInBackground(true)
        // Out-of-range modes fall back to 0; for example, 5 becomes 0 and 2 stays 2.
        val mode = if (params.mode in 0..2) params.mode else 0
        request.session.reporter.reportTrackingFlag()
        request.session.needsRetry = params.enableLog
        request.session.appId = params.appId
        request.session.language = params.sanBoxToken
        request.session.title = params.openId
        request.session.appIdValue = params.unionToken
        request.session.errorCount = mode
        request.session.isChild = params.isChild
        request.session.isAccountRemoved = params.isNeedProfile
        SDKLog.i("sdkInit", "startInit-> init,size:${pendingCallbacks.size}")

        // The receiver registered below is unregistered by apiCallback on success and on final
        // failure.
        OfflinePackageManager.scheduleCleanup()
        // 注册账号变更相关接收器
        session.registerHonorAccountReceiver()
        // 开始初始化
        SdkInitializer().start(session)
    }

    /**
     * 初始化失败方法
     */
    fun failInit(code: Int, resultMessage: String) {
        // This drops outcomes that arrive when no run is in process, such as a second report for a
        // run that has already finished.
        if (!inProcess) {
            SDKLog.d("sdkInit", "not in process")
            return
        }
        inProcess = false
        apiCallback.onFailure(code, resultMessage)
    }

    /**
     * 初始化成功方法
     */
    fun succeedInit(resultBean: CallbackSuccessBean) {
        // This uses the same one-outcome-per-run guard as failInit.
        if (!inProcess) {
            SDKLog.d("sdkInit", "not in process")
            return
        }
        inProcess = false
        apiCallback.onSuccess(resultBean)
    }
}
