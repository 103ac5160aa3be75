/*
 * Keeps one process-wide SQLite helper, created lazily with the SDK's application context, and
 * shares one open database among callers through a reference count. openDatabase opens the
 * database when it is needed and counts each borrower. closeDatabase uncounts and closes it when
 * the count reaches zero, so every open must be matched by exactly one close. The schema comes
 * from Contacts.SQL_CREATE_TABLE when the database is first created.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.atomic.AtomicInteger;

public class AlarmDbHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "syteno_alarm_panel";
  private static final int DATABASE_VERSION = 1;
  /**
   * Number of openDatabase calls not yet matched by a closeDatabase call.
   */
  private volatile AtomicInteger mReference = new AtomicInteger(0);
  private static AlarmDbHelper dbHelper = null;
  private static SQLiteDatabase mDatabase;

  public AlarmDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public static AlarmDbHelper getInstance() {
    if (dbHelper == null) {
      synchronized (AlarmDbHelper.class) {
        if (dbHelper == null) {
          dbHelper = new AlarmDbHelper(TuyaSdk.getApplication());
        }
      }
    }
    return dbHelper;
  }

  public synchronized SQLiteDatabase openDatabase() {
    // Reopens after the last close has set mDatabase to null.
    if (mDatabase == null || !mDatabase.isOpen()) {
      mDatabase = getWritableDatabase();
    }
    mReference.incrementAndGet();
    return mDatabase;
  }

  public void closeDatabase() {
    // The shared database is closed only when the last user has released it
    mReference.decrementAndGet();
    if (mReference.get() == 0 && mDatabase != null) {
      synchronized (this) {
        if (mReference.get() == 0 && mDatabase != null) {
          mDatabase.close();
          mDatabase = null;
        }
      }
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    String sql = Contacts.SQL_CREATE_TABLE;
    db.execSQL(sql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Keeps the base class behaviour for a database whose stored version is newer than
    // DATABASE_VERSION.
    super.onDowngrade(db, oldVersion, newVersion);

  }
}
