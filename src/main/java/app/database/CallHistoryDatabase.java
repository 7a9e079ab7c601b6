package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callhistory2.CallHistory;
import app.callhistory2.CallHistoryDetail;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class CallHistoryDatabase {
    private static String TAG = "b";
    private static CallHistoryDatabase instance;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    private CallHistoryDatabase(ApplicationController app) {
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
     * Reads by position, so the column order of call_history_detail must be id, history_id,
     * friend, owner, direction, state, call_out, time, duration; a reordered table would silently
     * fill the wrong fields.
     */
    private CallHistoryDetail cursorToDetail(Cursor cursor) {
        CallHistoryDetail detail = new CallHistoryDetail();
        detail.setId(cursor.getLong(0));
        detail.setCallId(cursor.getLong(1));
        detail.setFriend(cursor.getString(2));
        detail.setOwner(cursor.getString(3));
        detail.setCallDirection(cursor.getInt(4));
        detail.setCallState(cursor.getInt(5));
        detail.setCallOut(cursor.getInt(6));
        detail.setCallTime(cursor.getLong(7));
        detail.setDuration(cursor.getInt(8));
        return detail;
    }

    /**
     * Same positional reading for call_history, with count in column 8 where the detail table has
     * no such column.
     */
    private CallHistory cursorToHistory(Cursor cursor) {
        CallHistory history = new CallHistory();
        history.setId(cursor.getLong(0));
        history.setFriend(cursor.getString(1));
        history.setOwner(cursor.getString(2));
        history.setCallDirection(cursor.getInt(3));
        history.setCallState(cursor.getInt(4));
        history.setCallOut(cursor.getInt(5));
        history.setCallTime(cursor.getLong(6));
        history.setDuration(cursor.getInt(7));
        history.setCount(cursor.getInt(8));
        return history;
    }

    /**
     * Leaves out id, so inserts let SQLite assign it and updates never change it.
     */
    private ContentValues historyToValues(CallHistory history) {
        ContentValues values = new ContentValues();
        values.put("friend_number", history.getFriend());
        values.put("owner_number", history.getOwner());
        values.put("direction", history.getCallDirection());
        values.put("state", history.getCallState());
        values.put("call_out", history.getCallOut());
        values.put("time", history.getCallTime());
        values.put("duration", history.getDuration());
        values.put("count", history.getCount());
        return values;
    }

    /**
     * The detail's call id is written as history_id, which is the link getDetails and
     * deleteHistory filter on.
     */
    private ContentValues detailToValues(CallHistoryDetail detail) {
        ContentValues values = new ContentValues();
        values.put("history_id", detail.getCallId());
        values.put("friend_number", detail.getFriend());
        values.put("owner_number", detail.getOwner());
        values.put("direction", detail.getCallDirection());
        values.put("state", detail.getCallState());
        values.put("call_out", detail.getCallOut());
        values.put("time", detail.getCallTime());
        values.put("duration", detail.getDuration());
        return values;
    }

    public static synchronized CallHistoryDatabase getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new CallHistoryDatabase(app);
        }
        return instance;
    }

    public void deleteAllDetails() {
        try {
            writeDb.execSQL("DELETE FROM call_history_detail");
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
    }

    public void deleteAllHistory() {
        try {
            writeDb.execSQL("DELETE FROM call_history");
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
    }

    /**
     * Deletes the summary row and all its details together: for a history with id 7 it removes the
     * row with id = 7 and every detail with history_id = 7, and if either delete throws, the
     * transaction is rolled back and both tables stay unchanged.
     */
    public void deleteHistory(CallHistory history) {
        try {
            if (writeDb == null) return;
            writeDb.beginTransaction();
            try {
                writeDb.delete("call_history",
                        "id = " + history.getId(), null);
                writeDb.delete("call_history_detail",
                        "history_id = " + history.getId(), null);
                writeDb.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.logErrorWithThrowable(TAG, "Exception", ex);
            } finally {
                writeDb.endTransaction();
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
    }

    /**
     * Newest first by id; always returns a list, empty when the table is empty or the query fails.
     */
    public ArrayList<CallHistory> getAllHistory() {
        Cursor cursor = null;
        CallHistory history;
        ArrayList<CallHistory> callHistory = new ArrayList<>();
        try {
            cursor = readDb.rawQuery("SELECT * FROM call_history ORDER BY id DESC", null);
            // moveToFirst is false on an empty result, which skips the loop without a separate
            // count check.
            if (cursor.moveToFirst()) {
                do {
                    history = cursorToHistory(cursor);
                    Logger.logVerbose(TAG, "getCallHistoryFromCursor: " + history.toString());
                    callHistory.add(history);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return callHistory;
    }

    /**
     * The id is a long joined straight into the SQL text, and the results are ordered newest
     * detail first.
     */
    public ArrayList<CallHistoryDetail> getDetails(long idHistory) {
        Cursor cursor = null;
        CallHistoryDetail detail;
        String query = "SELECT * FROM call_history_detail WHERE history_id = " + idHistory + " ORDER BY id DESC";
        ArrayList<CallHistoryDetail> details = new ArrayList<>();
        try {
            cursor = readDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    detail = cursorToDetail(cursor);
                    details.add(detail);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return details;
    }

    public CallHistory getLatestHistory() {
        Cursor cursor = null;
        CallHistory callHistory = null;
        try {
            // Rows are ordered newest first by id, so the newest row comes back. Returns null when
            // the table is empty.
            cursor = readDb.rawQuery("SELECT * FROM call_history ORDER BY id DESC LIMIT 1", null);
            if (cursor.moveToFirst()) {
                callHistory = cursorToHistory(cursor);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return callHistory;
    }

    public void insertHistory(CallHistory history) {
        try {
            ContentValues values = historyToValues(history);
            // The id that insert returns (-1 if the row was not written) replaces the object's id,
            // so a later updateHistory or deleteHistory targets that row.
            history.setId(writeDb.insert("call_history", null, values));
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
    }

    public void insertDetail(CallHistoryDetail detail) {
        try {
            ContentValues values = detailToValues(detail);
            // Stores the new row id, or -1 if the insert failed, on the detail object.
            detail.setId(writeDb.insert("call_history_detail", null, values));
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }

    }

    /**
     * Rewrites every column except id, count included, on the row whose id matches the object; an
     * id that matches nothing updates no rows and raises no error.
     */
    public void updateHistory(CallHistory history) {
        String where = "id = " + history.getId();
        try {
            ContentValues values = historyToValues(history);
            writeDb.update("call_history", values, where, null);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

}
