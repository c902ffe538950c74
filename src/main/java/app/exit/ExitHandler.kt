/*
 * Decides, for each exit request, whether an exit dialog is shown, and keeps the stored exit
 * configuration and reminder state up to date. requestExit answers at once when it is throttled,
 * initializing, or has nothing to show. Otherwise it queues the caller's callback and opens the
 * dialog through the session manager. When the dialog reports a result, returnResultDelayed
 * answers every queued callback together. handleExitConfig and saveRecord write configurations to
 * UnionDataStore and save the next dialog payload as JSON through session.apiManager.
 */
package app.exit

import android.os.SystemClock
import app.sdk.handler.AsyncHandler
import com.hihonor.gamecenter.fallback.core.bean.UnionExitConfigInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.exit.ExitButtonBean
import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.fallback.init.ExitCallback
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.fallback.core.utils.ButtonsConverter
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DateUtils
import session.Session
import union.store.UnionDataStore

class ExitHandler {

    /**
     * Gates requestExit: when tryAcquire fails, the caller gets ExitResultBean(3) before any
     * session or dialog state is read.
     */
    private val cooldown = CallLimiter()

    /**
     * Callbacks waiting for the current dialog's result. They are added inside the synchronized
     * requestExit and drained under the same monitor in returnResultDelayed, so one dialog result
     * answers every caller that arrived while it was open.
     */
    private var pendingCallbacks = mutableListOf<AsyncHandler.Callback2>()
    /**
     * When false, handleExitConfigs deletes the stored reminder, skips reading it, and builds the
     * payload with todayReminderIsOpen false and reminder fields false/0.
     */
    var enabled = true

    @Synchronized
    fun requestExit(requestWithSession: RequestWithSession, callback: AsyncHandler.Callback2) {
        if (!cooldown.tryAcquire()) {
            callback.onResult(
                Response(
                    requestWithSession,
                    ApiException.SUCCESS_RESULT,
                    ExitResultBean(3)
                )
            )
            return
        }

        //判断initFlag
        val inited = requestWithSession.session.initState.initializing.get()
        if (inited) {
            SDKLog.i(TAG, "initialing,cannot show dialog")
            callback.onResult(
                Response(
                    requestWithSession,
                    ApiException.SUCCESS_RESULT,
                    ExitResultBean(0)
                )
            )
            return
        }

        // A second call while a dialog is open does not open another one. Its callback joins the
        // queue and gets the same result as the first caller once that dialog finishes.
        val dialog = requestWithSession.session.manager.currentDialog()
        if (dialog != null) {
            SDKLog.i(TAG, "quit dialog is showing")
            // 加入退出窗口回调列表，以便重复调用时拿到正确的回调结果并返回给上层
            pendingCallbacks.add(callback)
            return
        }

        // Resets the manager before the checks below, so even the early returns leave it cleared.
        requestWithSession.session.manager.reset()
        // A non-login state or a null or empty backgroundImage means nothing is shown, and the
        // caller gets result 3.
        if (!requestWithSession.session.exitData.isLogin
            || requestWithSession.session.exitData.backgroundImage.isNullOrEmpty()
        ) {
            SDKLog.i(TAG, "return")
            callback.onResult(
                Response(
                    requestWithSession,
                    ApiException.SUCCESS_RESULT,
                    ExitResultBean(3)
                )
            )
            return
        }

        if (requestWithSession.session.exitData.todayReminderIsOpen) {
            // With the reminder switched on, a suppressed reminder returns 3 without touching the
            // queue or the stored data.
            if (!shouldShowReminder(requestWithSession.session)) {
                SDKLog.i(TAG, "reminder return")
                callback.onResult(
                    Response(
                        requestWithSession,
                        ApiException.SUCCESS_RESULT,
                        ExitResultBean(3)
                    )
                )
                return
            }
            // The callback is queued before show, so a result delivered by the dialog always finds
            // it in pendingCallbacks.
            pendingCallbacks.add(callback)
            val exitCallback = ExitCallback { result ->
                returnResultDelayed(requestWithSession, result)
            }
            // resetExposeCount may replace session.exitData. It copies isCheckBoxChecked and
            // exitDialogLastShowTime over, so the async reminder check that follows still sees the
            // same values.
            resetExposeCount(requestWithSession)
            resetReminderAsync(requestWithSession.session)
            SDKLog.i(TAG, "reminder show")
            requestWithSession.session.manager.show(exitCallback)
        } else {
            pendingCallbacks.add(callback)
            val exitCallback = ExitCallback { result ->
                returnResultDelayed(requestWithSession, result)
            }
            resetExposeCount(requestWithSession)
            SDKLog.i(TAG, "show")
            requestWithSession.session.manager.show(exitCallback)
        }
    }


    /**
     * Suppresses the dialog only when the box is checked, a last show time is recorded (not 0),
     * and getDaysSince returns below 1. Example: checked, shown earlier with getDaysSince = 0
     * gives false. An unchecked box or time 0 always gives true.
     */
    private fun shouldShowReminder(session: Session): Boolean {
        return !(session.exitData.isCheckBoxChecked && session.exitData.exitDialogLastShowTime!=0L
                && DateUtils.getDaysSince(session.exitData.exitDialogLastShowTime) < 1)
    }

    /**
     * Runs on the fixed pool and is the counterpart of shouldShowReminder. Once getDaysSince
     * reaches 1 or more, it stores last show time 0 with the checkbox kept, so the next day's
     * check passes. Failures are only logged.
     */
    private fun resetReminderAsync(session: Session) {
        ThreadPoolHelper.executeFixed {
            if (session.exitData.isCheckBoxChecked && session.exitData.exitDialogLastShowTime != 0L
                && DateUtils.getDaysSince(session.exitData.exitDialogLastShowTime) >= 1
            ) {
                SDKLog.d(TAG, "reminder reset")
                runCatching {
                    UnionDataStore().updateExitReminder(session.exitData.isCheckBoxChecked, 0L, session.packageName,session.title)
                }.onFailure {
                    SDKLog.e(TAG,"reset failed:${it.message}")
                }
            }
        }
    }



    /**
     * Runs on ThreadPoolHelper.execute when session.isEnabled is true, otherwise on the calling
     * thread.
     */
    fun handleExitConfig(session: Session,exitConfigMaterials: String) {
        if (session.isEnabled) {
            ThreadPoolHelper.execute {
                handleExitConfigs(session,exitConfigMaterials)
            }
        } else {
            handleExitConfigs(session,exitConfigMaterials)
        }
    }

    private fun resetExposeCount(requestWithSession: RequestWithSession) {
        val currentConfig = requestWithSession.session.exitData
        // Acts only when validTime is set and getDaysSince(validTime) is not 0. Every remaining
        // count is reset with the current time, and exitData is rebuilt from the freshly queried
        // config. A null query result or a thrown error leaves exitData as it was.
        if (currentConfig.validTime > 0 && DateUtils.getDaysSince(currentConfig.validTime) != 0) {
            SDKLog.i(TAG, "reset all config today")
            runCatching {
                val unionDataStore = UnionDataStore()
                unionDataStore.resetAllRemainCounts(System.currentTimeMillis(),requestWithSession.session.packageName,requestWithSession.session.title)
                val config = unionDataStore.queryCurrentExitConfig(requestWithSession.session.packageName,requestWithSession.session.title)
                if (config != null) {
                    requestWithSession.session.exitData = buildExitData(currentConfig.isLogin, currentConfig.gameCenterDownloadUrl, currentConfig.todayReminderIsOpen, currentConfig.isCheckBoxChecked,currentConfig.exitDialogLastShowTime, config)
                }
            }.onFailure {
                SDKLog.e(TAG, "reset exposeCount failed:${it.message}")
            }
        }
    }

    /**
     * Merges one stored config with session-level flags that the entity does not carry. isBackOpen
     * is stored as isLogin and backDefaultUrl as gameCenterDownloadUrl. buttons is parsed from the
     * entity's JSON with ButtonsConverter.
     */
    private fun buildExitData(
        isBackOpen: Boolean,
        backDefaultUrl: String,
        todayReminderIsOpen: Boolean,
        isCheckBoxChecked: Boolean,
        exitDialogLastShowTime: Long,
        exitConfig: UnionExitConfigInfoEntity
    ): ExitDataBean {
        return ExitDataBean().apply {
            backgroundImage = exitConfig.backgroundImage
            link = exitConfig.link
            id = exitConfig.id
            exposeCount = exitConfig.exposeCount
            version = exitConfig.version
            buttons = ButtonsConverter.fromJsonList(exitConfig.buttons, ExitButtonBean::class.java)
            this.todayReminderIsOpen = todayReminderIsOpen
            jumpType = exitConfig.jumpType

            isLogin = isBackOpen
            gameCenterDownloadUrl = backDefaultUrl
            this.isCheckBoxChecked = isCheckBoxChecked
            this.exitDialogLastShowTime = exitDialogLastShowTime
            validTime = exitConfig.validTime
            remainCount = exitConfig.remainCount
            extendData = exitConfig.extendData
        }
    }

    /**
     * configIndex keeps each config's position in the parsed list, and every entity gets the same
     * timestamp, so a single syncExitConfigs call writes one consistent batch.
     */
    private fun toConfigEntities(
        session: Session,
        exitConfigList: ArrayList<ExitDataBean>,
        timestamp: Long
    ): List<UnionExitConfigInfoEntity> {
        return exitConfigList.mapIndexed { index, config ->
            UnionExitConfigInfoEntity(
                configIndex = index,
                openId = session.title,
                gamePackageName = session.packageName,
                currentTimeMillis = timestamp,
                exitConfigBean = config
            )
        }
    }

    /**
     * Runs on the fixed pool. isExpose decides whether a remaining count is spent; otherwise the
     * reminder choice is saved. The next current config is then rebuilt into the stored payload.
     */
    fun saveRecord(session: Session,lastExitConfig: ExitDataBean, isExpose: Boolean, isCheckBoxChecked: Boolean, exitDialogLastShowTime: Long) {
        ThreadPoolHelper.executeFixed {
            runCatching {
                val unionDataStore = UnionDataStore()
                if (isExpose) {
                    // A negative exposeCount is stored as is. Otherwise remainCount is decremented
                    // on the passed bean itself and clamped for storage. Example: 1 gives 0, and 0
                    // leaves the bean at -1 but stores 0.
                    val remainCount = if (lastExitConfig.exposeCount < 0) {
                        lastExitConfig.exposeCount
                    } else {
                        lastExitConfig.remainCount = lastExitConfig.remainCount - 1
                        maxOf(lastExitConfig.remainCount, 0)
                    }

                    unionDataStore.updateRemainCount(remainCount, lastExitConfig.id,session.packageName,session.title)
                }
                val nextConfig = unionDataStore.queryCurrentExitConfig(session.packageName,session.title)
                if (nextConfig != null) {
                    // The reminder is saved only on a non-expose call that also finds a next
                    // config. When the query returns null, that reminder choice is not written.
                    if (!isExpose) {
                        SDKLog.d(TAG, "reminder update")
                        val unionDataStore = UnionDataStore()
                        unionDataStore.saveExitReminder(isCheckBoxChecked, exitDialogLastShowTime,session.packageName,session.title)
                    }
                    // lastExitConfig supplies isLogin, gameCenterDownloadUrl and
                    // todayReminderIsOpen, while the checkbox and show time come from the
                    // arguments.
                    val newConfigJson = JsonUtil.toJson(
                        buildExitData(lastExitConfig.isLogin, lastExitConfig.gameCenterDownloadUrl, lastExitConfig.todayReminderIsOpen, isCheckBoxChecked, exitDialogLastShowTime, nextConfig)
                    )
                    SDKLog.d(TAG, "update next config:${nextConfig.id}")
                    session.apiManager.saveExitDialogData(newConfigJson)
                } else {
                    SDKLog.i(TAG, "no config today")
                    session.apiManager.saveExitDialogData("")
                }
            }.onFailure {
                SDKLog.e(TAG, "update exitConfig failed:${it.message}")
            }
        }
    }



    private fun handleExitConfigs(session: Session,exitConfigMaterials: String) {
        // The delete runs on the fixed pool with its failure neither logged nor awaited,
        // separately from the work below.
        if (!enabled) {
            ThreadPoolHelper.executeFixed {
                runCatching {
                    SDKLog.d(TAG, "reminder delete")
                    val unionDataStore = UnionDataStore()
                    unionDataStore.deleteExitReminder(session.packageName,session.title)
                }
            }
        }
        runCatching {
            val unionDataStore = UnionDataStore()
            // Empty materials only delete the stored configs, and no dialog payload is saved in
            // that branch.
            if (exitConfigMaterials.isNotEmpty()) {
                val timestamp = System.currentTimeMillis()
                val validConfigs = toConfigEntities(session, ButtonsConverter.fromJsonList(exitConfigMaterials, ExitDataBean::class.java), timestamp)

                // elapsedRealtime is used only to log how long the sync took. The stored timestamp
                // comes from currentTimeMillis.
                val startTimestamp = SystemClock.elapsedRealtime()
                unionDataStore.syncExitConfigs(validConfigs,session.packageName,session.title,timestamp)
                SDKLog.d(TAG, "cost:${SystemClock.elapsedRealtime() - startTimestamp}")

                val matchedConfig =
                    unionDataStore.queryCurrentExitConfig(session.packageName,session.title)

                if (matchedConfig != null) {
                    var isCheckBoxChecked = false
                    var exitDialogLastShowTime = 0L
                    // Reminder values are read from the store only when enabled; otherwise the
                    // payload carries false and 0.
                    if (enabled) {
                        val reminderEntity = UnionDataStore().queryExitReminder(session.packageName,session.title)
                        isCheckBoxChecked = reminderEntity?.isCheckBoxChecked?:false
                        exitDialogLastShowTime = reminderEntity?.exitDialogLastShowTime?:0L
                    }
                    val matchedConfigJson = JsonUtil.toJson(
                        buildExitData(
                            isBackOpen = session.isPendingClose,
                            backDefaultUrl = session.clientName,
                            todayReminderIsOpen = enabled,
                            isCheckBoxChecked = isCheckBoxChecked,
                            exitDialogLastShowTime = exitDialogLastShowTime,
                            exitConfig = matchedConfig
                        )
                    )
                    session.apiManager.saveExitDialogData(matchedConfigJson)
                } else {
                    SDKLog.i(TAG, "no config today")
                    session.apiManager.saveExitDialogData("")
                }
            } else {
                SDKLog.i(TAG, "clear configs")
                unionDataStore.deleteExitConfigs(session.packageName, session.title)
            }
        }.onFailure {
            SDKLog.e(TAG, "handle config failed:${it.message}")
        }
    }

    /**
     * Waits 450 ms, then takes a copy of the queue and clears it under the handler's monitor, so
     * callbacks added during the delay are also answered. The callbacks run outside the lock. Each
     * Response carries the requestWithSession that opened the dialog, also for callbacks queued by
     * later calls. The manager is reset after all callbacks have run.
     */
    private fun returnResultDelayed(requestWithSession: RequestWithSession, result: Int) {
        ThreadPoolHelper.postDelayed(r = {
            val callbackList: List<AsyncHandler.Callback2> = synchronized(this@ExitHandler) {
                ArrayList(pendingCallbacks).also { pendingCallbacks.clear() }
            }
            for (callback in callbackList) {
                SDKLog.i(TAG, "return result")
                callback.onResult(
                    Response(
                        requestWithSession,
                        ApiException.SUCCESS_RESULT,
                        ExitResultBean(result)
                    )
                )
            }
            requestWithSession.session.manager.reset()
        }, delayMillis = 450)
    }

    companion object {
        private const val TAG = "Exit"
    }
}
