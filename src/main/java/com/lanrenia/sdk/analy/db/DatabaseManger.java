package com.lanrenia.sdk.analy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lantero.sqlite.DBHelper;

/**
 * 角色表只有一行（id = 1），整条角色以 JSON 保存，新的覆盖旧的
 */
public class DatabaseManger extends DBHelper {
    private static final String TABLE = "t_role";
    private static DatabaseManger instance;
    private final Gson gson = new Gson();

    private DatabaseManger(Context context) {
        super(context, "yxkj_analy.db", null, 1);
    }

    public static synchronized DatabaseManger getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManger(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveOrUpdate(DbRole role) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("json", gson.toJson(role));
        getWritableDatabase().replace(TABLE, null, values);
    }

    // 没有保存过角色时返回 null
    public synchronized DbRole getRole() {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"json"}, "id = ?", new String[]{"1"}, null, null, null);
        try {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), DbRole.class) : null;
        } finally {
            c.close();
        }
    }
}
