/*
 * Stores upload history records in a single SQLCipher table through the shared DataBaseHelper. The
 * first getInstance call builds the singleton, and its constructor creates the table if it is
 * absent, so every later query can assume the table exists. Writers turn a HistoryInfo into
 * ContentValues with toContentValues, and readers turn each cursor row back into a HistoryInfo
 * with toBean. Public operations are synchronized on the one instance, so inserts, deletes and
 * queries run one at a time. Each catches its own exceptions and reports failure as -1, null or an
 * empty list rather than throwing.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p;

import android.content.ContentValues;

import com.tuya.smart.encrypteddb.DataBaseHelper;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class DBManager {


    /**
     * Plain row holder mirroring the table's columns. id is assigned by the database on insert, so
     * it only carries a value on objects read back through toBean.
     */
    public static class HistoryInfo {

        public long id;

        public String thumbPath;

        public String deviceId;

        public long timestamp;

        public String path;

        public String type;

        public int width;

        public int height;

        public long size;

        public int duration;

        public String title;

        /**
         * getUploadHistoryListByType matches the type column exactly, so a filter using one of
         * these constants only finds rows stored with the same string.
         */
        public final static String TYPE_IMAGE = "image";

        public final static String TYPE_VIDEO = "video";
    }

    /**
     * volatile so that a thread seeing a non-null instance in the unlocked first check also sees
     * its fully constructed state.
     */
    private volatile static DBManager instance = null;

    private String TABLE_NAME = "p2p_upload_history";

    /**
     * These names are used both when building ContentValues and when looking up cursor columns in
     * toBean, so they must match the column names in SQL_CREATE_TABLE.
     */
    private final String KEY_ID                                 = "id"            ;
    private final String KEY_PATH                               = "path"          ;
    private final String KEY_TYPE                               = "type"          ;
    private final String KEY_THUMB_PATH                         = "thumbPath"     ;
    private final String KEY_DEVICE_ID                          = "deviceId"      ;
    private final String KEY_TIMESTAMP                          = "timestamp"     ;
    private final String KEY_WIDTH                              = "width"         ;
    private final String KEY_HEIGHT                             = "height"        ;
    private final String KEY_SIZE                               = "size"          ;
    private final String KEY_TITLE                              = "title"         ;
    private final String KEY_DURATION                           = "duration"      ;

    /**
     * id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when an insert omits it. Text
     * columns default to '' and numeric ones to 0 for any column an insert leaves out.
     */
    private final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY" +
            		",type text DEFAULT ''"         +
            		",thumbPath text DEFAULT ''"    +
                    ",deviceId text DEFAULT ''"     +
                    ",title text DEFAULT ''"        +
                    ",timestamp INTEGER  DEFAULT 0" +
                    ",width INTEGER  DEFAULT 0" +
                    ",height INTEGER  DEFAULT 0" +
                    ",size INTEGER  DEFAULT 0" +
                    ",duration INTEGER  DEFAULT 0" +
                    ",path text DEFAULT ''"         +
                    ");";

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static DBManager getInstance() {
        if(instance == null) {
            synchronized(DBManager.class) {
                if(instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once per process. CREATE TABLE IF NOT EXISTS leaves an existing table and its rows
     * untouched.
     */
    private DBManager(){
        DataBaseHelper.getInstance().createDatabaseSheet(SQL_CREATE_TABLE);
    }

    /**
     * Removes every row, since no where clause is given. Returns the delete result, or -1 when an
     * exception was caught.
     */
    public synchronized long deleteAll() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            long id = db.delete(TABLE_NAME, null, null);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the new row's id from db.insert, or -1 if an exception is caught here.
     */
    public synchronized long insert(HistoryInfo discoverGroupEntity) {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            ContentValues values = toContentValues(discoverGroupEntity);
            long id = db.insert(TABLE_NAME, null, values);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes the row whose id equals the parsed id. A non-numeric id makes Long.parseLong throw,
     * which is caught and yields -1; otherwise the result is the number of rows deleted, which is
     * 0 when no row has that id.
     */
    public synchronized int deleteById(String deviceId, String id) {
        try {
            long nid = Long.parseLong(id);
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            int deleteId = db.delete(TABLE_NAME, String.format("%s=?", KEY_ID), new Long[]{nid});
            return deleteId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads every column of every row, in no explicit order. The moveToFirst check makes an empty
     * table yield an empty list instead of converting a row that is not there.
     */
    public synchronized ArrayList<HistoryInfo> findAll() {
        ArrayList<HistoryInfo> listBeans = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    HistoryInfo feedbackMsg = toBean(cursor);
                    listBeans.add(feedbackMsg);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listBeans;
    }

    /**
     * Same row walk as findAll, limited to rows whose type equals the argument.
     */
    public synchronized ArrayList<HistoryInfo> getUploadHistoryListByType(String type) {
        ArrayList<HistoryInfo> listHistory = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, KEY_TYPE + "=?", new String[]{type}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    HistoryInfo history = toBean(cursor);
                    listHistory.add(history);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listHistory;
    }

    /**
     * Returns the rows for one device, ordered by timestamp descending so the newest upload comes
     * first.
     */
    public synchronized ArrayList<HistoryInfo> getUploadHistoryListByDeviceId(String deviceId) {
        ArrayList<HistoryInfo> listHistory = new ArrayList<>();
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, KEY_DEVICE_ID + "=?", new String[]{deviceId}, null, null, KEY_TIMESTAMP + " desc", null);
            if (cursor.moveToFirst()) {
                do {
                    HistoryInfo history = toBean(cursor);
                    listHistory.add(history);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listHistory;
    }

    /**
     * The timestamp string is bound as a query argument. When several rows share that timestamp,
     * only the first one returned is converted; null means no match or a caught exception.
     */
    public synchronized HistoryInfo getUploadHistoryByTime(String timestamp) {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, KEY_TIMESTAMP + "=?", new String[]{timestamp}, null, null, null, null);
            if (cursor.moveToFirst()) {
                HistoryInfo cameraClipEntity = toBean(cursor);
                cursor.close();
                return cameraClipEntity;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the row up by its id column and returns it, or null when no row matches or an
     * exception is caught.
     */
    public synchronized HistoryInfo getUploadHistoryById(String deviceId, String id) {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWriteableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, KEY_ID + "=?", new String[]{id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                HistoryInfo cameraClipEntity = toBean(cursor);
                cursor.close();
                return cameraClipEntity;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads each field by column name rather than by position, so it relies on the query selecting
     * all columns. Every caller here does this by passing a null projection.
     */
    private synchronized HistoryInfo toBean(Cursor cursor) {
        HistoryInfo historyInfo = new HistoryInfo();
        historyInfo.id = cursor.getLong(cursor.getColumnIndex(KEY_ID));
        historyInfo.thumbPath = cursor.getString(cursor.getColumnIndex(KEY_THUMB_PATH));
        historyInfo.deviceId    = cursor.getString(cursor.getColumnIndex(KEY_DEVICE_ID));
        historyInfo.type     = cursor.getString(cursor.getColumnIndex(KEY_TYPE));
        historyInfo.timestamp   = cursor.getLong(cursor.getColumnIndex(KEY_TIMESTAMP));
        historyInfo.path        = cursor.getString(cursor.getColumnIndex(KEY_PATH));
        historyInfo.title       = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        historyInfo.width       = cursor.getInt(cursor.getColumnIndex(KEY_WIDTH));
        historyInfo.height      = cursor.getInt(cursor.getColumnIndex(KEY_HEIGHT));
        historyInfo.size        = cursor.getLong(cursor.getColumnIndex(KEY_SIZE));
        historyInfo.duration    = cursor.getInt(cursor.getColumnIndex(KEY_DURATION));
        return historyInfo;
    }

    /**
     * id is left out so the database assigns it. Every other field is written, so a null string
     * field is stored as null rather than as the column's '' default.
     */
    private ContentValues toContentValues(HistoryInfo historyInfo) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, historyInfo.type);
        values.put(KEY_THUMB_PATH, historyInfo.thumbPath);
        values.put(KEY_PATH, historyInfo.path);
        values.put(KEY_DEVICE_ID, historyInfo.deviceId);
        values.put(KEY_TIMESTAMP, historyInfo.timestamp);
        values.put(KEY_TITLE, historyInfo.title);
        values.put(KEY_WIDTH, historyInfo.width);
        values.put(KEY_HEIGHT, historyInfo.height);
        values.put(KEY_DURATION, historyInfo.duration);
        values.put(KEY_SIZE, historyInfo.size);
        return values;
    }

}
