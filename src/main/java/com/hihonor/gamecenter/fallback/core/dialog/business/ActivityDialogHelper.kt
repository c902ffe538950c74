/*
 * Filters server-supplied union activities against per-activity display records and queues a
 * dialog for each one that passes. A config response from the session's dialogCallback reaches
 * handleActivitiesConfig. It keeps items of content type 1 or 2 that isActivityOutOfLimit accepts,
 * enqueues a web dialog for type 2 and a native dialog for type 1, then deletes expired records
 * and reports through onNeedShow whether any item passed. isActivityOutOfLimit reads and writes
 * UnionDataStore records through isDayOut and isTimesOut. Every evaluation, including the one
 * inside isShowActivities, can therefore insert a record or raise its show counters.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import config.ResponseCallback
import com.hihonor.gamecenter.fallback.core.bean.ActivitiesConfig
import com.hihonor.gamecenter.fallback.core.bean.GetActivitiesConfigResp
import com.hihonor.gamecenter.fallback.core.bean.UnionActivities
import com.hihonor.gamecenter.fallback.core.bean.UnionActivityInfoEntity
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import app.marketing.CookieSyncHelper
import union.store.UnionDataStore as AnnouncementDao
import kotlin.jvm.internal.Ref
import dialog.FloatDialogListener
import session.Session
import sdk.util.DeviceUtils2 as DeviceUtils
import sdk.util.DateUtils as TimeUtils

class ActivityDialogHelper(
    val mOnFloatDialogListener: FloatDialogListener
) {
    /**
     * Holds the data of the last response given to handleActivitiesConfig, and becomes null when
     * that response or its data is null.
     */
    private var config: ActivitiesConfig? = null

    fun requestActivities(session: Session) {
        fetchActivitiesConfig(session)
    }

    /**
     * The guard passes only when logged in (isPendingClose); otherwise nothing is requested and the
     * listener is not told.
     */
    private fun fetchActivitiesConfig(sess: Session) {
        if (!sess.isPendingClose) {
            SDKLog.e(TAG, "getActivitiesConfig fail  Account hasnot login")
            return
        }

        sess.dialogCallback.request(object : ResponseCallback<GetActivitiesConfigResp> {
            override fun onSuccess(t: GetActivitiesConfigResp) {
                handleActivitiesConfig(t, sess)
            }

            // Errors are logged, reported under the "activity" label and forwarded to the
            // listener's onFail; onNeedShow is not called on this path.
            override fun onError(
                errorCode: Int,
                message: String
            ) {
                SDKLog.e(TAG, "floatingConfig onFail -> code:$errorCode,message:$message")
                sess.reporter.reportApiError(errorCode.toString(), "activity", message)
                mOnFloatDialogListener.onFail(errorCode, message)
            }
        })
    }


    /**
     * isLast tells the builder whether this is the final dialog of the current batch.
     */
    private fun showUnionDialog(
        sess: Session,
        activityInfo: UnionActivities,
        isLast: Boolean
    ) {
        ActivitiesWebDialog.ActivitiesWebDialogBuilder(
            sess, isLast, activityInfo, mOnFloatDialogListener
        ).enqueue(sess)
    }

    fun handleActivitiesConfig(resp: GetActivitiesConfigResp?, session: Session) {
        config = resp?.data
        val filteredActivities: ArrayList<UnionActivities> = arrayListOf()
        // When dialogs are disallowed, nothing is enqueued and the listener is not told, though
        // config has already been overwritten.
        if (session.manager.isAllowDialog()) {
            if (!config?.unionActivities.isNullOrEmpty()) {
                var hasH5Activity = false
                // Items whose contentType is neither 1 nor 2 are dropped, but isActivityOutOfLimit
                // has already run for them and may have written their record.
                config?.unionActivities!!.forEach { activityInfo ->
                    val shieldLogic = activityInfo.shieldLogic
                    if (isActivityOutOfLimit(shieldLogic, activityInfo, session)) {
                        when (activityInfo.contentType) {
                            CONTENT_TYPE_ACTIVITY -> {
                                filteredActivities.add(activityInfo)
                            }

                            CONTENT_TYPE_H5 -> {
                                hasH5Activity = true
                                filteredActivities.add(activityInfo)
                            }
                        }
                    }
                }
                // Default cookies are set only when no H5 item passed, for example when every
                // accepted item has content type 1.
                if (!hasH5Activity) {
                    CookieSyncHelper.setDefaultCookies()
                }
                SDKLog.d(TAG, "mConfig.size" + filteredActivities.size)
                // Dialogs are enqueued before expired records are deleted. An empty or null list
                // skips both steps and reaches onNeedShow(false).
                dispatchActivities(filteredActivities, session)
                deleteOutOfDateRecords()
            }
            mOnFloatDialogListener.onNeedShow(filteredActivities.size > 0)
        }
    }


    /**
     * Repeats the filter of handleActivitiesConfig without enqueuing dialogs, setting cookies or
     * deleting records. It writes the outcome into the flag owned by isShowActivities.
     */
    private inner class ShowActivitiesCallback(
        private val resultFlag: Ref.BooleanRef,
        private val sess: Session
    ) : ResponseCallback<GetActivitiesConfigResp> {
        override fun onSuccess(t: GetActivitiesConfigResp) {
            val filteredActivities: ArrayList<UnionActivities> = arrayListOf()
            val data = t.data
            if (data?.unionActivities?.isNotEmpty() == true) {
                data.unionActivities?.forEach { activityInfo ->
                    val shieldLogic = activityInfo.shieldLogic
                    if (isActivityOutOfLimit(shieldLogic, activityInfo, sess)) {
                        when (activityInfo.contentType) {
                            CONTENT_TYPE_H5, CONTENT_TYPE_ACTIVITY -> {
                                filteredActivities.add(activityInfo)
                            }
                        }
                    }
                }
            }
            SDKLog.d(TAG, "isShowActivities onSuccess mConfig.size" + filteredActivities.size)
            resultFlag.element = filteredActivities.size > 0
        }

        override fun onError(errorCode: Int, message: String) {
            SDKLog.e(TAG, "isShowActivities onFail -> code:$errorCode,message:$message")
            resultFlag.element = false
        }
    }

    /**
     * Returns only what the callback has written into resultFlag by the time request returns. The
     * flag starts false, so disallowed dialogs, exceptions, or a callback that runs later all give
     * false.
     */
    fun isShowActivities(session: Session): Boolean {
        val resultFlag = Ref.BooleanRef()
        runCatching {
            val allowDialog = session.manager.isAllowDialog()
            SDKLog.d(TAG, "isShowActivities isAllowDialog ->$allowDialog")
            if (allowDialog) {
                session.dialogCallback.request(
                    ShowActivitiesCallback(resultFlag, session)
                )
            }
        }.onFailure {
            SDKLog.e(TAG, "isShowActivities fail " + it.message)
        }
        return resultFlag.element
    }

    /**
     * isLast follows position in the filtered list: with three items, only index 2 gets true.
     */
    private fun dispatchActivities(list: ArrayList<UnionActivities>, sess: Session) {
        for (i in 0 until list.size) {
            val isLast = i == list.size - 1
            when (list[i].contentType) {
                CONTENT_TYPE_H5 -> showUnionDialog(sess, list[i], isLast)
                CONTENT_TYPE_ACTIVITY -> showActivityDialog(sess, list[i], isLast)
            }
        }
    }

    private fun showActivityDialog(
        sess: Session,
        activityInfo: UnionActivities,
        isLast: Boolean
    ) {
        // customButton 0 and 1 build the same dialog. Any other value enqueues nothing, while the
        // item still counts in the filtered list.
        if (activityInfo.customButton == 0) {
            UnionActivityDialog.Builder(
                sess, isLast, activityInfo, mOnFloatDialogListener
            ).enqueue(sess)
        } else if (activityInfo.customButton == 1) {
            UnionActivityDialog.Builder(
                sess, isLast, activityInfo, mOnFloatDialogListener
            ).enqueue(sess)
        }
    }

    /**
     * The cut-off is the current time in whole seconds, e.g. 5_123 ms becomes 5.
     */
    private fun deleteOutOfDateRecords() {
        AnnouncementDao().deleteExpiredActivities(System.currentTimeMillis() / 1000)
        SDKLog.d(TAG, "deleteOutOfDate")
    }

    /**
     * Returns true when the item may be shown. A record keyed by id, session title, package name
     * and country code must pass both the day and times checks. A missing record is inserted as a
     * first showing and accepted.
     */
    private fun isActivityOutOfLimit(
        shieldLogic: Int, activityInfo: UnionActivities,
        sess: Session,
    ): Boolean {
        val id = activityInfo.id
        if (!id.isNullOrEmpty()) {
            try {
                val dao = AnnouncementDao()
                val dbInfo: ArrayList<UnionActivityInfoEntity> =
                    dao.queryActivities(
                        id.toString(), sess.title, sess.packageName, DeviceUtils.fetchIssueCountryCode()
                    ) ?: arrayListOf()
                if (dbInfo.isNotEmpty()) {
                    // Both checks run before they are combined, so isTimesOut can raise counters
                    // even when isDayOut is false. A null lastCheckDay throws here and falls
                    // through to true.
                    val isDayOut = isDayOut(
                        dbInfo[0],
                        dbInfo[0].lastCheckDay!!.toLong(),
                        activityInfo.shieldLogic
                    )
                    val isTimesOut =
                        isTimesOut(dao, dbInfo[0], activityInfo)
                    SDKLog.d(TAG, "dayOut=$isDayOut timesOut=$isTimesOut")
                    return isDayOut && !isTimesOut
                } else {
                    // Counters start at 1 because this call counts as a showing, and lastCheckDay
                    // "0" makes the next isDayOut return true.
                    val dbBean = UnionActivityInfoEntity()
                    dbBean.id = activityInfo.id.toString()
                    dbBean.countryCode = DeviceUtils.fetchIssueCountryCode()
                    dbBean.gamePackageName = sess.packageName
                    dbBean.openId = sess.title
                    dbBean.shieldLogic = shieldLogic
                    dbBean.endTime = activityInfo.endTime ?: 0L
                    dbBean.lastCheckDay = "0"
                    dbBean.totalLimit = activityInfo.totalLimit
                    dbBean.dailyLimit = activityInfo.dailyLimit
                    dbBean.totalTimes = 1
                    dbBean.dailyTimes = 1
                    dbBean.lastShowDay = System.currentTimeMillis().toString()
                    dao.addActivity(dbBean)
                }
            } catch (ignored: Exception) {
            }
        }
        // Reached for an empty id, a newly inserted record, or any exception during lookup or
        // update.
        return true
    }

    /**
     * True when no check is recorded (empty or "0"), when shieldLogic is below 1, or when at least
     * shieldLogic days have passed. For example, shieldLogic 3 with 2 days elapsed gives false.
     */
    private fun isDayOut(
        dbBean: UnionActivityInfoEntity,
        lastCheckedTime: Long, shieldLogic: Int
    ): Boolean {
        if (dbBean.lastCheckDay.isNullOrEmpty() || dbBean.lastCheckDay!!.toLong() == 0L) {
            return true
        }
        if (shieldLogic < 1) {
            return true
        }
        return TimeUtils.getDaysSince(lastCheckedTime) >= shieldLogic
    }

    private fun isTimesOut(
        dao: AnnouncementDao,
        dbBean: UnionActivityInfoEntity, activityInfo: UnionActivities
    ): Boolean {
        if (activityInfo.id.isNullOrEmpty()) return true
        // A 0 limit on either side means the item is never timed out and its record is not
        // updated.
        if (activityInfo.totalLimit == 0 || activityInfo.dailyLimit == 0) return false
        // -1 means no limit on that dimension
        if (activityInfo.totalLimit == -1 && activityInfo.dailyLimit == -1) return false
        // A single -1 becomes Int.MAX_VALUE on the in-memory activityInfo, so that side never
        // limits.
        if (activityInfo.totalLimit == -1 && activityInfo.dailyLimit > 0) {
            activityInfo.totalLimit = Int.MAX_VALUE
        }
        if (activityInfo.dailyLimit == -1 && activityInfo.totalLimit > 0) {
            activityInfo.dailyLimit = Int.MAX_VALUE
        }
        try {
            return if (activityInfo.totalLimit > 0 && activityInfo.dailyLimit > 0) {
                val dayNum = TimeUtils.getDaysSince(dbBean.lastShowDay!!.toLong())
                // On the same day both limits apply. For example, dailyLimit 2, totalLimit 5,
                // dailyTimes 2 and totalTimes 3 give true.
                if (dayNum == 0) {
                    if (dbBean.dailyTimes >= activityInfo.dailyLimit
                        || dbBean.totalTimes >= activityInfo.totalLimit
                    ) {
                        true
                    } else {
                        dbBean.totalTimes += 1
                        dbBean.dailyTimes += 1
                        dbBean.lastShowDay = System.currentTimeMillis().toString()
                        dao.updateActivity(dbBean)
                        false
                    }
                } else {
                    // A later day checks only the total and restarts the daily count. From
                    // totalTimes 3 this gives totalTimes 4, dailyTimes 1 and false.
                    if (dbBean.totalTimes >= activityInfo.totalLimit) {
                        true
                    } else {
                        dbBean.apply {
                            totalTimes += 1
                            dailyTimes = 1
                            lastShowDay = System.currentTimeMillis().toString()
                        }
                        dao.updateActivity(dbBean)
                        false
                    }
                }
            } else {
                // Remaining negative combinations, such as totalLimit -1 with dailyLimit -2, count
                // as timed out.
                true
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "queryIsTimesOut:$e")
        }
        // Exceptions, e.g. a null lastShowDay, are logged and treated as not timed out.
        return false
    }

    companion object {
        const val TAG = "ADialogHelper"
        /**
         * Type 1 routes to the native dialog; type 2 routes to the web dialog and affects cookie
         * handling.
         */
        const val CONTENT_TYPE_ACTIVITY = 1
        const val CONTENT_TYPE_H5 = 2
    }
}
