/*
 * Stores and reads announcement, activity, exit-reminder and exit-dialog config rows in local
 * SQLite tables reached through DatabaseManager. Each method that touches the database gets the
 * DatabaseManager instance, opens a readable or writable database, runs one query or statement and
 * then calls the matching close. Errors are caught and logged through SDKLog, and the method then
 * returns an empty list, null (or a row already read), false, or nothing. Announcement and
 * activity writes are wrapped in ThreadPoolHelper.execute, while reads and all exit-reminder and
 * exit-config work run on the caller's thread. Rows are keyed by gamePackageName plus openId, with
 * countryCode also used for announcements and activities, and syncExitConfigs chains the private
 * config helpers to bring the stored configs in line with a remote list.
 */
package union.store

import android.content.ContentValues
import android.database.Cursor

import com.hihonor.gamecenter.fallback.core.bean.UnionActivityInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionExitConfigInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionExitReminderEntity
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

import sdk.util.DateUtils

/**
 * Its only state is the log tag, so instances behave the same and all data lives behind
 * DatabaseManager.getInstance().
 */
class UnionDataStore {

    /**
     * Tag for the logs written in the catch blocks; the progress logs in syncExitConfigs use the
     * separate tag "Exit".
     */
    private val tag = "DBHelper"

    /**
     * The insert runs inside ThreadPoolHelper.execute and this returns Unit, so the caller cannot
     * learn whether the row was written. Whether a later queryAnnouncements call sees the row
     * depends on when ThreadPoolHelper runs the block.
     */
    fun addAnnouncement(unionAnnouncement: UnionAnnouncementInfoEntity) {
        ThreadPoolHelper.execute { insertAnnouncement(unionAnnouncement) }
    }

    /**
     * Same hand-off as addAnnouncement. The update matches on id, gamePackageName and countryCode,
     * so changing any of those fields on the entity points at a different row instead of renaming
     * this one.
     */
    fun updateAnnouncement(unionAnnouncement: UnionAnnouncementInfoEntity) {
        ThreadPoolHelper.execute { updateAnnouncementRow(unionAnnouncement) }
    }

    /**
     * Runs on the caller's thread and returns every announcement row that matches all three keys,
     * in no requested order. Any exception gives an empty list, so an empty result can mean either
     * no rows or a failed read.
     */
    fun queryAnnouncements(
        id: String,
        gamePackageName: String,
        countryCode: String
    ): ArrayList<UnionAnnouncementInfoEntity> {
        try {
            val arrayList = ArrayList<UnionAnnouncementInfoEntity>()
            val databaseManager = DatabaseManager.getInstance()
            // The null column list selects every column, which is why the loop reads values by
            // position and not by name.
            val cursor = databaseManager.openReadable().query(
                "UnionAnnouncementInfo",
                null,
                "id=? AND gamePackageName=? AND countryCode=?",
                arrayOf(id, gamePackageName, countryCode),
                null,
                null,
                null
            )
            while (cursor.moveToNext()) {
                val unionAnnouncement = UnionAnnouncementInfoEntity()
                // Columns are read by position 1 to 6 and column 0 is never read. This mapping
                // depends on the table's column order, unlike insertAnnouncement, which writes
                // values by column name.
                unionAnnouncement.id = cursor.getString(1)
                unionAnnouncement.shieldLogic = cursor.getInt(2)
                unionAnnouncement.lastCheckDay = cursor.getString(3)
                unionAnnouncement.gamePackageName = cursor.getString(4)
                unionAnnouncement.countryCode = cursor.getString(5)
                unionAnnouncement.endTime = cursor.getLong(6)
                arrayList.add(unionAnnouncement)
            }
            cursor.close()
            databaseManager.closeReadable()
            return arrayList
        } catch (e: Exception) {
            // Logged at info level, while the exit-reminder and exit-config methods log their
            // failures with SDKLog.e.
            SDKLog.i(tag, "queryAnnouncement------e:$e")
            return ArrayList()
        }
    }

    /**
     * Writes the six announcement fields by column name. A thrown exception is only logged, and
     * the row id returned by insert is not used.
     */
    private fun insertAnnouncement(unionAnnouncement: UnionAnnouncementInfoEntity) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val openWritable = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("id", unionAnnouncement.id)
            contentValues.put("countryCode", unionAnnouncement.countryCode)
            contentValues.put("gamePackageName", unionAnnouncement.gamePackageName)
            contentValues.put("endTime", unionAnnouncement.endTime)
            contentValues.put("shieldLogic", unionAnnouncement.shieldLogic)
            contentValues.put("lastCheckDay", unionAnnouncement.lastCheckDay)
            openWritable.insert("UnionAnnouncementInfo", null, contentValues)
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.i(tag, "addAnnouncement------e:$e")
        }
    }

    /**
     * Overwrites every stored field of the rows that match id, gamePackageName and countryCode. If
     * no row matches, zero rows change and nothing is inserted, so the row has to be added first
     * through addAnnouncement.
     */
    private fun updateAnnouncementRow(unionAnnouncement: UnionAnnouncementInfoEntity) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val openWritable = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("id", unionAnnouncement.id)
            contentValues.put("countryCode", unionAnnouncement.countryCode)
            contentValues.put("gamePackageName", unionAnnouncement.gamePackageName)
            contentValues.put("endTime", unionAnnouncement.endTime)
            contentValues.put("shieldLogic", unionAnnouncement.shieldLogic)
            contentValues.put("lastCheckDay", unionAnnouncement.lastCheckDay)
            openWritable.update(
                "UnionAnnouncementInfo",
                contentValues,
                "id=? AND gamePackageName=? AND countryCode=?",
                arrayOf(unionAnnouncement.id, unionAnnouncement.gamePackageName, unionAnnouncement.countryCode)
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.i(tag, "updateAnnouncement------e:$e")
        }
    }

    /**
     * Activity counterpart of addAnnouncement. The insert is handed to ThreadPoolHelper.execute
     * and no result comes back to the caller.
     */
    fun addActivity(unionActivity: UnionActivityInfoEntity) {
        ThreadPoolHelper.execute { insertActivity(unionActivity) }
    }

    /**
     * Stores the key fields together with the limits and counters totalLimit, dailyLimit,
     * totalTimes, dailyTimes and lastShowDay. Because openId is part of the row, these counters
     * are kept per user.
     */
    private fun insertActivity(unionActivity: UnionActivityInfoEntity) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val openWritable = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("id", unionActivity.id)
            contentValues.put("shieldLogic", unionActivity.shieldLogic)
            contentValues.put("lastCheckDay", unionActivity.lastCheckDay)
            contentValues.put("gamePackageName", unionActivity.gamePackageName)
            contentValues.put("openId", unionActivity.openId)
            contentValues.put("countryCode", unionActivity.countryCode)
            contentValues.put("totalLimit", unionActivity.totalLimit)
            contentValues.put("dailyLimit", unionActivity.dailyLimit)
            contentValues.put("endTime", unionActivity.endTime)
            contentValues.put("lastShowDay", unionActivity.lastShowDay)
            contentValues.put("totalTimes", unionActivity.totalTimes)
            contentValues.put("dailyTimes", unionActivity.dailyTimes)
            openWritable.insert("UnionActivities", null, contentValues)
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.i(tag, "addUnionActivity------e:$e")
        }
    }

    /**
     * The delete runs inside ThreadPoolHelper.execute. currentTimeInMillis is compared directly
     * with the stored endTime, so both must use the same unit.
     */
    fun deleteExpiredAnnouncements(currentTimeInMillis: Long) {
        ThreadPoolHelper.execute { deleteExpiredAnnouncementRow(currentTimeInMillis) }
    }

    // Rows with endTime 0 never expire
    private fun deleteExpiredAnnouncementRow(currentTimeInMillis: Long) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            // Example: with currentTimeInMillis 1000, a row with endTime 500 is removed, while
            // rows with endTime 0 or endTime 2000 stay.
            databaseManager.openWritable().delete(
                "UnionAnnouncementInfo",
                "endTime<? AND endTime>0",
                arrayOf(currentTimeInMillis.toString())
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.i(tag, "deleteAnnouncement------e:$e")
        }
    }

    /**
     * Wrapper like addActivity: the row update is queued through ThreadPoolHelper.execute and
     * nothing is reported back.
     */
    fun updateActivity(unionActivity: UnionActivityInfoEntity) {
        ThreadPoolHelper.execute { updateActivityRow(unionActivity) }
    }

    /**
     * Matches on four keys (id, openId, gamePackageName, countryCode) and rewrites all twelve
     * columns, the keys included. Counters such as dailyTimes are stored exactly as the entity
     * holds them, so any increment has to happen on the entity before this call.
     */
    private fun updateActivityRow(unionActivity: UnionActivityInfoEntity) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val openWritable = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("id", unionActivity.id)
            contentValues.put("shieldLogic", unionActivity.shieldLogic)
            contentValues.put("lastCheckDay", unionActivity.lastCheckDay)
            contentValues.put("gamePackageName", unionActivity.gamePackageName)
            contentValues.put("openId", unionActivity.openId)
            contentValues.put("countryCode", unionActivity.countryCode)
            contentValues.put("totalLimit", unionActivity.totalLimit)
            contentValues.put("dailyLimit", unionActivity.dailyLimit)
            contentValues.put("endTime", unionActivity.endTime)
            contentValues.put("lastShowDay", unionActivity.lastShowDay)
            contentValues.put("totalTimes", unionActivity.totalTimes)
            contentValues.put("dailyTimes", unionActivity.dailyTimes)
            openWritable.update(
                "UnionActivities", contentValues,
                "id=? AND openId=? AND gamePackageName=? AND countryCode=?",
                arrayOf(
                    unionActivity.id,
                    unionActivity.openId,
                    unionActivity.gamePackageName,
                    unionActivity.countryCode
                )
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.i(tag, "updateActivity------e:$e")
        }
    }

    /**
     * Queues deleteExpiredActivityRow through ThreadPoolHelper.execute and returns at once without
     * a result.
     */
    fun deleteExpiredActivities(currentTimeInMillis: Long) {
        ThreadPoolHelper.execute { deleteExpiredActivityRow(currentTimeInMillis) }
    }

    // Rows with endTime 0 never expire
    private fun deleteExpiredActivityRow(currentTimeInMillis: Long) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            // Uses the same cutoff as deleteExpiredAnnouncementRow on the UnionActivities table:
            // only positive endTime values below the given time are removed.
            databaseManager.openWritable().delete(
                "UnionActivities",
                "endTime<? AND endTime>0",
                arrayOf(currentTimeInMillis.toString())
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.i(tag, "deleteActivity------e:$e")
        }
    }

    /**
     * Reads, on the caller's thread, every activity row for one activity id, user, game and
     * country. On failure it logs and returns an empty list.
     */
    fun queryActivities(
        id: String,
        openId: String,
        gamePackageName: String,
        countryCode: String
    ): ArrayList<UnionActivityInfoEntity> {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val readableDatabase = databaseManager.openReadable()
            val arrayList = ArrayList<UnionActivityInfoEntity>()
            val query = readableDatabase.query(
                "UnionActivities",
                null,
                "id=? AND openId=? AND gamePackageName=? AND countryCode=?",
                arrayOf(id, openId, gamePackageName, countryCode),
                null,
                null,
                null
            )
            while (query.moveToNext()) {
                val unionActivity = UnionActivityInfoEntity()
                // Positional reads of columns 1 to 12, with column 0 skipped. This order must
                // match the UnionActivities schema, while insertActivity and updateActivityRow
                // write by column name.
                unionActivity.id = query.getString(1)
                unionActivity.shieldLogic = query.getInt(2)
                unionActivity.lastCheckDay = query.getString(3)
                unionActivity.gamePackageName = query.getString(4)
                unionActivity.openId = query.getString(5)
                unionActivity.countryCode = query.getString(6)
                unionActivity.totalLimit = query.getInt(7)
                unionActivity.dailyLimit = query.getInt(8)
                unionActivity.endTime = query.getLong(9)
                unionActivity.lastShowDay = query.getString(10)
                unionActivity.totalTimes = query.getInt(11)
                unionActivity.dailyTimes = query.getInt(12)
                arrayList.add(unionActivity)
            }
            query.close()
            databaseManager.closeReadable()
            return arrayList
        } catch (e: Exception) {
            SDKLog.i(tag, "queryActivity------e:$e")
            return ArrayList()
        }
    }

    /**
     * Removes the reminder row for this game and user. The returned true only means no exception
     * was thrown, so it is also returned when no row matched.
     */
    fun deleteExitReminder(gamePackageName: String, openId: String): Boolean {
        try {
            val databaseManager = DatabaseManager.getInstance()
            databaseManager.openWritable().delete(
                "UnionExitReminder",
                "gamePackageName=? AND openId=?",
                arrayOf(gamePackageName, openId)
            )
            databaseManager.closeWritable()
            return true
        } catch (e: Exception) {
            SDKLog.e(tag, "deleteExitReminder failed:$e")
            return false
        }
    }

    /**
     * Acts as an upsert: queryExitReminder decides between insert and update. A null from the
     * query, whether because no row exists or because the read failed before any row was read,
     * leads to the insert path.
     */
    fun saveExitReminder(isCheckBoxChecked: Boolean, exitDialogLastShowTime: Long, gamePackageName: String, openId: String) {
        val exitReminder = queryExitReminder(gamePackageName, openId)
        if (exitReminder == null) {
            val unionExitReminderEntity = UnionExitReminderEntity()
            unionExitReminderEntity.openId = openId
            unionExitReminderEntity.gamePackageName = gamePackageName
            unionExitReminderEntity.isCheckBoxChecked = isCheckBoxChecked
            unionExitReminderEntity.exitDialogLastShowTime = exitDialogLastShowTime
            // The Boolean returned by insertExitReminder is ignored here.
            insertExitReminder(unionExitReminderEntity)
        } else {
            // This path writes isCheckBoxChecked and exitDialogLastShowTime to the stored row
            // for this pair.
            updateExitReminder(isCheckBoxChecked, exitDialogLastShowTime, gamePackageName, openId)
        }
    }

    /**
     * Returns the first row for the pair, since the limit is "1", or null when there is none.
     * Columns 1 to 4 hold gamePackageName, openId, the checkbox flag as an integer, and the last
     * show time.
     */
    fun queryExitReminder(gamePackageName: String, openId: String): UnionExitReminderEntity? {
        var cursor: Cursor? = null
        // A fully read reminder is still returned if closing the database fails
        var found: UnionExitReminderEntity? = null
        try {
            var result: UnionExitReminderEntity? = null
            val databaseManager = DatabaseManager.getInstance()
            val readableDatabase = databaseManager.openReadable()
            cursor = readableDatabase.query(
                "UnionExitReminder",
                null,
                "gamePackageName=? AND openId=?",
                arrayOf(gamePackageName, openId),
                null,
                null,
                null,
                "1"
            )
            // The count check covers the empty case, and moveToNext then moves onto the single
            // row.
            if (cursor.count > 0 && cursor.moveToNext()) {
                result = UnionExitReminderEntity()
                result.gamePackageName = cursor.getString(1)
                result.openId = cursor.getString(2)
                // The flag is stored by boolToInt as 0 or 1, and intToBool treats only 1 as true.
                result.isCheckBoxChecked = intToBool(cursor.getInt(3))
                result.exitDialogLastShowTime = cursor.getLong(4)
                found = result
            }
            databaseManager.closeReadable()
            return result
        } catch (e: Exception) {
            SDKLog.e(tag, "getExitReminder failed:$e")
            return found
        } finally {
            // Closing the cursor in finally releases it on both the return path and the catch
            // path.
            cursor?.close()
        }
    }

    /**
     * Sets both changing fields for an existing pair using raw SQL. execSQL returns no
     * affected-row count, so when no row exists nothing changes and nothing reports it.
     */
    fun updateExitReminder(
        isCheckBoxChecked: Boolean,
        exitDialogLastShowTime: Long,
        gamePackageName: String,
        openId: String
    ) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            // exitDialogLastShowTime is a value being written, not a match condition.
            sqLiteDatabase.execSQL(
                "UPDATE UnionExitReminder SET isCheckBoxChecked=?, exitDialogLastShowTime=? WHERE gamePackageName=? AND openId=?",
                arrayOf(
                    boolToInt(isCheckBoxChecked),
                    exitDialogLastShowTime,
                    gamePackageName,
                    openId
                )
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.e(tag, "updateExitReminder failed:$e")
        }
    }

    /**
     * Returns true whenever no exception was thrown. The row id returned by insert is not checked.
     */
    private fun insertExitReminder(unionExitReminderEntity: UnionExitReminderEntity): Boolean {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("gamePackageName", unionExitReminderEntity.gamePackageName)
            contentValues.put("openId", unionExitReminderEntity.openId)
            // true is stored as 1 and false as 0, which matches intToBool on the read side.
            contentValues.put("isCheckBoxChecked", boolToInt(unionExitReminderEntity.isCheckBoxChecked))
            contentValues.put("exitDialogLastShowTime", unionExitReminderEntity.exitDialogLastShowTime)
            sqLiteDatabase.insert("UnionExitReminder", null, contentValues)
            databaseManager.closeWritable()
            return true
        } catch (e: Exception) {
            SDKLog.e(tag, "insertExitReminder failed:$e")
            return false
        }
    }

    /**
     * Encodes a Boolean for the integer column isCheckBoxChecked: true becomes 1 and false becomes
     * 0.
     */
    private fun boolToInt(bool: Boolean): Int {
        return if (bool) {
            1
        } else 0
    }

    /**
     * Only 1 maps to true, so stored values such as 0, 2 or -1 all read back as false.
     */
    private fun intToBool(int: Int): Boolean {
        return int == 1
    }

    /**
     * Removes every config row for this game and user. The returned true only means no exception
     * occurred.
     */
    fun deleteExitConfigs(gamePackageName: String, openId: String): Boolean {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            sqLiteDatabase.delete(
                "UnionExitConfigInfo",
                "gamePackageName=? AND openId=?",
                arrayOf(gamePackageName, openId)
            )
            databaseManager.closeWritable()
            return true
        } catch (e: Exception) {
            SDKLog.e(tag, "deleteExitConfigs failed:$e")
            return false
        }
    }

    // Returns the lowest-index config that still has exposures left
    fun queryCurrentExitConfig(gamePackageName: String, openId: String): UnionExitConfigInfoEntity? {
        var cursor: Cursor? = null
        // A fully read config is still returned if closing the database fails
        var found: UnionExitConfigInfoEntity? = null
        try {
            var result: UnionExitConfigInfoEntity? = null
            val databaseManager = DatabaseManager.getInstance()
            val readableDatabase = databaseManager.openReadable()
            // Skips configs whose remainCount is 0, sorts by configIndex ascending and keeps one
            // row. Example: configs at index 0 (remainCount 0), index 1 (remainCount 2) and index
            // 2 (remainCount 5) yield the index-1 config, and once all rows reach 0 the result is
            // null. A negative remainCount also passes the != 0 test.
            cursor = readableDatabase.query(
                "UnionExitConfigInfo",
                null,
                "gamePackageName=? AND openId=? AND remainCount !=0",
                arrayOf(gamePackageName, openId),
                null,
                null,
                "configIndex ASC",
                "1"
            )
            // Same guard as in queryExitReminder: an empty cursor leaves result as null.
            if (cursor.count > 0 && cursor.moveToNext()) {
                result = UnionExitConfigInfoEntity()
                // Columns 1 to 13 map to the entity in this order. queryConfigById and
                // queryConfigByIdAndVersion repeat the same mapping, so a schema change must
                // update all three.
                result.id = cursor.getString(1)
                result.configIndex = cursor.getInt(2)
                result.backgroundImage = cursor.getString(3)
                result.link = cursor.getString(4)
                result.exposeCount = cursor.getInt(5)
                result.remainCount = cursor.getInt(6)
                result.buttons = cursor.getString(7)
                result.gamePackageName = cursor.getString(8)
                result.openId = cursor.getString(9)
                result.validTime = cursor.getLong(10)
                result.version = cursor.getString(11)
                result.extendData = cursor.getString(12)
                result.jumpType = cursor.getInt(13)
                found = result
            }
            databaseManager.closeReadable()
            return result
        } catch (e: Exception) {
            SDKLog.e(tag, "getCurrentExitConfig failed:$e")
            return found
        } finally {
            cursor?.close()
        }
    }

    /**
     * Replaces only the buttons JSON of one config and leaves the counters, index and version
     * unchanged. syncExitConfigs calls it for configs whose version has not changed.
     */
    private fun updateExitConfigButtons(
        buttonsJson: String,
        exitConfigId: String,
        gamePackageName: String,
        openId: String
    ) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("buttons", buttonsJson)
            val whereClause = "gamePackageName=? AND openId=? AND id=?"
            val whereArgs = arrayOf(gamePackageName, openId, exitConfigId)
            sqLiteDatabase.update("UnionExitConfigInfo", contentValues, whereClause, whereArgs)
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.e(tag, "updateRemainCount failed:$e")
        }
    }

    /**
     * Loads one config by id for the pair. syncExitConfigs uses it to read the stored validTime
     * after the buttons update.
     */
    private fun queryConfigById(exitConfigId: String, gamePackageName: String, openId: String): UnionExitConfigInfoEntity? {
        var cursor: Cursor? = null
        // A fully read config is still returned if closing the database fails
        var found: UnionExitConfigInfoEntity? = null
        try {
            var result: UnionExitConfigInfoEntity? = null
            val databaseManager = DatabaseManager.getInstance()
            val readableDatabase = databaseManager.openReadable()
            cursor = readableDatabase.query(
                "UnionExitConfigInfo",
                null,
                "id=? AND gamePackageName=? AND openId=?",
                arrayOf(exitConfigId, gamePackageName, openId),
                null,
                null,
                null,
                "1"
            )
            if (cursor.count > 0 && cursor.moveToNext()) {
                result = UnionExitConfigInfoEntity()
                result.id = cursor.getString(1)
                result.configIndex = cursor.getInt(2)
                result.backgroundImage = cursor.getString(3)
                result.link = cursor.getString(4)
                result.exposeCount = cursor.getInt(5)
                result.remainCount = cursor.getInt(6)
                result.buttons = cursor.getString(7)
                result.gamePackageName = cursor.getString(8)
                result.openId = cursor.getString(9)
                result.validTime = cursor.getLong(10)
                result.version = cursor.getString(11)
                result.extendData = cursor.getString(12)
                result.jumpType = cursor.getInt(13)
                found = result
            }
            databaseManager.closeReadable()
            return result
        } catch (e: Exception) {
            SDKLog.e(tag, "getConfigById failed:$e")
            return found
        } finally {
            cursor?.close()
        }
    }

    // Finds the stored config with this id whose version differs from the given one
    private fun queryConfigByIdAndVersion(
        exitConfigId: String,
        version: String,
        gamePackageName: String,
        openId: String
    ): UnionExitConfigInfoEntity? {
        var cursor: Cursor? = null
        // A fully read config is still returned if closing the database fails
        var found: UnionExitConfigInfoEntity? = null
        try {
            var result: UnionExitConfigInfoEntity? = null
            val databaseManager = DatabaseManager.getInstance()
            val readableDatabase = databaseManager.openReadable()
            // Because of "version != ?", a row is returned only when its stored version differs
            // from the given one. Null means the id is absent or the version is the same. Example:
            // a stored "2" with a given "3" returns the row, while a given "2" returns null. A
            // stored NULL version never matches, because NULL != x is not true in SQL.
            cursor = readableDatabase.query(
                "UnionExitConfigInfo",
                null,
                "id=? AND version !=? AND gamePackageName=? AND openId=?",
                arrayOf(exitConfigId, version, gamePackageName, openId),
                null,
                null,
                null,
                "1"
            )
            if (cursor.count > 0 && cursor.moveToNext()) {
                result = UnionExitConfigInfoEntity()
                result.id = cursor.getString(1)
                result.configIndex = cursor.getInt(2)
                result.backgroundImage = cursor.getString(3)
                result.link = cursor.getString(4)
                result.exposeCount = cursor.getInt(5)
                result.remainCount = cursor.getInt(6)
                result.buttons = cursor.getString(7)
                result.gamePackageName = cursor.getString(8)
                result.openId = cursor.getString(9)
                result.validTime = cursor.getLong(10)
                result.version = cursor.getString(11)
                result.extendData = cursor.getString(12)
                result.jumpType = cursor.getInt(13)
                found = result
            }
            databaseManager.closeReadable()
            return result
        } catch (e: Exception) {
            SDKLog.e(tag, "getConfigByIdAndVersion failed:$e")
            return found
        } finally {
            cursor?.close()
        }
    }

    /**
     * Writes all thirteen entity fields, including remainCount and validTime exactly as the passed
     * entity carries them.
     */
    private fun insertExitConfig(unionExitConfigInfoEntity: UnionExitConfigInfoEntity): Boolean {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("id", unionExitConfigInfoEntity.id)
            contentValues.put("configIndex", unionExitConfigInfoEntity.configIndex)
            contentValues.put("backgroundImage", unionExitConfigInfoEntity.backgroundImage)
            contentValues.put("link", unionExitConfigInfoEntity.link)
            contentValues.put("exposeCount", unionExitConfigInfoEntity.exposeCount)
            contentValues.put("remainCount", unionExitConfigInfoEntity.remainCount)
            contentValues.put("buttons", unionExitConfigInfoEntity.buttons)
            contentValues.put("gamePackageName", unionExitConfigInfoEntity.gamePackageName)
            contentValues.put("openId", unionExitConfigInfoEntity.openId)
            contentValues.put("validTime", unionExitConfigInfoEntity.validTime)
            contentValues.put("version", unionExitConfigInfoEntity.version)
            contentValues.put("extendData", unionExitConfigInfoEntity.extendData)
            contentValues.put("jumpType", unionExitConfigInfoEntity.jumpType)
            sqLiteDatabase.insert("UnionExitConfigInfo", null, contentValues)
            databaseManager.closeWritable()
            return true
        } catch (e: Exception) {
            SDKLog.e(tag, "insertExitConfig failed:$e")
            return false
        }
    }

    /**
     * Deletes a single config for the pair. It is used for ids missing from the remote list and
     * before reinserting a config whose version changed.
     */
    private fun deleteExitConfigById(
        gamePackageName: String,
        openId: String,
        exitConfigId: String
    ): Boolean {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            sqLiteDatabase.delete(
                "UnionExitConfigInfo",
                "gamePackageName=? AND openId=? AND id=?",
                arrayOf(gamePackageName, openId, exitConfigId)
            )
            databaseManager.closeWritable()
            return true
        } catch (e: Exception) {
            SDKLog.e(tag, "deleteExitConfigById failed:$e")
            return false
        }
    }

    /**
     * Rewrites configIndex for one config. syncExitConfigs calls it for each remote config, so the
     * stored order follows the remote values.
     */
    private fun updateExitConfigIndex(
        configIndex: Int,
        exitConfigId: String,
        gamePackageName: String,
        openId: String
    ) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            sqLiteDatabase.execSQL(
                "UPDATE UnionExitConfigInfo SET configIndex=? WHERE gamePackageName=? AND openId=? AND id=?",
                arrayOf(configIndex, gamePackageName, openId, exitConfigId)
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.e(tag, "updateExitConfigIndex failed:$e")
        }
    }

    /**
     * Collects column 1, the id, of each config row for the pair. On failure it returns the ids
     * gathered up to that point, which may be none.
     */
    private fun queryExitConfigIds(gamePackageName: String, openId: String): List<String> {
        val listOf = ArrayList<String>()
        var cursor: Cursor? = null
        try {
            val databaseManager = DatabaseManager.getInstance()
            val readableDatabase = databaseManager.openReadable()
            cursor = readableDatabase.query(
                "UnionExitConfigInfo",
                null,
                "gamePackageName=? AND openId=?",
                arrayOf(
                    gamePackageName,
                    openId
                ),
                null,
                null,
                null
            )
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val id = cursor.getString(1)
                    listOf.add(id)
                }
            }
            databaseManager.closeReadable()
        } catch (e: Exception) {
            SDKLog.e(tag, "getCurrentExitConfig failed:$e")
        } finally {
            cursor?.close()
        }
        return listOf
    }

    // Restores every config's remaining exposures and stamps it with the given time
    fun resetAllRemainCounts(currentTime: Long, gamePackageName: String, openId: String) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            // Example: a row with exposeCount 3 and remainCount 0 is set back to remainCount 3,
            // and its validTime becomes currentTime. One statement does this for all configs of
            // this game and user.
            sqLiteDatabase.execSQL(
                "UPDATE UnionExitConfigInfo SET validTime=?, remainCount=exposeCount WHERE gamePackageName=? AND openId=?",
                arrayOf(currentTime, gamePackageName, openId)
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.e(tag, "resetRemainCount failed:$e")
        }
    }

    /**
     * Single-config form of resetAllRemainCounts. syncExitConfigs calls it when
     * DateUtils.getDaysBetween returns a nonzero value for the stored validTime.
     */
    private fun resetRemainCountById(exitConfigId: String, currentTime: Long, gamePackageName: String, openId: String) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            sqLiteDatabase.execSQL(
                "UPDATE UnionExitConfigInfo SET validTime=?, remainCount=exposeCount WHERE id=? AND gamePackageName=? AND openId=?",
                arrayOf(currentTime, exitConfigId, gamePackageName, openId)
            )
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.e(tag, "resetRemainCount failed:$e")
        }
    }

    /**
     * Stores the given remaining count for one config exactly as passed. The caller computes the
     * new value; this method does no arithmetic.
     */
    fun updateRemainCount(remainCount: Int, exitConfigId: String, gamePackageName: String, openId: String) {
        try {
            val databaseManager = DatabaseManager.getInstance()
            val sqLiteDatabase = databaseManager.openWritable()
            val contentValues = ContentValues()
            contentValues.put("remainCount", remainCount)
            val whereClause = "gamePackageName=? AND openId=? AND id=?"
            val whereArgs = arrayOf(gamePackageName, openId, exitConfigId)
            sqLiteDatabase.update("UnionExitConfigInfo", contentValues, whereClause, whereArgs)
            databaseManager.closeWritable()
        } catch (e: Exception) {
            SDKLog.e(tag, "updateRemainCount failed:$e")
        }
    }

    // Removes local configs missing from the remote list, replaces those whose version changed,
    // refreshes the rest and adds new ones, then applies the remote ordering
    fun syncExitConfigs(
        remoteExitConfigs: List<UnionExitConfigInfoEntity>,
        gamePackageName: String,
        openId: String,
        currentTime: Long
    ) {
        // The stored ids are captured before any delete or insert, and the later contains checks
        // use this list, not the live table.
        val localExitConfigIds = queryExitConfigIds(gamePackageName, openId) ?: emptyList<String>()
        val remoteExitConfigsIds = mutableListOf<String>()
        for (exitConfig in remoteExitConfigs) {
            remoteExitConfigsIds.add(exitConfig.id)
        }
        // First pass drops stored configs whose id is missing from the remote list. Example: local
        // A, B, C and remote B, C, D removes A.
        for (exitConfigId in localExitConfigIds) {
            if (!remoteExitConfigsIds.contains(exitConfigId)) {
                deleteExitConfigById(gamePackageName, openId, exitConfigId)
                SDKLog.d("Exit", "delete:$exitConfigId")
            }
        }
        // Second pass handles each remote config. A known id with a new version is deleted and
        // inserted again; a known id with the same version keeps its counters but gets new
        // buttons; an unknown id is inserted.
        for (exitConfig in remoteExitConfigs) {
            if (localExitConfigIds.contains(exitConfig.id)) {
                // Non-null only when the stored row's version differs from exitConfig.version.
                val localConfig = queryConfigByIdAndVersion(exitConfig.id, exitConfig.version, exitConfig.gamePackageName, exitConfig.openId)
                if (localConfig != null) {
                    // Delete followed by insert replaces the row as a whole, so local remainCount
                    // and validTime are replaced by the remote entity's values.
                    deleteExitConfigById(localConfig.gamePackageName, localConfig.openId, localConfig.id)
                    insertExitConfig(exitConfig)
                    SDKLog.i("Exit", "version update:${exitConfig.id}")
                } else {
                    // Same version: only the buttons are refreshed, and remainCount and validTime
                    // keep their local values.
                    updateExitConfigButtons(exitConfig.buttons, exitConfig.id, gamePackageName, openId)
                    val config = queryConfigById(exitConfig.id, gamePackageName, openId)
                    // A nonzero day count between currentTime and the stored validTime restores
                    // remainCount to exposeCount. resetRemainCountById also writes currentTime
                    // into validTime, so the next sync compares against this time.
                    if (config != null && DateUtils.getDaysBetween(currentTime, config.validTime) != 0) {
                        resetRemainCountById(exitConfig.id, currentTime, gamePackageName, openId)
                        SDKLog.d("Exit", "reset:${exitConfig.id} today")
                    }
                    SDKLog.d("Exit", "update:${exitConfig.id},index:${exitConfig.configIndex}")
                }
            } else {
                insertExitConfig(exitConfig)
                SDKLog.d("Exit", "add:${exitConfig.id}")
            }
            // Runs in every branch, including for newly inserted rows, so the stored configIndex
            // is set to the remote value after each pass.
            updateExitConfigIndex(exitConfig.configIndex, exitConfig.id, exitConfig.gamePackageName, exitConfig.openId)
        }
    }
}
