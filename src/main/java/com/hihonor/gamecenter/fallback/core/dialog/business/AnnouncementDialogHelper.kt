/*
 * Fetches an announcement config through the session's dialog callback, filters the announcements,
 * and queues one dialog task for each announcement it keeps. On success, requestConfig hands the
 * response to showAnnouncements, which keeps items that pass the shield check and have content
 * type 3 or 4. It builds their tasks in showDialogs, prunes expired store records, and then tells
 * the listener whether anything will show. Shield state lives in a local store keyed by
 * announcement id, package name and country code. The first sighting of an announcement saves a
 * record with lastCheckDay "0", and later sightings compare lastCheckDay against shieldLogic days.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import config.ResponseCallback
import com.hihonor.gamecenter.fallback.core.bean.AnnouncementsConfig
import com.hihonor.gamecenter.fallback.core.bean.GetAnnouncementConfigResp
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncements
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import union.store.UnionDataStore as AnnouncementDao
import session.Session
import dialog.FloatDialogListener
import sdk.util.DeviceUtils2 as CommonUtils
import sdk.util.DateUtils as TimeUtils

class AnnouncementDialogHelper(private val floatDialogListener: FloatDialogListener) {

    /**
     * Holds the data of the most recent response and is replaced, possibly with null, on every
     * showAnnouncements call.
     */
    private var config: AnnouncementsConfig? = null

    fun getFloatDialogListener(): FloatDialogListener {
        return this.floatDialogListener
    }

    /**
     * 加载公告列表（对外接口）
     * 内部自动完成：请求网络 -> 解析数据 -> 展示弹窗
     */
    fun loadAnnouncements(session: Session) {
        requestConfig(session)
    }

    /**
     * 请求公告配置
     */
    private fun requestConfig(session: Session) {
        session.dialogCallback.request(object :
            ResponseCallback<GetAnnouncementConfigResp> {
            override fun onSuccess(resp: GetAnnouncementConfigResp) {
                showAnnouncements(resp, session)
            }

            // On error the failure is reported as an API error tagged "announcement" and forwarded
            // to onFail; onNeedShow is not called on this path.
            override fun onError(code: Int, msg: String) {
                session.reporter.reportApiError(code.toString(), "announcement", msg)
                getFloatDialogListener().onFail(code, msg)
            }
        })
    }

    /**
     * 展示公告
     */
    fun showAnnouncements(resp: GetAnnouncementConfigResp?, session: Session) {
        // A null response or null data leaves validDialogs empty, so the listener receives
        // onNeedShow(false).
        config = resp?.data
        val validDialogs = ArrayList<UnionAnnouncements>()
        config?.announcements?.let { announcements ->
            if (announcements.isEmpty()) return@let
            for (announcement in announcements) {
                val shieldLogic = announcement.shieldLogic
                if (!shouldShow(shieldLogic, announcement, session)) {
                    continue
                }
                val contentType = announcement.contentType
                // Only content types 3 and 4 have a dialog builder in showDialogs, so other types
                // are dropped even when they pass the shield check.
                if (contentType == 3 || contentType == 4) {
                    validDialogs.add(announcement)
                }
            }
            showDialogs(validDialogs, session)
            // 删除过期数据
            deleteOutOfDate()
        }
        // This runs after the tasks have been enqueued and reports true whenever at least one
        // announcement was kept.
        if (validDialogs.size <= 0) {
            floatDialogListener.onNeedShow(false)
            return
        }
        floatDialogListener.onNeedShow(true)
    }

    /**
     * 依次展示弹窗
     */
    private fun showDialogs(dialogs: ArrayList<UnionAnnouncements>, session: Session) {
        val tasks: MutableList<DialogTask<*>> = ArrayList()

        for (index in dialogs.indices) {
            // Only the final task is told to dismiss the float dialog; for example, with three
            // kept items, indices 0 and 1 get false and index 2 gets true.
            val isLast = index == dialogs.size - 1
            val contentType = dialogs[index].contentType
            SDKLog.i(
                TAG, "index:" + index + ",is last:" + isLast + ",content type:" + contentType
            )
            val dialog = dialogs[index]
            when (contentType) {
                3 -> {
                    tasks.add(
                        AnnouncementDialog2.Builder(
                            session = session,
                            dismissFloatDialog = isLast,
                            unionAnnouncements = dialog,
                            floatDialogListener = floatDialogListener
                        )
                    )
                }

                4 -> {
                    tasks.add(
                        AnnouncementDialog.Builder(
                            session = session,
                            autoDismiss = isLast,
                            announcement = dialog,
                            dismissListener = floatDialogListener
                        )
                    )
                }
            }
        }
        // All tasks are built first and then enqueued in list order, so queue order follows the
        // server order of the kept announcements.
        for (task in tasks) {
            task.enqueue(session)
        }
    }

    /**
     * 删除过期公告记录
     */
    private fun deleteOutOfDate() {
        val announcementDao = AnnouncementDao()
        // The current time in seconds is the expiry cutoff; for example, 1,700,000,000,123 ms
        // becomes 1,700,000,000.
        val now = System.currentTimeMillis() / 1000
        announcementDao.deleteExpiredAnnouncements(now)
        SDKLog.d(TAG, "deleteOutOfDate")
    }

    /**
     * 检查公告是否需要显示
     */
    private fun shouldShow(
        shieldLogic: Int,
        announcement: UnionAnnouncements,
        session: Session
    ): Boolean {
        // A shieldLogic below 1, a null id or an id of 0 means no shielding, so the announcement
        // shows.
        if (shieldLogic < 1) return true
        val id: Long = announcement.id ?: return true
        if (id == 0L) return true
        return try {
            val announcementDao = AnnouncementDao()
            val announcements: List<UnionAnnouncementInfoEntity>? =
                announcementDao.queryAnnouncements(
                    id.toString(),
                    session.packageName,
                    CommonUtils.fetchIssueCountryCode()
                )
            // With no stored record for this id, package and country, a record is saved and the
            // announcement shows this time.
            if (announcements.isNullOrEmpty()) {
                saveShieldRecord(announcementDao, shieldLogic, announcement, session)
                return true
            }
            val assets = announcements[0]
            val lastCheckDay = assets.lastCheckDay
            // A lastCheckDay that is empty or "0", which is the value saveShieldRecord writes,
            // lets the announcement show.
            if (lastCheckDay.isNullOrEmpty() || lastCheckDay.toLong() == 0L) return true
            // Otherwise the announcement shows only after shieldLogic days; for example,
            // shieldLogic 3 with 2 days elapsed returns false.
            isDaysExceeded(lastCheckDay.toLong(), shieldLogic)
        } catch (e: Exception) {
            SDKLog.i(TAG, "queryIsNeedShow------e:$e")
            true
        }
    }

    /**
     * 保存公告屏蔽记录（内部方法）
     */
    private fun saveShieldRecord(
        dao: AnnouncementDao, shieldLogic: Int, data: UnionAnnouncements, session: Session,
    ) {
        val announcementInfoEntity = UnionAnnouncementInfoEntity()
        // The id is stored in string form, matching the id.toString() that shouldShow uses for its
        // query.
        announcementInfoEntity.id = (data.id.toString())
        announcementInfoEntity.countryCode = (CommonUtils.fetchIssueCountryCode())
        announcementInfoEntity.gamePackageName = (session.packageName)
        announcementInfoEntity.shieldLogic = (shieldLogic)
        announcementInfoEntity.endTime = (data.endTime)
        announcementInfoEntity.lastCheckDay = ("0")
        dao.addAnnouncement(announcementInfoEntity)
    }


    /**
     * 检查距上次检查的天数是否达到指定天数
     */
    private fun isDaysExceeded(startDay: Long, days: Int): Boolean {
        val daysDifference = TimeUtils.getDaysSince(startDay)
        // Equality counts as reached, so 3 elapsed days with days = 3 returns true.
        return daysDifference >= days
    }

    companion object {
        private const val TAG = "AnnouncementDialogHelper"
    }
}
