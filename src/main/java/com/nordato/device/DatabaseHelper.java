/*
 * Keeps two SQLite tables: power rows, each holding a user id and a power value, and a list of
 * device model strings. insertPower adds power rows, queryPowerCount counts them per user and
 * deletePower removes all of a user's rows. saveDeviceModels writes the models and getDeviceModels
 * reads them back. Each method gets the database itself, and all but tableExists close it before
 * returning.
 */
package com.nordato.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordato.activity.PowerRecord;

public class DatabaseHelper extends SQLiteOpenHelper {


    private static final String Database_Name = "uentodb";
    private static final String TABLE_NAME = "moneymaker_power";
    private static final String DEVICE_MODEL_TABLE = "device_model_info";


    public DatabaseHelper(Context context) {
        // Schema version 1. Raising it makes onUpgrade drop and rebuild both tables, which
        // discards every stored row.
        super(context, Database_Name, null, 1);
    }

    /**
     * Each call adds a new row whose id SQLite assigns, so repeated records for one user pile up
     * and queryPowerCount counts all of them.
     */
    public void insertPower(PowerRecord pr) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Creating content values
        ContentValues values = new ContentValues();
        values.put("user_id", pr.getUserId());
        values.put("user_power", pr.getUserPower());
        // insert row in power table
        db.insert(TABLE_NAME, null, values);
        System.out.println("value insrted");
        db.close(); // Closing database connection

    }

    public void saveDeviceModels(String[] strDeviceModelArray) {
        SQLiteDatabase db = this.getWritableDatabase();

        // getDeviceModels returns null for an empty table and otherwise a 29-slot array, so models
        // are inserted only while the table exists and is still empty.
        if (tableExists(DEVICE_MODEL_TABLE)) {
            String[] devices = getDeviceModels();
            if (devices == null || (devices.length != 29)) {
                ContentValues values = new ContentValues();
                // One ContentValues object is reused for every insert; each put replaces
                // device_model, so every insert writes exactly one model string.
                for (String s : strDeviceModelArray) {
                    values.put("device_model", s);
                    db.insert(DEVICE_MODEL_TABLE, null, values);
                }
            }
        }
        db.close(); // Closing database connection
    }

    public boolean tableExists(String strTableName) {
        // Looks the name up in sqlite_master with a bound parameter. Any matching row means the
        // table exists; no match or a null cursor returns false.
        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{strTableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public String[] getDeviceModels() {
        String strDeviceModelArray[] = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT device_model FROM " + DEVICE_MODEL_TABLE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("cursor.getCount() :: " + cursor.getCount());
        if (cursor.getCount() == 0) {
            return null;
        }
        // 29 matches the number of DeviceModel constants. Slots past the row count stay null; for
        // example, 3 stored models leave slots 3 to 28 null.
        strDeviceModelArray = new String[29];
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                strDeviceModelArray[i] = cursor.getString(cursor.getColumnIndex("device_model"));
                // Stops advancing at the last row, so the cursor never moves past the end of the
                // result.
                if (!cursor.isLast()) {
                    cursor.moveToNext();
                }
            }
        }
        System.out.println("devices.length :: " + strDeviceModelArray.length);
        db.close();
        return strDeviceModelArray;
    }

    public String queryPowerCount(PowerRecord pr) {

        // count(*) always yields one row, so the result is the user's row count as text. For
        // example, it is "3" after three insertPower calls for that user.
        String countQuery = "SELECT count(*) FROM moneymaker_power WHERE user_id=?";
        String str = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(pr.getUserId())});
        if (cursor.moveToFirst()) {
            str = cursor.getString(0);
        }
        db.close();
        return str;
    }


    public void deletePower(PowerRecord pr) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, "user_id = ?",
                new String[]{String.valueOf(pr.getUserId())});
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping here means both tables always start empty, even when onUpgrade calls this
        // method.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DEVICE_MODEL_TABLE);
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
                "id INTEGER PRIMARY KEY," +
                "user_id TEXT," +
                "user_power TEXT" +
                ")";
        String DEVICE_MODEL_TABLE_QUERY = "CREATE TABLE " + DEVICE_MODEL_TABLE + "(" +
                "id INTEGER PRIMARY KEY," +
                "device_model TEXT" +
                ")";
        db.execSQL(CREATE_TABLE);
        db.execSQL(DEVICE_MODEL_TABLE_QUERY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DEVICE_MODEL_TABLE);

        // Creating tables again
        onCreate(db);
    }
}
