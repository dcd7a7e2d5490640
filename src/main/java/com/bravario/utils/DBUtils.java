/*
 * Stores search history in a SQLite file, one table per user named from the current userid,
 * supporting insert, reading the latest entries and clearing.
 */
package com.bravario.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.bravario.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {
    private SQLiteDatabase db;

    public DBUtils(Context context) {
        // Branches on the device API level, unlike the target-SDK checks elsewhere; above 28 the
        // file sits in app-specific external storage.
        if (Build.VERSION.SDK_INT > 28) {
            db = SQLiteDatabase.openOrCreateDatabase(context.getExternalFilesDir("") + "/stu.db", null);
        } else {
            db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() + "/stu.db", null);
        }
        // Table names are rebuilt from the userid on every call, so a changed user reaches a table
        // this constructor may not have created.
        db.execSQL("CREATE TABLE IF NOT EXISTS searsh" + MyApplication.getUserInfo().userid + "user (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,content TEXT)");
    }

    public void insertSearsh(String content) {

        ContentValues values = new ContentValues();
        values.put("content", content);

        db.insert("searsh" + MyApplication.getUserInfo().userid + "user", null, values);
    }

    public List<String> findSearsh() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = db.query("searsh" + MyApplication.getUserInfo().userid + "user", null,
                null, null, null, null, null);
        // 从最新一条开始倒序取，最多 15 条
        if (cursor.moveToLast()) {

            int aa = 15;
            if (cursor.getCount() > 15) {
                aa = 15;
            } else {
                aa = cursor.getCount();
            }
            Log.i("cyx", "aa" + aa);
            for (int i = 0; i < aa; i++) {

                String name = cursor.getString(1);
                list.add(name);
                cursor.moveToPrevious();
            }
        }
        return list;
    }

    public void cleanSearsh() {
        String sql = "delete from searsh" + MyApplication.getUserInfo().userid + "user" + ";";
        db.execSQL(sql);
    }
}
