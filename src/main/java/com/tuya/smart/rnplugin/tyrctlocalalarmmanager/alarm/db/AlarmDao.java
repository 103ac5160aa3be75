/*
 * Stores, looks up and removes alarm rows in one SQLite table through static synchronized methods,
 * so only one of them runs at a time. Each method borrows the shared connection from
 * AlarmDbHelper.openDatabase and gives it back with closeDatabase in a finally block, which keeps
 * the helper's reference count balanced. Beans become rows through toContentValues and rows become
 * beans through toAlarm. Inserts use replace, so a row with the same identify primary key is
 * overwritten. Exceptions are caught and printed; methods that return a count or row id report
 * them as -1.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmDao {

  public static final int DEFAULT_RESULT = 0;
  public static final int DATABASE_ERROR = -1;

  /**
   * Returns the row id that replace gives, or -1 if an exception is thrown.
   */
  public synchronized static long insertAlarm(AlarmBean alarm) {
    ContentValues content = toContentValues(alarm);
    SQLiteDatabase database = AlarmDbHelper.getInstance().openDatabase();
    long uid = 0;
    try {
      uid = database.replace(Contacts.TABLE_ALARM, null, content);
    } catch (Exception e) {
      uid = -1;
      e.printStackTrace();
    } finally {
      AlarmDbHelper.getInstance().closeDatabase();
    }
    return uid;

  }


  /**
   * All replaces run in one transaction, so an exception rolls back every row in the list. The
   * result is the sum of the row ids returned, not a row count: ids 3 and 4 give 7, and an empty
   * list gives 0.
   */
  public synchronized static long insertAlarm(List<AlarmBean> alarmList) {
    SQLiteDatabase database = AlarmDbHelper.getInstance().openDatabase();
    long uid = DEFAULT_RESULT;
    database.beginTransaction();

    try {
      for (AlarmBean alarm : alarmList) {
        ContentValues content = toContentValues(alarm);
        uid += database.replace(Contacts.TABLE_ALARM, null, content);
      }
      // Without this call, endTransaction in the finally block rolls the whole batch back.
      database.setTransactionSuccessful();
    } catch (Exception e) {
      uid = DATABASE_ERROR;
      e.printStackTrace();
    } finally {
      database.endTransaction();
      AlarmDbHelper.getInstance().closeDatabase();
    }
    return uid;
  }

  public synchronized static long deleteAlarm(String identify) {
    long row = 0;

    // A null or empty identify returns -1 before the database is opened, so there is no open/close
    // pair to balance.
    if (TextUtils.isEmpty(identify)) {
      return DATABASE_ERROR;
    }

    SQLiteDatabase mDb = AlarmDbHelper.getInstance().openDatabase();
    try {
      String where = "identify" + " = ?";
      // Returns the number of rows removed; identify is the primary key, so this is 0 or 1.
      row = mDb.delete(Contacts.TABLE_ALARM, where, new String[]{
          identify
      });
    } catch (Exception e) {
      row = DATABASE_ERROR;
      e.printStackTrace();
    } finally {
      AlarmDbHelper.getInstance().closeDatabase();
    }

    return row;
  }

  /**
   * The argument is matched against the bizId column, not identify, so every alarm sharing that
   * bizId is removed and the count can be above 1.
   */
  public synchronized static long deleteAlarms(String identify) {
    long row = 0;

    if (TextUtils.isEmpty(identify)) {
      return DATABASE_ERROR;
    }

    SQLiteDatabase mDb = AlarmDbHelper.getInstance().openDatabase();
    try {
      String where = "bizId" + " = ?";
      row = mDb.delete(Contacts.TABLE_ALARM, where, new String[]{
          identify
      });
    } catch (Exception e) {
      row = DATABASE_ERROR;
      e.printStackTrace();
    } finally {
      AlarmDbHelper.getInstance().closeDatabase();
    }

    return row;
  }

  /**
   * Rows are ordered by notifyTime, largest first. No match gives an empty list; on an exception,
   * the list holds only the rows read before it.
   */
  public synchronized static List<AlarmBean> queryAlarmOfDevice(String bizId) {
    SQLiteDatabase mDb = AlarmDbHelper.getInstance().openDatabase();
    List<AlarmBean> alarmList = new ArrayList<>();
    try {
      String where = "bizId=?";
      Cursor c = mDb.query(Contacts.TABLE_ALARM, null, where, new String[]{
              bizId
          }, null, null,
          "notifyTime desc");
      while (c.moveToNext()) {
        AlarmBean alarm = toAlarm(c);
        alarmList.add(alarm);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AlarmDbHelper.getInstance().closeDatabase();
    }
    return alarmList;
  }

  /**
   * Returns null when no row matches or an exception occurs. Since identify is the primary key,
   * the loop sees at most one row.
   */
  public synchronized static AlarmBean queryAlarmByIdentify(String identify) {
    SQLiteDatabase mDb = AlarmDbHelper.getInstance().openDatabase();
    AlarmBean alarm = null;
    try {
      String where = "identify=?";
      Cursor c = mDb.query(Contacts.TABLE_ALARM, null, where, new String[]{identify}, null, null,
          null);
      while (c.moveToNext()) {
        alarm = toAlarm(c);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AlarmDbHelper.getInstance().closeDatabase();
    }
    return alarm;
  }

  public synchronized static void deleteAllAlarm() {
    SQLiteDatabase database = AlarmDbHelper.getInstance().openDatabase();
    try {
      // Empties the table but keeps it; a failure is only printed.
      database.execSQL("delete from " + Contacts.TABLE_ALARM);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AlarmDbHelper.getInstance().closeDatabase();
    }
  }

  /**
   * Reads the cursor's current row, looking up each column by name, so the column order in the
   * table does not matter.
   */
  private static AlarmBean toAlarm(Cursor c) {
    if (c == null) {
      return null;
    }

    AlarmBean alarm = new AlarmBean();
    alarm.setIsPush(c.getInt(c.getColumnIndex(Contacts.KEY_ISPUSH)));
    alarm.setIsPause(c.getInt(c.getColumnIndex(Contacts.KEY_ISPAUSE)));
    alarm.setName(c.getString(c.getColumnIndex(Contacts.KEY_NAME)));
    alarm.setIdentify(c.getString(c.getColumnIndex(Contacts.KEY_IDENTIFY)));
    alarm.setId(c.getString(c.getColumnIndex(Contacts.KEY_ID)));
    alarm.setHomeId(c.getDouble(c.getColumnIndex(Contacts.KEY_HOMEID)));
    alarm.setBizId(c.getString(c.getColumnIndex(Contacts.KEY_BIZID)));
    alarm.setCountdown(c.getDouble(c.getColumnIndex(Contacts.KEY_COUNTDOWN)));
    alarm.setNotifyTime(c.getDouble(c.getColumnIndex(Contacts.KEY_NOTIFYTIME)));
    alarm.setPauseTime(c.getDouble(c.getColumnIndex(Contacts.KEY_PAUSETIME)));
    alarm.setContent(c.getString(c.getColumnIndex(Contacts.KEY_CONTENT)));
    alarm.setType(c.getInt(c.getColumnIndex(Contacts.KEY_TYPE)));

    return alarm;
  }

  /**
   * Null string fields are left out, so the insert done by replace gives those columns their table
   * default, an empty string. Numeric fields are always written.
   */
  private static ContentValues toContentValues(AlarmBean alarm) {
    ContentValues values = new ContentValues();
    values.put(Contacts.KEY_COUNTDOWN, alarm.getCountdown());
    values.put(Contacts.KEY_NOTIFYTIME, alarm.getNotifyTime());
    if (alarm.getName() != null)
      values.put(Contacts.KEY_NAME, alarm.getName());
    if (alarm.getBizId() != null)
      values.put(Contacts.KEY_BIZID, alarm.getBizId());
    values.put(Contacts.KEY_HOMEID, alarm.getHomeId());
    if (alarm.getId() != null)
      values.put(Contacts.KEY_ID, alarm.getId());
    if (alarm.getIdentify() != null)
      values.put(Contacts.KEY_IDENTIFY, alarm.getIdentify());
    if (alarm.getContent() != null)
      values.put(Contacts.KEY_CONTENT, alarm.getContent());
    values.put(Contacts.KEY_PAUSETIME, alarm.getPauseTime());
    values.put(Contacts.KEY_ISPAUSE, alarm.getIsPause());
    values.put(Contacts.KEY_ISPUSH, alarm.getIsPush());
    values.put(Contacts.KEY_TYPE, alarm.getType());

    return values;
  }

}
