/*
 * Stores and reads NotificationRecord objects in the note_message table through one shared
 * instance. toContentValues turns a record into column values for insert and update, and
 * getNoteMessageFromCursor rebuilds records from query rows by column position. Inserting fills
 * the record's thread id with the new row id, and delete and update later match rows on that same
 * id. Reads come back newest first, fifteen per page. Every public method catches and logs its
 * exceptions instead of throwing.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import app.message.NotificationRecord;

import java.util.ArrayList;

public class NoteMessageDao {
    private static String TAG = "l";
    /**
     * Created on the first getInstance call; the ApplicationController passed to any later call is
     * ignored.
     */
    private static NoteMessageDao instance;

    private SQLiteDatabase writableDatabase;
    private SQLiteDatabase readableDatabase;

    /**
     * The value returned by app.getDatabase() is not kept; both handles come from the static
     * MochaDatabaseHelper calls and are shared by every method below.
     */
    private NoteMessageDao(ApplicationController app) {
        app.getDatabase();
        writableDatabase = MochaDatabaseHelper.obtainWritableDatabase();
        app.getDatabase();
        readableDatabase = MochaDatabaseHelper.obtainReadableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if(cursor != null)
            cursor.close();
    }

    /**
     * The id column is not written, so insert leaves it to the table and update never changes a
     * row's id.
     */
    private ContentValues toContentValues(NotificationRecord notificationRecord){
        ContentValues values = new ContentValues();
        values.put("thread_type",notificationRecord.getType());
        values.put("thread_jid",notificationRecord.getTitle());
        values.put("thread_name",notificationRecord.getSubtitle());
        values.put("thread_avatar",notificationRecord.getImageUrl());
        values.put("content",notificationRecord.getActionUrl());
        values.put("stranger_id",notificationRecord.getButtonText());
        values.put("timestamp",notificationRecord.getCreatedAt());

        return values;
    }

    public static synchronized NoteMessageDao getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new NoteMessageDao(app);
        }
        return instance;
    }

    /**
     * Reads only by column position 0 to 7, so it depends on the table's column order; position 0
     * becomes the thread id that delete and update later match on.
     */
    private NotificationRecord getNoteMessageFromCursor(Cursor cursor){
        NotificationRecord notificationRecord = new NotificationRecord();
        Logger.logVerbose(TAG,"getfromcusor=-----------------------="+cursor.getColumnName(4));
        Logger.logVerbose(TAG,"getfromcusor=-----------------------="+cursor.getString(4));

        notificationRecord.setThreadId(cursor.getLong(0));
        notificationRecord.setType(cursor.getInt(1));
        notificationRecord.setTitle(cursor.getString(2));
        notificationRecord.setSubtitle(cursor.getString(3));
        notificationRecord.setImageUrl(cursor.getString(4));
        notificationRecord.setActionUrl(cursor.getString(5));
        notificationRecord.setButtonText(cursor.getString(6));
        notificationRecord.setCreatedAt(cursor.getLong(7));

        return  notificationRecord;
    }

    /**
     * Removes every row at once; a failure is only logged.
     */
    public void deleteAllNoteMessages() {
        try {
            writableDatabase.execSQL("DELETE FROM note_message");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Deletes the one row whose id equals the record's thread id; if the delete throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the change back.
     */
    public void deleteNoteMessage(NotificationRecord notificationRecord) {
        if(writableDatabase == null)
            return;
        try {
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete(
                        "note_message",
                        "id = " + notificationRecord.getThreadId(),null
                );
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            } finally {
                // This ends the transaction begun above.
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * page is 1-based with a fixed size of 15: page 1 gives OFFSET 0 and page 3 gives OFFSET 30.
     * An empty page or a query error returns an empty list, never null.
     */
    public ArrayList getNoteMessagesByPage(final int page) {
        int limit = 15;
        int offset =(page-1)*15;
        ArrayList<NotificationRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery("SELECT * FROM note_message ORDER BY timestamp DESC LIMIT "+limit+" OFFSET "+offset,null);

            if(cursor.moveToFirst()){
                do {
                    NotificationRecord notificationRecord = getNoteMessageFromCursor(cursor);
                    Logger.logVerbose(TAG,"get all------------------"+notificationRecord.getThreadId());
                    Logger.logVerbose(TAG, "getNoteMessageItemFromCursor: " + notificationRecord.getActionUrl());
                    list.add(notificationRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Afterwards the record's thread id holds the new row id, which is -1 when
     * SQLiteDatabase.insert fails, so the same object can be passed to update or delete.
     */
    public void insertNoteMessage(NotificationRecord record) {
        try {
            final ContentValues values = toContentValues(record);
            // Logs the thread id as it was before the insert.
            Logger.logVerbose(TAG,"insert------------"+record.getThreadId());

            record.setThreadId(writableDatabase.insert("note_message", null, values));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * Rewrites every mapped column of the row whose id equals the record's thread id; nothing
     * changes if no row has that id.
     */
    public void updateNoteMessage(NotificationRecord record) {
        String query = "id = "+record.getThreadId();
        try {
            ContentValues values = toContentValues(record);
            writableDatabase.update("note_message", values, query, null);
            Logger.logVerbose(TAG,"update------------------"+record.getThreadId());
            Logger.logVerbose(TAG,"update------------------"+record.getActionUrl());
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

}
