/*
 * Keeps a list of number strings in the block_number table, one row per insert, and reads them
 * back. A single shared instance, created on first request from an ApplicationController, holds a
 * readable and a writable SQLiteDatabase handle obtained once in the constructor and used by every
 * method. Every public method catches its own exceptions and only logs them, so callers never see
 * a failure: writes just do nothing, and getAllNumbers returns null.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class BlockNumberDatabase {
    private static String TAG = ContactDao.class.getSimpleName();
    private static BlockNumberDatabase instance;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    /**
     * Private so getInstance is the only way in; both handles are fetched here once and reused for
     * the life of the instance.
     */
    private BlockNumberDatabase(ApplicationController app) {
        app.getDatabase();
        writeDb = MochaDatabaseHelper.obtainWritableDatabase();
        app.getDatabase();
        readDb = MochaDatabaseHelper.obtainReadableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Synchronized so two threads asking at the same time cannot build two instances; the app
     * argument is only used on the first call.
     */
    public static synchronized BlockNumberDatabase getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new BlockNumberDatabase(app);
        }
        return instance;
    }

    public void deleteAll() {
        try {
            writeDb.execSQL("DELETE FROM block_number");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteAllTable", e);
        }
    }

    /**
     * Binds the number as a query argument and removes every row that matches exactly, so stored
     * duplicates all go in one call.
     */
    public void deleteNumber(String number) {
        try {
            if (writeDb == null) return;
            writeDb.delete("block_number",
                    "number =? ",
                    new String[]{number});
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "deleteNumber", ex);
        }
    }

    /**
     * Returns a raw list of Strings taken from column 0 of each row, so that column must hold the
     * number. It returns null, not an empty list, when readDb is null, when the table has no rows,
     * or when the query throws before the list is made. A table with three rows gives a list of
     * three strings in the order SQLite returns them.
     */
    public ArrayList getAllNumbers() {
        Cursor cursor = null;
        ArrayList listNumber = null;
        try {
            if (readDb == null) return null;
            cursor = readDb.rawQuery("SELECT * FROM block_number", null);
            if (cursor != null && cursor.getCount() > 0) {
                listNumber = new ArrayList();
                // Thực hiện duy chuyển trỏ đến đối tượng đầu tiên
                if (cursor.moveToFirst()) {
                    do {
                        listNumber.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getAllContact", e);
        } finally {
            closeCursor(cursor);
        }

        return listNumber;
    }

    /**
     * Does nothing for a null or empty list; otherwise all rows go in under one transaction.
     */
    public void insertNumbers(ArrayList<String> listNumbers) {
        if (listNumbers == null || listNumbers.isEmpty()) {
            return;
        }
        try {
            writeDb.beginTransaction();
            try {
                ContentValues values;
                for (String number : listNumbers) {
                    values = new ContentValues();
                    values.put("number", number);
                    // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                    // throwing, so such a row is skipped and the rest of the batch still commits.
                    writeDb.insert("block_number", null, values);
                }
                // Reached only if no insert threw; if one did, endTransaction below rolls back
                // every row of this batch.
                writeDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Transaction", e);
            } finally {
                writeDb.endTransaction();
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "insertListNumber", ex);
        }
    }

    public void insertNumber(String number) {
        try {
            if (writeDb == null) return;
            ContentValues values = new ContentValues();
            values.put("number", number);
            writeDb.insert("block_number", null, values);
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "insertNumber", ex);
        }

    }
}
