/*
 * Stand-in for the device-cloud SDK's encrypted database of the app (SQLCipher): one database
 * file of the app, where bundles create their tables; opened here through the SQLCipher stand-in.
 */
package com.tuya.smart.encrypteddb;

import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaBaseSdk;

import net.sqlcipher.database.SQLiteDatabase;

public class DataBaseHelper {
    private static DataBaseHelper instance;
    private final SQLiteOpenHelper helper;

    private DataBaseHelper() {
        helper = new SQLiteOpenHelper(TuyaBaseSdk.getApplication(), "tuya_encrypted.db", null, 1) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DataBaseHelper getInstance() {
        if (instance == null) {
            instance = new DataBaseHelper();
        }
        return instance;
    }

    /** Runs a table's CREATE statement. */
    public void createDatabaseSheet(String sql) {
        getWriteableDatabase().execSQL(sql);
    }

    public SQLiteDatabase getWriteableDatabase() {
        return new SQLiteDatabase(helper.getWritableDatabase());
    }
}
