/*
 * Holds the one SQLite file for local activity, announcement, exit-config and exit-reminder rows
 * and hands out its readable and writable handles. onCreate builds the four tables and onUpgrade
 * drops and rebuilds them by version. A single instance is shared through getInstance, and its
 * close methods keep the connection open.
 */
package union.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class DatabaseManager private constructor(context: Context) : SQLiteOpenHelper(context,
    DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * The one database is shared by the caller's thread and the pool's writes; closing it under a
     * running query or write made that call fail, so it stays open until the process ends.
     */
    fun closeReadable() {
    }

    /**
     * Empty like closeReadable, so handles from openWritable also stay open.
     */
    fun closeWritable() {
    }

    fun openReadable(): SQLiteDatabase {
        // The first open of either handle creates the file and runs onCreate or onUpgrade on the
        // calling thread.
        return readableDatabase
    }

    fun openWritable(): SQLiteDatabase {
        return writableDatabase
    }


    override fun onCreate(db: SQLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade call this after dropping only some tables without failing
        // on the ones it kept.
        val execSQL =
            "CREATE TABLE IF NOT EXISTS UnionActivities(autoGrowthId INTEGER PRIMARY KEY NOT NULL,id VARCHAR(50),shieldLogic INTEGER,lastCheckDay VARCHAR(50),gamePackageName VARCHAR(200),openId VARCHAR(200),countryCode VARCHAR(50),totalLimit INTEGER,dailyLimit INTEGER,endTime BIGINT,lastShowDay VARCHAR(50),totalTimes INTEGER,dailyTimes INTEGER);"
        db.execSQL(execSQL)

        val announcementTable =
                "CREATE TABLE IF NOT EXISTS UnionAnnouncementInfo(autoGrowthId INTEGER PRIMARY KEY NOT NULL,id VARCHAR(50),shieldLogic INTEGER,lastCheckDay VARCHAR(50),gamePackageName VARCHAR(200),countryCode VARCHAR(50),endTime BIGINT);"

        db.execSQL(announcementTable)

        val exitConfigTable =
            "CREATE TABLE IF NOT EXISTS UnionExitConfigInfo(autoGrowthId INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR(50),configIndex INTEGER,backgroundImage TEXT,link TEXT,exposeCount INTEGER,remainCount INTEGER,buttons TEXT,gamePackageName VARCHAR(200),openId VARCHAR(200),validTime INTEGER,version VARCHAR(50),extendData TEXT,jumpType INTEGER DEFAULT 0);"
        db.execSQL(exitConfigTable)

        val exitReminderTable =
            "CREATE TABLE IF NOT EXISTS UnionExitReminder(autoGrowthId INTEGER PRIMARY KEY AUTOINCREMENT,gamePackageName VARCHAR(200),openId VARCHAR(200),isCheckBoxChecked INTEGER,exitDialogLastShowTime INTEGER);"
        db.execSQL(exitReminderTable)

        SDKLog.d("SQLOH", "created")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        runCatching {
            // From v2 only the two exit tables are dropped; onCreate then recreates them while
            // skipping the kept activity and announcement tables, so their rows survive.
            if (oldVersion == 2 && newVersion == DATABASE_VERSION) {
                db.execSQL("DROP TABLE IF EXISTS UnionExitConfigInfo")
                db.execSQL("DROP TABLE IF EXISTS UnionExitReminder")
                onCreate(db)
                SDKLog.i("SQLOH", "upgraded v2 to v3")
            } else if (oldVersion < 2 && newVersion == DATABASE_VERSION) {
                db.execSQL("DROP TABLE IF EXISTS UnionActivities")
                db.execSQL("DROP TABLE IF EXISTS UnionAnnouncementInfo")
                db.execSQL("DROP TABLE IF EXISTS UnionExitConfigInfo")
                db.execSQL("DROP TABLE IF EXISTS UnionExitReminder")
                onCreate(db)
                SDKLog.i("SQLOH", "upgraded to v3")
            }
        }.onFailure {
            SDKLog.e("SQLOH", "onUpgrade failed:${it.message}")
        }
    }

    companion object {
        /**
         * Built when the companion is first loaded, so AppContextHolder.appContext must be set
         * before getInstance is first called.
         */
        private val shared: DatabaseManager = DatabaseManager(AppContextHolder.appContext)
        @JvmStatic
        fun getInstance(): DatabaseManager = shared
        private const val DATABASE_VERSION: Int = 3
        private const val DATABASE_NAME: String = "hihonor_gcjoint_sdk_activity.db"
    }
}
