/*
 * Stores MediaModel records in the SQLite table allmodel. insertMediaList writes a batch,
 * getAllMedia reads every row back and deleteAll empties the table. One shared instance, built on
 * the first getInstance call, opens its readable and writable handles once in the constructor, and
 * each later method uses them. Failures are logged and not rethrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class MediaCache {
    private final static String logTag = "x";
    /**
     * Set once by getInstance; the app argument of later calls is ignored after that.
     */
    private static MediaCache instance = null;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    private MediaCache(ApplicationController app) {
        // makes sure the database helper exists before its databases are taken
        app.getDatabaseHelper();
        readableDb = MochaDatabaseHelper.obtainReadableDatabase();
        app.getDatabaseHelper();
        writableDb = MochaDatabaseHelper.obtainWritableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Synchronized so two threads arriving together cannot both see null and build two caches.
     */
    public static synchronized MediaCache getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new MediaCache(app);
        }
        return instance;
    }

    /**
     * Reads by fixed column position, so it depends on allmodel's columns being ordered id, name,
     * singer, image, media_url, url, type, crbt_code, crbt_price.
     */
    private MediaModel readMedia(Cursor cursor) {
        MediaModel newInfo = new MediaModel();
        newInfo.setId(cursor.getString(0));
        newInfo.setName(cursor.getString(1));
        newInfo.setSinger(cursor.getString(2));
        newInfo.setImage(cursor.getString(3));
        newInfo.setMedia_url(cursor.getString(4));
        newInfo.setUrl(cursor.getString(5));
        newInfo.setType(cursor.getInt(6));
        newInfo.setCrbtCode(cursor.getString(7));
        newInfo.setCrbtPrice(cursor.getString(8));

        return newInfo;
    }

    /**
     * Keys are column names, so unlike readMedia the order of these puts does not matter.
     */
    private ContentValues toContentValues(MediaModel mediaModel) {
        ContentValues values = new ContentValues();
        values.put("id", mediaModel.getId());
        values.put("name", mediaModel.getName());
        values.put("singer", mediaModel.getSinger());
        values.put("media_url", mediaModel.getMedia_url());
        values.put("url", mediaModel.getUrl());
        values.put("image", mediaModel.getImage());
        values.put("type", mediaModel.getType());
        values.put("crbt_code", mediaModel.getCrbtCode());
        values.put("crbt_price", mediaModel.getCrbtPrice());
        return values;
    }

    public void deleteAll() {
        try {
            String sql = "DELETE FROM allmodel";
            writableDb.execSQL(sql);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        }
    }

    /**
     * Returns null, not an empty list, when the table is empty, readableDb is null or the query
     * fails before the first row. A failure part way through returns the rows read so far.
     */
    public ArrayList getAllMedia() {
        ArrayList<MediaModel> listMedia = null;
        Cursor cursor = null;
        try {
            if (readableDb != null) {
                cursor = readableDb.rawQuery("SELECT * FROM allmodel", null);
                if (cursor != null && cursor.getCount() > 0) {
                    listMedia = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            listMedia.add(readMedia(cursor));
                        }
                        while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return listMedia;
    }

    /**
     * A null or empty list does nothing. All inserts share one transaction: if any step throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
     */
    public void insertMediaList(ArrayList<MediaModel> listMedia) {
        if (listMedia != null && !listMedia.isEmpty()) {
            try {
                writableDb.beginTransaction();
                try {
                    for (MediaModel model : listMedia) {
                        ContentValues values = toContentValues(model);
                        writableDb.insert("allmodel", null, values);
                    }
                    writableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(logTag, "Exception", e);
                } finally {
                    writableDb.endTransaction();
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(logTag, "Exception", e);
            }
        }
    }
}
