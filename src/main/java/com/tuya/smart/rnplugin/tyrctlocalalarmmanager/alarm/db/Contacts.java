/*
 * Names the alarm table and its columns, which AlarmDao and AlarmDbHelper both use. The CREATE
 * TABLE statement is built from the same constants, so the queries and the schema use the same
 * spellings.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.db;

public class Contacts {

  public static final String TABLE_ALARM = "table_alarm";

  public static final String KEY_COUNTDOWN = "countdown";
  public static final String KEY_NOTIFYTIME = "notifyTime";
  public static final String KEY_NAME = "name";
  public static final String KEY_BIZID = "bizId";
  public static final String KEY_HOMEID = "homeId";
  public static final String KEY_ID = "id";
  public static final String KEY_IDENTIFY = "identify";
  public static final String KEY_CONTENT = "content";
  public static final String KEY_PAUSETIME = "pauseTime";
  public static final String KEY_ISPAUSE = "isPause";
  public static final String KEY_ISPUSH = "isPush";
  public static final String KEY_TYPE = "type";

  /**
   * identify is the primary key, which is why AlarmDao's replace overwrites an alarm that has the
   * same identify. Columns left out of an insert fall back to empty text or 0, except isPush,
   * which defaults to 1.
   */
  public static final String SQL_CREATE_TABLE =
      "CREATE TABLE IF NOT EXISTS " + TABLE_ALARM + " (" + KEY_IDENTIFY + " text PRIMARY KEY," +
          KEY_NAME + " text DEFAULT ''," + KEY_NOTIFYTIME + " INTEGER  DEFAULT 0," +
          KEY_COUNTDOWN + " INTEGER  DEFAULT 0," + KEY_BIZID + " text DEFAULT ''," + KEY_CONTENT
          + " text DEFAULT ''," + KEY_ISPAUSE + " INTEGER DEFAULT 0," + KEY_ISPUSH
          + " INTEGER DEFAULT 1," + KEY_TYPE + " INTEGER DEFAULT 0," + KEY_HOMEID
          + " INTEGER DEFAULT ''," + KEY_ID + " text DEFAULT ''," + KEY_PAUSETIME
          + " INTEGER DEFAULT 0);";

  public static final String RN_ALARM_EVENT = "rn_alarm_event";


}
