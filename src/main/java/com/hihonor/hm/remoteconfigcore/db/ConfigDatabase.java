package com.hihonor.hm.remoteconfigcore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached config items, one SQLite database per appId.
 */
public class ConfigDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "config_item";

    public ConfigDatabase(Context context, String appId) {
        super(context, "remote_config_" + appId + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (item_key TEXT PRIMARY KEY, item_value TEXT, item_group TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<ConfigItem> getAll() {
        return query(null, null);
    }

    public synchronized ConfigItem getItem(String key) {
        List<ConfigItem> items = query("item_key = ?", new String[]{key});
        return items.isEmpty() ? null : items.get(0);
    }

    public synchronized List<ConfigItem> queryByGroup(String group) {
        return query("item_group = ?", new String[]{group});
    }

    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized void insertAll(List<ConfigItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ConfigItem item : items) {
                ContentValues values = new ContentValues();
                values.put("item_key", item.getKey());
                values.put("item_value", item.getValue());
                values.put("item_group", item.getGroup());
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<ConfigItem> query(String selection, String[] args) {
        List<ConfigItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"item_key", "item_value", "item_group"}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                items.add(new ConfigItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }
}
