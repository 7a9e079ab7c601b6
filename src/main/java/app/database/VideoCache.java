/*
 * Keeps two per-user video lists, one for VideoLibraryType.SAVED and one for LATER, in the SQLite
 * table VIDEO. Each row holds a videoId, a type and the whole Video as Gson JSON in the content
 * column. The public methods pair a trim with an insert, or do a delete, so each type stays capped
 * near 50 rows. Lookups decode the newest row that matches. One shared instance holds the two
 * database handles, and failures are swallowed or logged.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import enums.VideoLibraryType;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public final class VideoCache {

    private static final String logTag = "y";
    /**
     * Encodes Video objects into the content column and decodes them back out.
     */
    private Gson gson = new Gson();
    private static VideoCache instance = null;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    private VideoCache(ApplicationController app) {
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
     * Removes rows whose videoId is the empty string, across every type. getVideosOfType calls it
     * before each read.
     */
    private void deleteEmptyVideos() {
        try {
            if (writableDb == null) {
                return;
            }
            String[] args = {""};
            String where = "videoId = ? ";
            writableDb.delete("VIDEO", where, args);
        } catch (Exception e) {
        }
    }

    private void deleteVideo(Video video, VideoLibraryType type) {
        deleteVideoOfType(video, type.VALUE);
    }

    /**
     * Removes every row with this videoId and type, so duplicates made by repeated saves go
     * together.
     */
    private void deleteVideoOfType(Video video, String type) {
        try {
            if (writableDb == null) {
                return;
            }
            String[] args = {video.getId(), type};
            String where = "videoId = ? AND type = ?";
            writableDb.delete("VIDEO", where, args);
        } catch (Exception e) {
            Logger.logInfo(logTag, e.getMessage());
        }
    }

    // drops the oldest video of the type once it holds 50 or more
    private void trimVideos(String type) {
        try {
            if (writableDb == null) {
                return;
            }
            // With 50 rows of the type, the smallest id is removed, leaving 49, and the insert
            // that follows brings it back to 50. With 49 rows, nothing is removed.
            String sql = "DELETE FROM VIDEO WHERE id = (SELECT MIN(id) FROM VIDEO WHERE type = ? ) AND (SELECT COUNT(id) FROM VIDEO WHERE type = ?) >= ? ;";
            Object[] args = {type, type, 50};
            writableDb.execSQL(sql, args);
        } catch (Exception e) {
        }
    }

    private void deleteSavedVideo(Video video) {
        deleteVideo(video, VideoLibraryType.SAVED);
    }

    private void deleteLaterVideo(Video video) {
        deleteVideo(video, VideoLibraryType.LATER);
    }

    public static synchronized VideoCache getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new VideoCache(app);
        }
        return instance;
    }

    private Video findVideo(Video video, VideoLibraryType type) {
        return findVideoOfType(video, type.VALUE);
    }

    /**
     * ORDER BY ID DESC makes moveToFirst land on the newest matching row. Returns null when
     * nothing matches, readableDb is null or decoding fails.
     */
    private Video findVideoOfType(Video video, String type) {
        Cursor cursor = null;
        try {
            if (readableDb == null) {
                return null;
            }
            String query = "SELECT * FROM VIDEO WHERE videoId = ? AND type = ? ORDER BY ID DESC";
            String[] args = {video.getId(), type};
            cursor = readableDb.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String json = cursor.getString(cursor.getColumnIndex("content"));
                    Video videoObj = gson.fromJson(json, Video.class);
                    return videoObj;
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    private Video findSavedVideo(Video video) {
        return findVideo(video, VideoLibraryType.SAVED);
    }

    private Video findLaterVideo(Video video) {
        return findVideo(video, VideoLibraryType.LATER);
    }

    /**
     * Returns null only when readableDb is null; otherwise it returns a list, newest first, that
     * may be empty.
     */
    private ArrayList getVideosOfType(String type) {
        deleteEmptyVideos();
        ArrayList videos = new ArrayList();
        Cursor cursor = null;
        try {
            if (readableDb == null) {
                return null;
            }
            String query = "SELECT * FROM VIDEO WHERE type = ? ORDER BY ID DESC";
            String[] args = {type};
            cursor = readableDb.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String json = cursor.getString(cursor.getColumnIndex("content"));
                        Video videoObj = gson.fromJson(json, Video.class);
                        // A row that decodes to a Video with an empty id is deleted instead of
                        // returned; rows that decode to null are skipped.
                        if (videoObj != null && TextUtils.isEmpty(videoObj.getId())) {
                            deleteVideoOfType(videoObj, type);
                        } else if (videoObj != null) {
                            videos.add(videoObj);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return videos;
    }

    private void saveVideo(Video video, VideoLibraryType type) {
        saveVideoOfType(video, type.VALUE);
    }

    /**
     * Always inserts a new row and never checks for an existing one; saveIfNotSaved and
     * saveLaterIfAbsent do that check first.
     */
    private void saveVideoOfType(Video video, String type) {
        try {
            if (writableDb == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("videoId", video.getId());
            values.put("type", type);
            values.put("content", gson.toJson(video));
            writableDb.insert("VIDEO", null, values);
        } catch (Exception e) {
            Logger.logInfo(logTag, e.getMessage());
        }
    }

    private void saveSavedVideo(Video video) {
        saveVideo(video, VideoLibraryType.SAVED);
    }

    private void saveLaterVideo(Video video) {
        saveVideo(video, VideoLibraryType.LATER);
    }

    /**
     * The trim runs before the insert, so the list is cut back to 49 before the new row goes in.
     */
    public void updateWatchLater(Video video) {
        if (video.isWatchLater()) {
            trimVideos(VideoLibraryType.LATER.VALUE);
            saveLaterVideo(video);
        } else {
            deleteLaterVideo(video);
        }
    }

    public ArrayList getVideos(String type) {
        return getVideosOfType(type);
    }

    public boolean isSaved(Video video) {
        return findSavedVideo(video) != null;
    }

    public boolean isLater(Video video) {
        return findLaterVideo(video) != null;
    }

    /**
     * Unlike saveIfNotSaved, this inserts even when the video is already saved, so a duplicate row
     * can result. isSaved still reports true either way.
     */
    public void updateSaved(Video video) {
        if (video.isSave()) {
            trimVideos(VideoLibraryType.SAVED.VALUE);
            saveSavedVideo(video);
        } else {
            deleteSavedVideo(video);
        }
    }

    /**
     * isSaved checks for any saved row with this videoId, so a second call with the same video
     * does nothing.
     */
    public void saveIfNotSaved(Video video) {
        if (!isSaved(video)) {
            trimVideos(VideoLibraryType.SAVED.VALUE);
            saveSavedVideo(video);
        }
    }

    public void saveLaterIfAbsent(Video video) {
        if (!isLater(video)) {
            trimVideos(VideoLibraryType.LATER.VALUE);
            saveLaterVideo(video);
        }
    }
}
