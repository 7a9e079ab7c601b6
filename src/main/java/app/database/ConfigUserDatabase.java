/*
 * Keeps user settings as key and value strings in the config_user table. A single shared instance
 * opens a readable and a writable handle once, and each method uses them directly. Rows map to
 * KeyValue objects, whose timestamp field holds the first column when reading and the SQLite row
 * id after an insert. Most methods log and swallow errors, but updateKeyValue lets them reach the
 * caller.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.KeyValue;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class ConfigUserDatabase {
    private static String TAG = "d";
    private static ConfigUserDatabase instance;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;


    private ConfigUserDatabase(ApplicationController app) {
        app.getDatabase();
        readDb = MochaDatabaseHelper.obtainReadableDatabase();
        app.getDatabase();
        writeDb = MochaDatabaseHelper.obtainWritableDatabase();
    }

    public static synchronized ConfigUserDatabase getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new ConfigUserDatabase(app);
        }
        return instance;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public void deleteAll() {
        try {
            writeDb.execSQL("DELETE FROM config_user");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteAllContact", e);
        }
    }

    /**
     * String.valueOf turns a null key into the text "null", so a null argument deletes only a row
     * whose key is literally that text.
     */
    public void deleteByKey(String key) {
        if (writeDb == null) return;
        try {
            String where = "key = ?";
            writeDb.delete("config_user", where, new String[]{String.valueOf(key)});
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
    }

    /**
     * Returns null rather than an empty list when readDb is null, the table is empty, or the query
     * fails before the list is created.
     */
    public ArrayList<KeyValue> getAll() {
        Cursor cursor = null;
        ArrayList<KeyValue> data = null;
        try {
            if (readDb == null) return null;
            cursor = readDb.rawQuery("SELECT * FROM config_user", null);
            if (cursor != null && cursor.getCount() > 0) {
                data = new ArrayList<>();
                // Thực hiện duy chuyển trỏ đến đối tượng đầu tiên
                if (cursor.moveToFirst()) {
                    do {
                        KeyValue keyValue = cursorToModel(cursor);
                        data.add(keyValue);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getAllConfigUser", e);
        } finally {
            closeCursor(cursor);
        }

        return data;
    }

    /**
     * Reads by position: column 0 into timestamp, 1 into key, 2 into value, so the table's column
     * order must match.
     */
    public KeyValue cursorToModel(Cursor cursor) {
        KeyValue keyValue = new KeyValue();
        keyValue.setTimestamp(cursor.getLong(0));
        keyValue.setKey(cursor.getString(1));
        keyValue.setValue(cursor.getString(2));
        return keyValue;
    }

    /**
     * The row id returned by insert (-1 on failure) is stored in timestamp, so the object matches
     * what cursorToModel would later read back for that row.
     */
    public void insertKeyValue(KeyValue keyValue) {
        try {
            if (writeDb == null) return;
            ContentValues values = toValues(keyValue);
            keyValue.setTimestamp(writeDb.insert("config_user", null, values));
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "insertKeyValueModel", ex);
        }
    }

    /**
     * Only key and value are written; the first column is left for SQLite to fill.
     */
    public ContentValues toValues(KeyValue keyValue) {
        ContentValues values = new ContentValues();
        values.put("key", keyValue.getKey());
        values.put("value", keyValue.getValue());
        return values;
    }


    /**
     * Updates every row whose key matches, with no null check and no try block, so a closed or
     * missing handle throws to the caller. If no row has that key, nothing is written.
     */
    public void updateKeyValue(KeyValue keyValue) {
        ContentValues values = new ContentValues();
        values.put("key", keyValue.getKey());
        values.put("value", keyValue.getValue());
        String where = "key = ?";
        writeDb.update("config_user",
                values, where, new String[]{String.valueOf(keyValue.getKey())});
    }
}
