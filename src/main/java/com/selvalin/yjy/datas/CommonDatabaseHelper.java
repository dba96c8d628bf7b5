/*
 * SQLite database with a key-value cache table and a stat_log table for queued statistics records.
 * Callers get the shared helper through getInstance, then use saveItem and getItem for the cache,
 * or the stat_log cycle: saveStatLog in batches, isStatLogOverLimit to check size, loadStatLog for
 * the oldest records and their ids, and deleteStatLogByIds once those are reported. Each read and
 * write method catches database errors, logs them and returns a neutral result (null, false or an
 * empty wrapper) instead of throwing.
 */
package com.selvalin.yjy.datas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.report.BaseSTManager;
import com.selvalin.yjy.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通用数据库。
 * cache 表：按 key 保存一段字节（接口返回的 protobuf 数据等），同一 key 再存即覆盖。
 * stat_log 表：按统计类型保存待上报的统计记录，上报成功后按 id 删除。
 */
public class CommonDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "CommonDatabaseHelper";

    private static final String DB_NAME = "yjy_common.db";
    /**
     * Raising this runs onUpgrade, which drops both tables, so cached data and unsent records are
     * lost.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_CACHE = "cache";
    private static final String COL_KEY = "item_key";
    private static final String COL_VALUE = "item_value";
    private static final String COL_TIME = "update_time";

    private static final String TABLE_STAT_LOG = "stat_log";
    private static final String COL_ID = "_id";
    private static final String COL_TYPE = "type";
    private static final String COL_DATA = "data";

    private static CommonDatabaseHelper sInstance;

    private final Context mContext;

    /**
     * 应用的数据库；应用对象换了（如每个 Robolectric 测试一个新的应用）时重新打开
     */
    public static synchronized CommonDatabaseHelper getInstance() {
        Context context = BaseApplication.getContext();
        // Compares the stored context by identity, so a new application object yields a new helper
        // on the same database file.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new CommonDatabaseHelper(context);
        }
        return sInstance;
    }

    private CommonDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The text primary key makes each key unique; saveItem relies on this for its replace on
        // conflict.
        db.execSQL("CREATE TABLE " + TABLE_CACHE + " ("
                + COL_KEY + " TEXT PRIMARY KEY, "
                + COL_VALUE + " BLOB, "
                + COL_TIME + " INTEGER)");
        // AUTOINCREMENT ids only grow, so ordering by _id gives save order and deleted ids are not
        // reused.
        db.execSQL("CREATE TABLE " + TABLE_STAT_LOG + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TYPE + " TEXT, "
                + COL_DATA + " BLOB, "
                + COL_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STAT_LOG);
        onCreate(db);
    }

    /**
     * 保存 key 对应的数据，已有的被替换。key 为 null 时不保存。
     */
    public void saveItem(String key, byte[] value) {
        if (key == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COL_KEY, key);
            values.put(COL_VALUE, value);
            values.put(COL_TIME, System.currentTimeMillis());
            // CONFLICT_REPLACE deletes the row with the same key and inserts the new one,
            // refreshing update_time.
            getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            ULog.e(TAG, "saveItem failed: " + key, e);
        }
    }

    /**
     * 读取 key 对应的数据，没有时返回 null。
     */
    public byte[] getItem(String key) {
        if (key == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE_CACHE, new String[]{COL_VALUE},
                    COL_KEY + "=?", new String[]{key}, null, null, null);
            if (cursor.moveToFirst()) {
                // Only the first row is read, since the primary key allows at most one; a stored
                // null value also comes back as null.
                return cursor.getBlob(0);
            }
        } catch (Exception e) {
            ULog.e(TAG, "getItem failed: " + key, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 在一个事务里保存一批统计记录，全部写入返回 true，出错时一条都不写入并返回 false。
     */
    public boolean saveStatLog(String type, List<byte[]> logs) {
        // An empty type or null list writes nothing; an empty list commits an empty transaction
        // and returns true.
        if (TextUtils.isEmpty(type) || logs == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            long now = System.currentTimeMillis();
            for (byte[] log : logs) {
                ContentValues values = new ContentValues();
                values.put(COL_TYPE, type);
                values.put(COL_DATA, log);
                values.put(COL_TIME, now);
                if (db.insert(TABLE_STAT_LOG, null, values) == -1) {
                    // Returning here skips setTransactionSuccessful, so endTransaction in the
                    // finally block rolls back the rows already inserted.
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            ULog.e(TAG, "saveStatLog failed: " + type, e);
            return false;
        } finally {
            // inTransaction covers the case where getWritableDatabase or beginTransaction failed
            // before a transaction began.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * 该类型已保存的记录数达到 limit 时返回 true。
     */
    public boolean isStatLogOverLimit(String type, int limit) {
        try {
            long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_STAT_LOG,
                    COL_TYPE + "=?", new String[]{type});
            // At or above the limit counts as over: with limit 100, exactly 100 rows returns true.
            return count >= limit;
        } catch (Exception e) {
            ULog.e(TAG, "isStatLogOverLimit failed: " + type, e);
            // On error the count is treated as under the limit.
            return false;
        }
    }

    /**
     * 按保存顺序读取该类型最早的至多 limit 条记录，dataList 与 idList 一一对应。
     * 返回值及其两个列表都不为 null。
     */
    public BaseSTManager.DataWrapper loadStatLog(String type, int limit) {
        BaseSTManager.DataWrapper wrapper = new BaseSTManager.DataWrapper();
        wrapper.dataList = new ArrayList<>();
        wrapper.idList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The limit goes into SQLite's LIMIT clause; ascending _id returns the oldest first,
            // so entries at the same index in both lists describe the same record.
            cursor = getReadableDatabase().query(TABLE_STAT_LOG, new String[]{COL_ID, COL_DATA},
                    COL_TYPE + "=?", new String[]{type}, null, null, COL_ID + " ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                wrapper.idList.add(cursor.getLong(0));
                wrapper.dataList.add(cursor.getBlob(1));
            }
        } catch (Exception e) {
            // A failure mid-read leaves the rows read so far in both lists, still paired.
            ULog.e(TAG, "loadStatLog failed: " + type, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wrapper;
    }

    /**
     * 删除给定 id 的统计记录
     */
    public void deleteStatLogByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        StringBuilder where = new StringBuilder(COL_ID).append(" IN (");
        String[] args = new String[ids.size()];
        // One placeholder per id keeps values out of the SQL text: ids 5 and 7 give _id IN (?,?)
        // with args 5 and 7.
        for (int i = 0; i < ids.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        where.append(")");
        try {
            getWritableDatabase().delete(TABLE_STAT_LOG, where.toString(), args);
        } catch (Exception e) {
            ULog.e(TAG, "deleteStatLogByIds failed", e);
        }
    }
}
