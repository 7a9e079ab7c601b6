/*
 * Records uploaded message images in the MessageImage table so that an image already sent can be
 * found by its original path. insertImageUpload stores a row and returns its generated id,
 * getAllImages loads every row into a map keyed by original path, and delete removes a row by id.
 * The read and write handles are opened once, when the singleton is first built.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.AppLogger;
import app.message.MessageImageDb;

import java.util.HashMap;

public class MessageImageDao {

    private static String TAG = MessageImageDao.class.getSimpleName();
    private static MessageImageDao instance;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;
    private ApplicationController controller;

    private MessageImageDao(ApplicationController controller) {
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

    public static synchronized MessageImageDao getInstance(ApplicationController controller) {
        if (instance == null) instance = new MessageImageDao(controller);
        return instance;
    }

    /**
     * Unlike the other methods here, this has no catch, so a missing write handle or a database
     * error reaches the caller.
     */
    public void delete(long id) {
        String whereClause = "id = " + id;
        writeDatabase.delete("MessageImage", whereClause, null);
    }

    public HashMap<String, MessageImageDb> getAllImages() {
        HashMap<String, MessageImageDb> arrIds = new HashMap<String, MessageImageDb>();
        MessageImageDb imageDb = null;
        Cursor cursor = null;
        try {
            if (readDatabase == null) return null;
            String selectAll = "SELECT * FROM MessageImage";
            cursor = readDatabase.rawQuery(selectAll, null);
            // An empty table gives an empty map; null is returned only when there is no read
            // handle.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int index = 0;
                        long id = cursor.getLong(index++);
                        String pathOri = cursor.getString(index++);
                        String pathNew = cursor.getString(index++);
                        String dataResponse = cursor.getString(index++);
                        // Column 4 is kept as text and column 5 as a number, and both are passed
                        // to MessageImageDb. The order of these getters must follow the table's
                        // column order.
                        String timeUploadStr = cursor.getString(index++);
                        long timeUpload = cursor.getLong(index++);
                        String ratio = cursor.getString(index++);
                        imageDb = new MessageImageDb(id, pathOri, pathNew, dataResponse, timeUploadStr, timeUpload, ratio);
                        // Rows that share an original path replace one another, so the last row
                        // read for that path stays in the map.
                        arrIds.put(pathOri, imageDb);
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

    /**
     * insertimage upload message
     */
    public long insertImageUpload(MessageImageDb message) {
        try {
            if (writeDatabase == null)
                return -1;
            ContentValues values = new ContentValues();
            values.put("path_ori", message.getPathOri());
            values.put("path_new", message.getPathNew());
            values.put("data_response", message.getDataResponse());
            // The time is stored in its decimal string form, so 1500 becomes "1500".
            values.put("time_upload", String.valueOf(message.getTimeUpload()));
            values.put("ratio", message.getRatio());
            // SQLiteDatabase.insert returns -1 when it fails, the same value returned below for a
            // missing handle or an exception, so callers can test for one value.
            long id = writeDatabase.insert("MessageImage", null, values);
            AppLogger.v(TAG, "insertMessageImageUpload  success " + id);
            return id;
        } catch (Exception e) {
            AppLogger.e(TAG, "insertMessageImageUpload fail", e);
            return -1;
        }
    }

}
