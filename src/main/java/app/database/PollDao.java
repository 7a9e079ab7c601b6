/*
 * Stores polls as JSON text keyed by server id in the POLL table and turns that text back into
 * Poll objects through PollManager. insertPoll and updatePoll write the server id and raw content,
 * while getPollByServerId and isPollExisting look rows up by server id. Lookups on an empty id
 * return null or false without querying. Errors are logged and turned into null or false.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.util.Logger;

import app.backend.PollManager;

public class PollDao {
    private static String TAG = "q";

    private static PollDao instance;

    private SQLiteDatabase readableDatabase;
    private SQLiteDatabase writableDatabase;
    private ApplicationController controller;

    /**
     * The controller is kept for PollManager lookups. The value returned by app.getDatabase() is
     * not kept; the handles come from MochaDatabaseHelper.
     */
    private PollDao(ApplicationController app) {
        controller = app;
        app.getDatabase();
        readableDatabase = MochaDatabaseHelper.obtainReadableDatabase();
        app.getDatabase();
        writableDatabase = MochaDatabaseHelper.obtainWritableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    public static synchronized PollDao getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new PollDao(app);
        }
        return instance;
    }

    /**
     * Parses the text in column position 2 only, so the result depends entirely on
     * PollManager.parsePollJson.
     */
    private Poll getPollFromCursor(Cursor cursor) {
        String json = cursor.getString(2);
        return PollManager.getInstance(controller).parsePollJson(json);
    }

    private ContentValues toContentValues(String serverId, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("serverId", serverId);
        return values;
    }

    /**
     * The id is bound as a LIKE pattern, so SQLite treats % and _ in it as wildcards and ignores
     * ASCII case. If several rows match, the loop keeps the last one parsed. The result is null
     * when nothing matches or an error occurs.
     */
    public Poll getPollByServerId(String serverId) {
        Cursor cursor = null;
        Poll poll = null;
        if(TextUtils.isEmpty(serverId))
            return null;

        try {
            String query = "SELECT * FROM POLL WHERE serverId LIKE ?";
            cursor = readableDatabase.rawQuery(query, new String[]{serverId});
            if (cursor.moveToFirst()) {
                do {
                    poll = getPollFromCursor(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }

        return poll;
    }

    /**
     * Returns true whenever insert runs without throwing; the row id it returns, -1 on failure, is
     * only logged.
     */
    public boolean insertPoll(String serverId, String content) {
        long index = 0;
        try {
            if (writableDatabase == null)
                return false;
            final ContentValues values = toContentValues(serverId, content);
            index = writableDatabase.insert("POLL", null, values);
            Logger.logVerbose(TAG, "index: "+index);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "insertLog fail", e);
            return false;
        }
    }

    /**
     * True if at least one row matches the same LIKE lookup as getPollByServerId; false on an
     * empty id, no match or error.
     */
    public boolean isPollExisting(String serverId) {
        Cursor cursor = null;
        if(TextUtils.isEmpty(serverId))
            return false;
        try {
            String query = "SELECT * FROM POLL WHERE serverId LIKE ?";
            cursor = readableDatabase.rawQuery(query, new String[]{serverId});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            } else return false;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Rejects an empty id or empty content before touching the database. It then replaces the
     * content of rows whose serverId exactly equals the id. It returns true whenever update does
     * not throw, even when numb is 0 because no row matched.
     */
    public boolean updatePoll(String serverId, String content) {
        if(TextUtils.isEmpty(serverId)){
            Logger.logWarning(TAG, "updatePollObject empty server id");
            return false;
        }
        if(TextUtils.isEmpty(content)){
            Logger.logWarning(TAG, "updatePollObject empty content");
            return false;
        }

        try {
            int numb = 0;
            String query = "serverId = ?";
            numb = writableDatabase.update("POLL", toContentValues(serverId, content), query, new String[]{serverId});
            Logger.logVerbose(TAG, "numb: "+numb);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return false;
    }
}
