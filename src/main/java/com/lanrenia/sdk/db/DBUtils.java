/*
 * Keeps one writable SQLite handle, opened through DBHelper when the singleton is built, and uses
 * it to store, list, update and delete order rows in T_ORDER, matched by ORDERID.
 * getInstance(Context) must run first; the no-argument getInstance only returns the existing
 * instance, which is null before that. insertOrder works as an upsert by querying for the order ID
 * and then updating or inserting. Every method catches exceptions and logs them instead of passing
 * them on.
 */
package com.lanrenia.sdk.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    private DBHelper dbHelper;
    @SuppressLint("StaticFieldLeak")
    private static volatile DBUtils mInstance;
    private Context mContext;
    /**
     * Opened once in the constructor and shared by all methods; closeDB closes it and no method
     * here reopens it.
     */
    private SQLiteDatabase writableDB;

    public static final String TAG = "DBUtils";


    public static DBUtils getInstance() {
        return mInstance;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static DBUtils getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (DBUtils.class) {
                if (mInstance == null) {
                    mInstance = new DBUtils(mContext);
                }
            }
        }
        return mInstance;
    }

    private DBUtils(Context mContext) {
        this.mContext = mContext;
        dbHelper = new DBHelper(this.mContext);
        // Opening happens in the constructor, so the first getInstance(Context) call opens the
        // database on the calling thread.
        writableDB = dbHelper.getWritableDatabase();
    }

    public void closeDB() {
        writableDB.close();
    }

    /**
     * 插入订单
     */
    public void insertOrder(PayH5OrderBean order) {
        StringBuffer queryBuf = new StringBuffer();
        Cursor cursor = null;
        try {

            queryBuf.append("SELECT * from T_ORDER");
            queryBuf.append(" WHERE ORDERID = ?");
            // The order ID is passed as a bound argument; a null ID becomes the string "null"
            // through String.valueOf.
            cursor = writableDB.rawQuery(queryBuf.toString(),
                    new String[]{String.valueOf(order.getOrderId())});
            // Any matching row sends the order to updateOrder, which rewrites every column of the
            // rows with that ID, so calling this twice with one new order ID leaves one row rather
            // than two.
            if (cursor != null && cursor.getCount() > 0) {//如果取到同一个订单，更新数据库
                LogUtils.d("update order --> " + order.toString());
                updateOrder(order);
            } else {//插入新订单
                ContentValues cv = new ContentValues();
                cv.put("UID", order.getUid());
                cv.put("USERNAME", order.getUsername());
                cv.put("ORDERID", order.getOrderId());
                cv.put("PAYMONEY", order.getPayMoney());
                cv.put("TIMES", order.getTimes());
                writableDB.insert("T_ORDER", null, cv);
            }
        } catch (Exception e) {
            // insert's return value is ignored and errors are only logged, so the caller is not
            // told when an order was not saved.
            LogUtils.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取所有订单
     */
    public List<PayH5OrderBean> getData() {
        List<PayH5OrderBean> data = new ArrayList<PayH5OrderBean>();
        Cursor cursor = null;
        try {
            cursor = writableDB.query("T_ORDER", null, null, null, null, null, null);
            if (cursor != null) {
                // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String uid = cursor.getString(cursor.getColumnIndex("UID"));
                    String username = cursor.getString(cursor.getColumnIndex("USERNAME"));
                    String orderId = cursor.getString(cursor.getColumnIndex("ORDERID"));
                    String payMoney = cursor.getString(cursor.getColumnIndex("PAYMONEY"));
                    // TIMES is read as an int while the other columns are read as strings.
                    int times = cursor.getInt(cursor.getColumnIndex("TIMES"));
                    PayH5OrderBean curOrder = new PayH5OrderBean();
                    curOrder.setUid(uid);
                    curOrder.setUsername(username);
                    curOrder.setOrderId(orderId);
                    curOrder.setPayMoney(payMoney);
                    curOrder.setTimes(times);
                    data.add(curOrder);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // If reading fails midway, the rows read so far are still returned.
            LogUtils.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 删除订单
     */
    public void deleteOrder(PayH5OrderBean order) {
        try {
            String[] whereArgs = {order.getOrderId()};
            // Deleting an order ID with no row changes nothing and raises no error.
            writableDB.delete("T_ORDER", "ORDERID" + "=?", whereArgs);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 更新订单
     */
    public void updateOrder(PayH5OrderBean order) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("UID", order.getUid());
            cv.put("USERNAME", order.getUsername());
            cv.put("ORDERID", order.getOrderId());
            cv.put("PAYMONEY", order.getPayMoney());
            cv.put("TIMES", order.getTimes());
            // Rows are matched by the order's own ID, so the ORDERID value put above writes back
            // the same value.
            String[] whereArgs = {order.getOrderId()};
            writableDB.update("T_ORDER", cv, "ORDERID" + "=?", whereArgs);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


}
