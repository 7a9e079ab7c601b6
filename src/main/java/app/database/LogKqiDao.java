/*
 * Keeps one shared accessor over the LOGKQI table, with read and write handles opened once from
 * the application's database helper. Callers add DelimitedRecord entries with insertLog, read them
 * all back with getAllLogs, and trim the table with deleteOldest or deleteAll. Every method logs
 * its own exceptions and does not rethrow them.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.DelimitedRecord;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

public class LogKqiDao {

    private static String TAG = LogKqiDao.class.getSimpleName();
    private static LogKqiDao instance;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;
    private ApplicationController controller;

    /**
     * Both handles are taken once here and reused for the life of the singleton, so the helper
     * must be ready when getInstance is first called.
     */
    private LogKqiDao(ApplicationController controller) {
        this.controller = controller;
        MochaDatabaseHelper mochaDatabaseHelper = controller.getDatabase();
        readDatabase = mochaDatabaseHelper.obtainReadableDatabase();
        mochaDatabaseHelper = controller.getDatabase();
        writeDatabase = mochaDatabaseHelper.obtainWritableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; any controller passed
     * on a later call is ignored.
     */
    public static synchronized LogKqiDao getInstance(ApplicationController controller) {
        if (instance == null) instance = new LogKqiDao(controller);
        return instance;
    }

    public void deleteAll() {
        try {
            writeDatabase.execSQL("DELETE FROM LOGKQI");
        } catch (Exception e) {
            AppLogger.e(TAG, "deleteAllTable", e);
        }
    }

    /**
     * Deletes the count records stored first (lowest ids), keeping any stored after them.
     */
    public void deleteOldest(int count) {
        try {
            // Removes rows in ascending id order, so with count 3 and ids 1 to 10 stored, ids 1, 2
            // and 3 are removed. Under SQLite rules a LIMIT of 0 deletes nothing and a negative
            // LIMIT removes every row.
            writeDatabase.execSQL("DELETE FROM LOGKQI WHERE id IN (SELECT id FROM LOGKQI ORDER BY id LIMIT ?)", new Object[]{count});
        } catch (Exception e) {
            AppLogger.e(TAG, "deleteOldest", e);
        }
    }

    /**
     * lay tat ca thong tin logkqi
     */
    public ArrayList<DelimitedRecord> getAllLogs() {
        // This stays null when there is no read handle, when the table is empty, or when the query
        // fails before any row is read. A failure partway through returns the rows gathered so
        // far.
        ArrayList<DelimitedRecord> arrIds = null;
        String content = "", info = "", type = "", comment = "";
        Cursor cursor = null;
        DelimitedRecord smsLogObj = null;
        try {
            if (readDatabase == null) return null;
            String selectAll = "SELECT * FROM LOGKQI";
            cursor = readDatabase.rawQuery(selectAll, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrIds = new ArrayList<DelimitedRecord>();
                if (cursor.moveToFirst()) {
                    do {
                        // Columns 1 to 4 are read by position and column 0 is skipped, so this
                        // depends on the table's column order.
                        type = cursor.getString(1);
                        content = cursor.getString(2);
                        info = cursor.getString(3);
                        comment = cursor.getString(4);
                        smsLogObj = new DelimitedRecord(content, type, info, comment);
                        arrIds.add(smsLogObj);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "getAllLog", e);
        } finally {
            closeCursor(cursor);
        }
        return arrIds;
    }

    public void insertLog(DelimitedRecord delimitedRecord) {
        try {
            if (writeDatabase == null) return;
            ContentValues myContentValues = new ContentValues();
            // Each getter fills the column named beside it, and getAllLogs reads the same four
            // columns back by position.
            myContentValues.put("content", delimitedRecord.getName());
            myContentValues.put("type", delimitedRecord.getKey());
            myContentValues.put("info", delimitedRecord.getData());
            myContentValues.put("comment", delimitedRecord.getType());
            writeDatabase.insert("LOGKQI", null, myContentValues);
        } catch (Exception e) {
            AppLogger.e(TAG, "insertLog fail", e);
        }
    }

}
