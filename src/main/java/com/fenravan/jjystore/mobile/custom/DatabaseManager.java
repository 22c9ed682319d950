package com.fenravan.jjystore.mobile.custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: table img holds the photos waiting for upload, by file name, with isupload "0"
 * until the upload screen or service sets it to "1".
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager helper;

    private DatabaseManager(Context context) {
        super(context, "jjystore.db", null, 1);
    }

    /**
     * One helper per process. It is built on the application context so no activity is held, and
     * synchronized so two threads cannot build two helpers.
     */
    public static synchronized SQLiteOpenHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseManager(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isupload is text, so queries compare it with "0" and "1" as strings.
        db.execSQL("create table img (name text, isupload text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
