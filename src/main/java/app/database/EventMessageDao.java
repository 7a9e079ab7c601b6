/*
 * Keeps per-message event rows (sender, time, state, packet id, thread and reaction) in the
 * event_message table, using one shared instance that holds readable and writable database
 * handles. StrangerMessage objects are turned into ContentValues for inserts, and query rows are
 * mapped back by column position. Lookups key on a message id plus a packet id matched as a
 * substring with LIKE; the reaction queries also require state -1. Inserts write the generated row
 * id back into each StrangerMessage, and all reads and writes log errors instead of throwing,
 * returning empty lists, null or -1.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.StrangerMessage;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

/**
 * @description : Event message database operation.
 */

public class EventMessageDao {

    private static String logTag = "f";

    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private static EventMessageDao instance;

    private EventMessageDao(ApplicationController mApplication) {
        // The getDatabaseHelper results are discarded; the handles come from the static obtain
        // calls.
        mApplication.getDatabaseHelper();
        this.readDb = MochaDatabaseHelper.obtainReadableDatabase();
        mApplication.getDatabaseHelper();
        this.writeDb = MochaDatabaseHelper.obtainWritableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Synchronized lazy creation; the application passed on later calls is ignored.
     */
    public static synchronized EventMessageDao getInstance(ApplicationController mApplication) {
        if (instance == null) {
            instance = new EventMessageDao(mApplication);
        }
        return instance;
    }

    public void deleteAll() {
        try {
            writeDb.execSQL("DELETE FROM event_message");
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(logTag, "deleteAllContact", ex);
        }
    }

    public void deleteEventMessage(StrangerMessage message) {
        if (message == null) {
            return;
        }
        try {
            // A single delete is wrapped in a transaction; if it throws, the transaction is not
            // marked successful and is rolled back.
            writeDb.beginTransaction();
            try {
                // Deletes by row id, the value assigned from insert in insertEventMessage.
                String where = "id = " + message.getId();
                writeDb.delete("event_message", where, null);
                writeDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(logTag, "transaction deleteListEventMessage", e);
            } finally {
                writeDb.endTransaction();
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(logTag, "deleteListEventMessage", ex);
        }
    }

    public void deleteByMessageId(long messageId) {
        if (writeDb == null) return;
        try {
            // The column is spelled mesage_id in every query and in eventMessageToValues, so any
            // new query must use that exact name.
            String where = "mesage_id = " + messageId;
            writeDb.delete("event_message", where, null);
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(logTag, "Exception", ex);
        }
    }

    public void deleteByThreadId(int threadId) {
        if (writeDb == null) return;
        try {
            String where = "thread_id = " + threadId;
            writeDb.delete("event_message", where, null);
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(logTag, "Exception", ex);
        }
    }

    public void deleteListByThreadId(ArrayList<ChatThread> listChatThread) {
        try {
            // A null list throws inside the transaction, which is logged and rolled back; an empty
            // list commits an empty transaction.
            writeDb.beginTransaction();
            try {
                for (ChatThread chatThread : listChatThread) {
                    String where = "thread_id = " + chatThread
                            .getThreadId();
                    writeDb.delete("event_message", where, null);
                }
                writeDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(logTag, "Exception", e);
            } finally {
                writeDb.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        }
    }

    public ArrayList<StrangerMessage> getEventMessagesByMessageId(long messageId, String packetId) {
        ArrayList<StrangerMessage> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM event_message WHERE " +
                    "mesage_id = " + messageId + " AND " +
                    "packet_id LIKE ?";
            // The packet id is wrapped in %, so for example "ab" also matches stored ids "xab1"
            // and "ab".
            cursor = readDb.rawQuery(query, new String[]{"%" + packetId + "%"});
            if (cursor.moveToFirst()) {
                do {
                    StrangerMessage eventMsg = cursorToEventMessage(cursor);
                    // Rows with a null or empty sender are skipped; the result is never null, and
                    // it is empty when nothing matches or an error occurs.
                    if (!TextUtils.isEmpty(eventMsg.getSender())) {
                        list.add(eventMsg);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "getListEventMessageFromMessageId", e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public StrangerMessage getEventMessageByPacketAndSender(long messageId, String packetId, String sender) {
        StrangerMessage listStr = null;
        Cursor cursor = null;
        try {
            // Unlike the LIKE lookups, every filter here is an exact bound match, and state is
            // passed as the string "-1".
            cursor = readDb.rawQuery("SELECT * FROM event_message"
                            + " WHERE mesage_id = ?"
                            + " AND packet_id = ?"
                            + " AND sender = ?"
                            + " AND state = ?",
                    new String[]{String.valueOf(messageId), packetId, sender, "-1"});

            // Only the first matching row is mapped; any further rows are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                listStr = cursorToEventMessage(cursor);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "getListEventMessageReaction", e);
        } finally {
            closeCursor(cursor);
        }
        return listStr;
    }

    public ArrayList<String> getSendersByMessageIdAndReaction(long messageId, String packetId, int reaction) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the sender column is selected, so column 0 is the sender; duplicate senders are
            // kept as separate entries.
            String query = "SELECT sender FROM event_message WHERE " +
                    "mesage_id = " + messageId + " AND " +
                    "packet_id LIKE ?" +
                    " AND state = -1" +
                    " AND reaction = " + reaction;
            cursor = readDb.rawQuery(query, new String[]{"%" + packetId + "%"});
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "getListEventMessageReactionFromMessageId", e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public int getReactionByNumber(long messageId, String packetId, String phoneNumber) {
        int reaction = -1;
        Cursor cursor = null;
        try {
            String query = "SELECT reaction FROM event_message WHERE " +
                    "mesage_id = " + messageId + " AND " +
                    "packet_id LIKE ?" +
                    " AND state = -1" +
                    " AND sender LIKE ?";
            // Both the packet id and the phone number are substring matches, so "5551234" also
            // matches a sender stored as "+15551234".
            cursor = readDb.rawQuery(query, new String[]{"%" + packetId + "%", "%" + phoneNumber + "%"});
            if (cursor.moveToFirst()) {
                // The first matching row's reaction is returned; -1 means no match or an error.
                reaction = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "getReactionByNumber", e);
        } finally {
            closeCursor(cursor);
        }
        return reaction;
    }

    /**
     * Reads columns 0 to 7 by position; column 4 is stored as status, matching the "state" column
     * written in eventMessageToValues.
     */
    public StrangerMessage cursorToEventMessage(Cursor cursor) {
        StrangerMessage message = new StrangerMessage();
        message.setId(cursor.getLong(0));
        message.setMessageId(cursor.getLong(1));
        message.setSender(cursor.getString(2));
        message.setTime(cursor.getLong(3));
        message.setStatus(cursor.getInt(4));
        message.setPacketId(cursor.getString(5));
        message.setThreadId(cursor.getInt(6));
        message.setReaction(cursor.getInt(7));
        return message;
    }

    public void insertEventMessage(StrangerMessage message) {
        try {
            if (writeDb == null) return;
            final ContentValues values = eventMessageToValues(message);
            long id = writeDb.insert("event_message", null, values);
            // On an insert failure SQLiteDatabase.insert returns -1, and that value is stored as
            // the message id.
            message.setId(id);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "insertEventMessage", e);
        }
    }

    public void insertListEventMessage(ArrayList<StrangerMessage> listMessages) {
        if (listMessages == null || listMessages.isEmpty()) {
            return;
        }
        try {
            if (writeDb == null) return;
            writeDb.beginTransaction();
            try {
                for (StrangerMessage message : listMessages) {
                    final ContentValues values = eventMessageToValues(message);
                    long id = writeDb.insert("event_message", null, values);
                    // The id is set before the transaction commits, so if a later insert throws,
                    // earlier messages keep ids for rows that the rollback removes.
                    message.setId(id);
                }
                writeDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(logTag, "transaction insertListEventMessage", e);
            } finally {
                writeDb.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "insertListEventMessage", e);
        }
    }

    /**
     * The id is not written, so the row id that insert returns supplies it.
     */
    public ContentValues eventMessageToValues(StrangerMessage message) {
        ContentValues values = new ContentValues();
        values.put("mesage_id", message.getMessageId());
        values.put("sender", message.getSender());
        values.put("time", message.getTime());
        values.put("state", message.getStatus());
        values.put("packet_id", message.getPacketId());
        values.put("thread_id", message.getThreadId());
        values.put("reaction", message.getReaction());
        return values;
    }
}
