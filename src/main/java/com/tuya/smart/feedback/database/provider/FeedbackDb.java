/*
 * Holds the feedback table's name, its column names and the SQL that creates it, so queries and
 * the schema share one set of constants.
 */
package com.tuya.smart.feedback.database.provider;

public class FeedbackDb {
    public static final String TABLE_FEEDBACK = "feedback";

    public static final String KEY_ID = "id";
    public static final String KEY_HDID = "hdId";
    public static final String KEY_HDTYPE = "hdType";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CTIME = "ctime";
    public static final String KEY_TYPE = "type";


    /**
     * IF NOT EXISTS makes repeat runs harmless; hdId is the only NOT NULL column without a
     * default, so every insert must set it.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_FEEDBACK + " (" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_HDID + " varchar(100) NOT NULL," +
            KEY_HDTYPE + " TINYINT  DEFAULT 0," +
            KEY_CONTENT + " text DEFAULT ''," +
            KEY_CTIME + " INTEGER DEFAULT 0," +
            KEY_TYPE + " TINYINT DEFAULT 0" + ");";
}
