package com.lanrenia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * H5 支付待补报订单库（表 T_ORDER，DBUtils 读写）。
 */
public class DBHelper extends com.lantero.sqlite.DBHelper {

    public DBHelper(Context context) {
        super(context, "sdk7477_order.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS T_ORDER (UID TEXT, USERNAME TEXT, ORDERID TEXT, PAYMONEY TEXT, TIMES INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
