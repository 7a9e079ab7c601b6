/*
 * Caches one row per video channel in the Channel table: the channel serialised to JSON with Gson,
 * plus its last publish time stored as text in timeNew. A single shared instance opens its Gson
 * and database handles only if the application instance already exists; otherwise they stay null
 * and every method returns early. insertChannel reads the stored time through getTimeNew to decide
 * whether to overwrite, then replaces the row with deleteChannel and a fresh insert. Exceptions
 * are swallowed without logging.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Channel;

public final class ChannelDatabase {
    private static ChannelDatabase instance;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private Gson gson;

    /**
     * gson and both handles are set in the same branch, so a non-null writeDb implies gson is
     * ready for insertChannel.
     */
    private ChannelDatabase() {
        if (ApplicationController.getInstance() != null) {
            gson = new Gson();
            readDb = MochaDatabaseHelper.obtainReadableDatabase();
            writeDb = MochaDatabaseHelper.obtainWritableDatabase();
        }
    }

    public static synchronized ChannelDatabase getInstance() {
        if (instance == null) {
            instance = new ChannelDatabase();
        }
        return instance;
    }

    public void deleteChannel(String channelId) {
        try {
            if (writeDb == null) {
                return;
            }
            writeDb.delete("Channel", "channelId = ?", new String[]{channelId});
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns 0 when readDb is null, no row exists, or the stored text does not parse as a long,
     * so a missing channel looks older than any real publish time.
     */
    public long getTimeNew(String channelId) {
        long timeNew = 0;
        Cursor cursor = null;
        try {
            if (readDb == null) return timeNew;
            cursor = readDb.rawQuery("SELECT * FROM Channel WHERE channelId = ?", new String[]{channelId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    timeNew = Long.valueOf(cursor.getString(cursor.getColumnIndex("timeNew")));
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timeNew;
    }

    public void insertChannel(Channel channel) {
        try {
            if (channel == null || writeDb == null) {
                return;
            }

            // Example: with a stored time of 500, an unfollowed channel published at 400 is
            // dropped, one at 600 replaces the row, and a followed one always replaces it.
            long timeNew = getTimeNew(channel.getId());
            // Keep the stored row when the channel is not followed and the stored one is newer
            if (!channel.isFollow()) {
                if (channel.getLastPublishVideo() < timeNew) {
                    return;
                }
            }
            // Replacing by delete then insert keeps at most one row per channelId whichever branch
            // was taken.
            deleteChannel(channel.getId());
            ContentValues values = new ContentValues();
            values.put("channelId", channel.getId());
            values.put("content", gson.toJson(channel));
            values.put("timeNew", channel.getLastPublishVideo() + "");
            writeDb.insert("Channel", null, values);
        } catch (Exception ignored) {
        }
    }

}
