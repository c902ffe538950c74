/*
 * Records each time an activity or announcement is reached by keeping a local row per id, package
 * name and country code, plus session.title for activities. A public call checks the id on the
 * caller's thread, then on the pool queries UnionDataStore and either stamps lastCheckDay on the
 * first match or builds a new entity and adds it.
 */
package union.store

import com.hihonor.gamecenter.fallback.core.bean.UnionActivities
import com.hihonor.gamecenter.fallback.core.bean.UnionActivityInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncements
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DeviceUtils2
import session.Session

/**
 * Stores one local row per activity or announcement. All database work runs inside
 * ThreadPoolHelper.execute, and any exception there is only logged.
 */
class ShieldHandler {

    /**
     * 记录活动触达：ID 为空时跳过；已有记录则更新 lastCheckDay，否则新增一条记录
     */
    fun syncActivity(unionActivity: UnionActivities, session: Session) {
        val activityId = unionActivity.id
        if (activityId.isNullOrEmpty()) {
            return
        }

        // Everything below runs later on the pool, so this method returns before the row is read
        // or written.
        ThreadPoolHelper.execute {
            try {
                val unionDataStore = UnionDataStore()
                // The key matches what insertActivity writes, with session.title stored as openId,
                // so a row added here is found by the next call for the same activity.
                val queryActivities: MutableList<UnionActivityInfoEntity>? =
                    unionDataStore.queryActivities(
                        unionActivity.id.toString(), session.title,
                        session.packageName, DeviceUtils2.fetchIssueCountryCode()
                    )

                if (!queryActivities.isNullOrEmpty()) {
                    // Only the first match is updated; lastCheckDay holds epoch milliseconds as a
                    // decimal string, and the stored counts are written back unchanged.
                    queryActivities[0].lastCheckDay = System.currentTimeMillis().toString()
                    unionDataStore.updateActivity(queryActivities[0])
                } else {
                    insertActivity(unionDataStore, unionActivity, session)
                }
            } catch (e: Exception) {
                // Only the exception's string form is logged at info level, without a stack trace.
                SDKLog.i("BSRDB", "exception:$e")
            }
        }
    }

    /**
     * 插入活动记录，展示次数从 1 开始计
     */
    private fun insertActivity(
        dataStore: UnionDataStore,
        activities: UnionActivities,
        session: Session
    ) {
        val entity = UnionActivityInfoEntity()
        entity.id = activities.id.toString()
        entity.countryCode = DeviceUtils2.fetchIssueCountryCode()
        entity.gamePackageName = session.packageName
        entity.openId = session.title
        entity.shieldLogic = activities.shieldLogic
        // A missing endTime is stored as 0.
        entity.endTime = activities.endTime ?: 0L
        entity.lastCheckDay = System.currentTimeMillis().toString()
        entity.totalLimit = activities.totalLimit
        entity.dailyLimit = activities.dailyLimit
        entity.totalTimes = 1
        entity.dailyTimes = 1
        // Reads the clock again, so lastShowDay may differ slightly from lastCheckDay.
        entity.lastShowDay = System.currentTimeMillis().toString()
        dataStore.addActivity(entity)
    }

    /**
     * 记录公告触达：ID 为空或为 0 时跳过；已有记录则更新 lastCheckDay，否则新增一条记录
     */
    fun syncAnnouncement(
        shieldLogic: Int,
        announcement: UnionAnnouncements,
        session: Session
    ) {
        if (announcement.id == null || announcement.id == 0L) {
            return
        }

        ThreadPoolHelper.execute {
            try {
                val unionDataStore = UnionDataStore()
                // The query passes no openId and insertAnnouncement sets none, so one row is
                // shared across session.title values for the same package and country.
                val queryAnnouncements: List<UnionAnnouncementInfoEntity>? =
                    unionDataStore.queryAnnouncements(
                        announcement.id.toString(),
                        session.packageName,
                        DeviceUtils2.fetchIssueCountryCode()
                    )

                if (!queryAnnouncements.isNullOrEmpty()) {
                    // Same pattern as activities: only the first match gets a new lastCheckDay.
                    queryAnnouncements[0].lastCheckDay = System.currentTimeMillis().toString()
                    unionDataStore.updateAnnouncement(queryAnnouncements[0])
                } else {
                    insertAnnouncement(unionDataStore, shieldLogic, announcement, session)
                }

            } catch (e: Exception) {
                // Exceptions here are logged the same way as in syncActivity.
                SDKLog.i("BSRDB", "exception:$e")
            }
        }

    }

    /**
     * 新增一条公告记录，没有额外判断
     */
    private fun insertAnnouncement(
        dataStore: UnionDataStore,
        shieldLogic: Int,
        announcements: UnionAnnouncements,
        session: Session
    ) {

        val unionAnnouncementInfoEntity = UnionAnnouncementInfoEntity()
        unionAnnouncementInfoEntity.id = announcements.id.toString()
        unionAnnouncementInfoEntity.countryCode = DeviceUtils2.fetchIssueCountryCode()
        unionAnnouncementInfoEntity.gamePackageName = session.packageName
        unionAnnouncementInfoEntity.shieldLogic = shieldLogic
        // Copied as given, without the 0 default used for activity endTime.
        unionAnnouncementInfoEntity.endTime = announcements.endTime
        unionAnnouncementInfoEntity.lastCheckDay = System.currentTimeMillis().toString()
        dataStore.addAnnouncement(unionAnnouncementInfoEntity)
    }

    companion object
}
