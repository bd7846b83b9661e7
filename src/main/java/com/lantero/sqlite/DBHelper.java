/*
 * Abstract SQLiteOpenHelper base that offers generic delete, insert, update and query wrappers
 * keyed by table name, while subclasses supply the schema through the usual helper callbacks. Each
 * call opens the database with getWritableDatabase, which reopens it if an earlier call closed it.
 * Insert and update close the database afterwards, while delete and the query leave it open.
 */
package com.lantero.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public abstract class DBHelper extends SQLiteOpenHelper {

    private static volatile DBHelper helper;

    private static final int VERSION_CODE = 10001;


    public DBHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // ContentValues(HashMap) is not public, so it is created via reflection
    private ContentValues createConentValues(HashMap<String, Object> data) {
        try {
            Constructor constructor = ContentValues.class.getDeclaredConstructor(HashMap.class);
            constructor.setAccessible(true);
            return (ContentValues) constructor.newInstance(data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a path inside a lanteroDB directory under external storage and creates the directory
     * and an empty file when they are missing; a failed file creation is printed and the File is
     * still returned.
     */
    private File getDatabasePath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "lanteroDB" + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public long delete(String fileName, String tableName, String selectClause, String[] selectArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of deleted rows; a null selectClause deletes every row.
        long count = db.delete(tableName, selectClause, selectArgs);
        return count;
    }

    public long insert(String fileName, String tableName, HashMap<String, Object> data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = createConentValues(data);
        // insert returns the new row id, or -1 on error.
        long row = db.insert(tableName, "", values);
        db.close();
        return row;
    }

    public long update(String fileName, String tableName, String selectClause, String[] selectArgs, HashMap<String, Object> data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues updateValues = createConentValues(data);
        long count = db.update(tableName, updateValues, selectClause, selectArgs);
        db.close();
        return count;
    }

    // 查询数据,返回 Cursor
    public Cursor update(String fileName, String tableName, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having,
                         String orderBy) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The database stays open because closing it would invalidate the returned Cursor, which
        // the caller owns and must close.
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        return cursor;
    }
}
