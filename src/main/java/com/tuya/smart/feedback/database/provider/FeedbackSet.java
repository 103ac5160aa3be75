/*
 * Keeps feedback messages in a SQLite database that opens on first use. getFeedbackMsg reads one
 * conversation back as beans, and replaceFeedback swaps out its rows in a single transaction. Both
 * go through getDatabase, which builds one helper shared by the whole process, and both select
 * rows by hdId and hdType together.
 */
package com.tuya.smart.feedback.database.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The local store of feedback messages, one table (FeedbackDb) keyed by conversation (hdId, hdType).
 */
public class FeedbackSet {

    private static final String DB_NAME = "feedback.db";
    /**
     * Raising this runs onUpgrade, which leaves the existing table as it is.
     */
    private static final int DB_VERSION = 1;
    /**
     * Both parts of the key must match; hdType is bound as text, so 3 becomes "3".
     */
    private static final String WHERE_TALK = FeedbackDb.KEY_HDID + "=? AND " + FeedbackDb.KEY_HDTYPE + "=?";

    private static SQLiteOpenHelper sHelper;

    /**
     * Synchronized so that two threads can never build two helpers. The helper uses the
     * application, so it outlives any page. The first getWritableDatabase call creates the table
     * through onCreate.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(MicroContext.getApplication(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(FeedbackDb.SQL_CREATE_TABLE);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The conversation's messages, oldest first.
     */
    public static ArrayList<FeedbackMsgBean> getFeedbackMsg(String hdId, int hdType) {
        ArrayList<FeedbackMsgBean> list = new ArrayList<>();
        // A null hdId returns an empty list without querying, since a null cannot be bound as a
        // selection argument.
        if (hdId == null) {
            return list;
        }
        Cursor cursor = getDatabase().query(FeedbackDb.TABLE_FEEDBACK, null, WHERE_TALK,
                new String[]{hdId, String.valueOf(hdType)}, null, null, FeedbackDb.KEY_CTIME + " ASC");
        try {
            while (cursor.moveToNext()) {
                FeedbackMsgBean bean = new FeedbackMsgBean();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // rather than reading a wrong index.
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(FeedbackDb.KEY_ID)));
                bean.setHdId(cursor.getString(cursor.getColumnIndexOrThrow(FeedbackDb.KEY_HDID)));
                bean.setHdType(cursor.getInt(cursor.getColumnIndexOrThrow(FeedbackDb.KEY_HDTYPE)));
                bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow(FeedbackDb.KEY_CONTENT)));
                bean.setCtime(cursor.getInt(cursor.getColumnIndexOrThrow(FeedbackDb.KEY_CTIME)));
                bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow(FeedbackDb.KEY_TYPE)));
                list.add(bean);
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Replaces the conversation's stored messages with the given ones.
     */
    public static void replaceFeedback(String hdId, int hdType, ArrayList<FeedbackMsgBean> list) {
        // A null hdId changes nothing.
        if (hdId == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        // The delete and all the inserts commit together. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay. For example,
        // a null list fails at the loop and nothing is deleted. An empty list commits just the
        // delete, which clears the conversation.
        db.beginTransaction();
        try {
            db.delete(FeedbackDb.TABLE_FEEDBACK, WHERE_TALK, new String[]{hdId, String.valueOf(hdType)});
            for (FeedbackMsgBean bean : list) {
                ContentValues values = new ContentValues();
                // The hdId and hdType passed in are written, not the bean's own, so every row
                // lands in this conversation; the bean's id is not written.
                values.put(FeedbackDb.KEY_HDID, hdId);
                values.put(FeedbackDb.KEY_HDTYPE, hdType);
                // A null content is stored as "", so reading the row back gives "" and never null.
                values.put(FeedbackDb.KEY_CONTENT, bean.getContent() == null ? "" : bean.getContent());
                values.put(FeedbackDb.KEY_CTIME, bean.getCtime());
                values.put(FeedbackDb.KEY_TYPE, bean.getType());
                db.insert(FeedbackDb.TABLE_FEEDBACK, null, values);
            }
            // Must stay the last step in the try block; anything after it would be committed even
            // if it failed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
