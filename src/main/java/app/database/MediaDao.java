/*
 * Gives one shared read path to media_table and turns the row stored for a song id into a
 * MediaModel. getInstance builds the singleton on first use. getMediaBySongId runs the query and
 * hands each row to readMedia, which maps the columns by position only.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.util.AppLogger;

public class MediaDao {

    private static final String TAG = MediaDao.class.getSimpleName();
    private static MediaDao instance;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;

    private MediaDao(ApplicationController controller) {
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
     * Later calls return the first instance, whatever controller they pass.
     */
    public static synchronized MediaDao getInstance(ApplicationController controller) {
        if (instance == null) instance = new MediaDao(controller);
        return instance;
    }

    /**
     * Reads columns 0 through 8 in order, with column 6 read as an int. Adding or reordering table
     * columns shifts every field after the change.
     */
    private MediaModel readMedia(Cursor cursor) {
        int i = 0;
        MediaModel media = new MediaModel();
        media.setId(cursor.getString(i++));
        media.setName(cursor.getString(i++));
        media.setSinger(cursor.getString(i++));
        media.setImage(cursor.getString(i++));
        media.setMedia_url(cursor.getString(i++));
        media.setUrl(cursor.getString(i++));
        media.setType(cursor.getInt(i++));
        media.setCrbtCode(cursor.getString(i++));
        media.setCrbtPrice(cursor.getString(i));
        return media;
    }

    public MediaModel getMediaBySongId(String songId) {
        MediaModel media = null;
        Cursor cursor = null;
        try {
            if (readDatabase == null) return null;
            String selectQuery = "SELECT * FROM media_table WHERE song_id = ?";
            cursor = readDatabase.rawQuery(selectQuery, new String[]{songId});
            // Every matching row is mapped in turn, so when several rows share the song id the
            // last one read is returned. With no match, or when the query fails, the result is
            // null.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        media = readMedia(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return media;
    }

}
