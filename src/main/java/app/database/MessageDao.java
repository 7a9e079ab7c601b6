/*
 * Reads and writes chat messages in the SQLite "message" table for one app-wide instance that
 * holds a writable and a readable database handle. Writes turn a ChatMessage or BackupMessage into
 * ContentValues, and single rows, batches and deletes work by row id, thread id or packet id.
 * Reads select rows and map each cursor row into a ChatMessage by column position, so every
 * full-row query must return the table's columns in the order readMessage expects. Paged and range
 * loaders query by id descending and then walk the cursor backwards, so callers get messages
 * oldest first. Reaction ids go through joinIds and parseIds as one comma-separated text column.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.module.backup_restore.BackupMessage;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;
import enums.MessageEnums.MessageDirection;
import enums.MessageEnums.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callers get the shared instance through getInstance; the constructor is private.
 */
public class MessageDao {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MessageDao instance = null;
    /**
     * Every insert, update and delete, including the batch transactions, goes through this handle;
     * reads use readableDatabase.
     */
    private SQLiteDatabase writableDatabase;
    private SQLiteDatabase readableDatabase;
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static String TAG = "s";

    /**
     * Calls app.getDatabase() before each static obtain call and discards its result; both handles
     * come from MochaDatabaseHelper.
     */
    private MessageDao(ApplicationController app) {
        app.getDatabase();
        writableDatabase = MochaDatabaseHelper.obtainWritableDatabase();
        app.getDatabase();
        readableDatabase = MochaDatabaseHelper.obtainReadableDatabase();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances; the
     * app argument is ignored once the instance exists.
     */
    public static synchronized MessageDao getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new MessageDao(app);
        }
        return instance;
    }

    /**
     * Tolerates null because a query can throw before the cursor is assigned, and the finally
     * blocks still call this.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    // chuyen list<int> thanh string
    public static String joinIds(ArrayList<Integer> values) {
        // Appends each id with a trailing comma, then drops the last comma, so [3, 7] becomes
        // "3,7"; null or empty input gives "" and never reaches deleteCharAt.
        StringBuilder sb = new StringBuilder();
        if(values != null && values.size() > 0){
            for (Integer i : values) {
                sb.append(i).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    // chuyen string to arrayList<integer>
    public static ArrayList<Integer> parseIds(String s) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Inverse of joinIds: "3,7" gives [3, 7], and empty parts such as those in "3,,7" are
        // skipped. A part that is not an integer throws NumberFormatException to the caller.
        if(!TextUtils.isEmpty(s)){
            for (String id : s.split(",")) {
                if(id.length() > 0) {
                    ids.add(Integer.parseInt(id));
                }
            }
        }
        return ids;
    }

    /**
     * Maps the cursor's current row by fixed column index 0 to 30, so it is only correct for
     * SELECT * on the message table or a query returning the same columns in the same order.
     */
    private ChatMessage readMessage(Cursor cursor) {
        int id = cursor.getInt(0);
        ChatMessage message = new ChatMessage();
        message.setId(id);
        message.setContent(cursor.getString(1));
        // Column 2 is read twice: the new-message flag is true when it is 0, and the same value is
        // stored as the read state.
        int isSend = cursor.getInt(2);
        message.setNewMessage((isSend == 0));
        message.setReadState(cursor.getInt(2));
        message.setSender(cursor.getString(3));
        message.setReceiver(cursor.getString(4));
        message.setTime(cursor.getLong(5));
        message.setThreadId(cursor.getInt(6));
        message.setSend(cursor.getInt(7) != 0);
        message.setFileType(cursor.getString(8));
        message.setPacketId(cursor.getString(9));
        message.setStatus(cursor.getInt(10));
        message.setDuration(cursor.getInt(11));
        message.setFilePath(cursor.getString(12));
        // Type and direction are stored as text and turned back into enums with fromString,
        // matching the toString values written by toContentValues.
        MessageType messageType = MessageType.fromString(cursor.getString(13));
        message.setMessageType(messageType);
        message.setServerFileId(cursor.getInt(14));
        message.setChatMode(cursor.getInt(15));
        message.setFileName(cursor.getString(16));
        message.setFileSize(cursor.getInt(17));
        message.setDeliveredMembers(cursor.getString(18));
        String direction = cursor.getString(19);
        message.setDirection(MessageDirection.fromString(direction));
        message.setMusicState(cursor.getInt(20));
        message.setImageUrl(cursor.getString(21));
        message.setDirectLinkMedia(cursor.getString(22));
        message.setRoomInfo(cursor.getString(23));
        message.setFileIdNew(cursor.getString(24));
        message.setReplyDetail(cursor.getString(25));
        message.setExpired(cursor.getLong(26));
        message.setTagContent(cursor.getString(27));

        // REACTION holds the comma-separated id list written by joinIds; a null or empty column
        // yields an empty list.
        message.setReactions(parseIds(cursor.getString(28)));
        message.setTargetIdE2E(cursor.getString(29));
        message.setMyReaction(cursor.getInt(30));
        return message;
    }

    /**
     * Column indices match the header order built in getTextMessagesInIdRange, from packet_id at 0
     * to MESSAGE_DIRECTION at 10. The thread key depends on the thread type: group and broadcast
     * threads use the group id, solo threads use the other party.
     */
    private BackupMessage readBackupMessage(Cursor cursor, ChatThread threadMsg) {
        BackupMessage message = new BackupMessage();
        message.setPacketId(cursor.getString(0));
        message.setSender(cursor.getString(1));
        message.setReceiver(cursor.getString(2));
        message.setChatMode(cursor.getInt(3));
        message.setContent(cursor.getString(4));
        message.setReplyDetail(cursor.getString(5));
        message.setTime(cursor.getLong(6));
        message.setTagContent(cursor.getString(7));
        message.setStatus(cursor.getInt(8));
        message.setReadState(cursor.getInt(9));
        String direction = cursor.getString(10);
        if (threadMsg.getThreadType() == ThreadBusiness.TYPE_GROUP
                || threadMsg.getThreadType() == ThreadBusiness.TYPE_BROADCAST) {
            message.setThreadKey(threadMsg.getGroupId());
        } else if (threadMsg.getThreadType() == ThreadBusiness.TYPE_SOLO) {
            // For a solo thread, an outgoing message is keyed by its receiver and an incoming one
            // by its sender; any other direction text, or any other thread type, leaves the thread
            // key unset. The direction column must be non-null here.
            if (direction.equals("send")) {
                message.setThreadKey(message.getReceiver());
            } else if (direction.equals("received")) {
                message.setThreadKey(message.getSender());
            }
        }
        return message;
    }

    /**
     * The id column is not put, so the same values serve both inserts and updates matched by "id =
     * ...".
     */
    private ContentValues toContentValues(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("content", message.getContent());
        values.put("receiver", message.getReceiver());
        values.put("sender", message.getSender());
        values.put("is_read", message.getReadState());
        values.put("thread_id", message.getThreadId());
        values.put("time", message.getTime());
        values.put("is_send", message.isSend());
        values.put("file_type", message.getFileType());
        values.put("packet_id", message.getPacketId());
        values.put("status", message.getStatus());
        values.put("duration", message.getDuration());
        values.put("file_path", message.getFilePath());
        // getMessageType() and getDirection() must be non-null, since toString() is called on
        // each.
        values.put("type", message.getMessageType().toString());
        values.put("server_file_id", message.getServerFileId());
        values.put("chat_mode", message.getChatMode());
        values.put("file_name", message.getFileName());
        values.put("file_size", message.getFileSize());
        values.put("delivered_members", message.getDeliveredMembers());
        values.put("MESSAGE_DIRECTION", message.getDirection().toString());
        values.put("MESSAGE_MUSIC_STATE", message.getMusicState());
        values.put("IMAGE_URL", message.getImageUrl());
        values.put("DIRECT_LINK_MEDIA", message.getDirectLinkMedia());
        values.put("ROOM_INFO", message.getRoomInfo());
        values.put("MESSAGE_FILE_ID_NEW", message.getFileIdNew());
        values.put("MESSAGE_REPLY_DETAIL", message.getReplyDetail());
        values.put("MESSAGE_EXPIRED", message.getExpired());
        values.put("TAG_CONTENT", message.getTagContent());
        // Stores reactions as text, for example [3, 7] as "3,7", which readMessage splits back
        // with parseIds.
        String reactionString = joinIds(message.getReactions());
        values.put("REACTION", reactionString);
        values.put("MESSAGE_TARGET_ID_E2E", message.getTargetIdE2E());
        values.put("MY_REACTION", message.getMyReaction());
        return values;
    }

    /**
     * Builds the smaller column set used for restored backup rows. The caller supplies the thread
     * id because a BackupMessage carries only a thread key.
     */
    private ContentValues backupToContentValues(BackupMessage message, int threadId) {
        ContentValues values = new ContentValues();
        values.put("content", message.getContent());
        values.put("receiver", message.getReceiver());
        values.put("sender", message.getSender());
        values.put("is_read", message.getReadState());
        values.put("thread_id", threadId);
        values.put("time", message.getTime());
        values.put("packet_id", message.getPacketId());
        values.put("status", message.getStatus());
        // Backup rows are written as text messages only; the other file and media columns are not
        // put.
        values.put("type", "text");
        values.put("chat_mode", message.getChatMode());
        // The direction is worked out again rather than read from the backup: a sender equal to
        // the account's JID number means "send", anything else means "received". A null sender
        // throws here.
        MessageDirection direction = message.getSender().equals(ApplicationController.getInstance().getAccountBusiness().getJidNumber()) ? MessageDirection.send : MessageDirection.received;
        values.put("MESSAGE_DIRECTION", direction.toString());
        values.put("MESSAGE_REPLY_DETAIL", message.getReplyDetail());
        values.put("TAG_CONTENT", message.getTagContent());
        return values;
    }

    /**
     * Writes all rows in one transaction and writes each new row id back into its ChatMessage;
     * null or empty input is a no-op.
     */
    public void insertMessages(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) return;
        try {
            writableDatabase.beginTransaction();
            try {
                for (ChatMessage message : messages) {
                    ContentValues values = toContentValues(message);
                    // SQLiteDatabase.insert returns -1 for a failed row without throwing, so such
                    // a message gets id -1 while the rest of the batch still commits. The long row
                    // id is cast to int.
                    long id = writableDatabase.insert("message", null, values);
                    message.setId((int) id);
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                // On an exception the transaction is not marked successful and rolls back, so
                // every message is reset to id -1, including those that had already been given
                // ids.
                for (ChatMessage message : messages) {
                    message.setId(-1);
                }
            } finally {
                // Must run after both the success and the failure path, or the transaction would
                // stay open on this shared handle.
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }


    /**
     * Sets is_read to the given value on every row of the thread, with no filter on the current
     * value.
     */
    public void markThreadAsRead(int threadId, int isRead) {
        ContentValues values = new ContentValues();
        values.put("is_read", isRead);
        String whereClause = "thread_id = " + threadId;
        writableDatabase.update("message", values, whereClause, null);
    }

    public void markLastMessagesAsRead(int threadId, int isRead, int messagesCount) {
        ContentValues values = new ContentValues();
        values.put("is_read", isRead);

        // The subquery picks the messagesCount highest ids in the thread; with ids 1..10 and a
        // count of 3, rows 8, 9 and 10 are updated.
        String whereClause = "id IN (SELECT id FROM message WHERE thread_id = " + threadId
                + " ORDER BY id DESC LIMIT " + messagesCount + ")";
        Logger.logDebug(TAG, "markReadMessage whereClause: " + whereClause);

        writableDatabase.update("message", values, whereClause, null);
    }

    public CopyOnWriteArrayList<ChatMessage> searchMessagesInThread(int threadId, String queryString) {
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        // Rows are ordered by id ascending and then read from the last row backwards, so the
        // result is newest first.
        String sqlQuery = String.format("SELECT * FROM message WHERE thread_id = %1$d AND type LIKE 'text' AND content LIKE ? ORDER BY %2$s ASC",
                threadId, "id");
        Cursor cursor = null;
        try {
            // The search text is bound as a parameter and wrapped in % on both sides, so any
            // substring of content matches; % or _ typed by the user still act as LIKE wildcards.
            cursor = readableDatabase.rawQuery(sqlQuery, new String[]{"%" + queryString + "%"});
            if (cursor.moveToLast()) {
                do {
                    ChatMessage message = readMessage(cursor);
                    messages.add(message);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return messages;
    }

    /**
     * Updates each message by its id inside one transaction. On an exception the whole batch rolls
     * back and is only logged, and the messages' ids are left as they were.
     */
    public void updateMessages(List<ChatMessage> listMsg) {
        if (listMsg == null || listMsg.isEmpty()) return;
        try {
            writableDatabase.beginTransaction();
            try {
                for (ChatMessage message : listMsg) {
                    ContentValues values = toContentValues(message);
                    String whereClause = "id = " + message.getId();
                    writableDatabase.update("message", values, whereClause, null);
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception updateListMessage", e);
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    public int updateSender(int threadId, String oldName, String newName) {
        int affectedRows = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("sender", newName);
            String whereClause = "thread_id=" + threadId
                    + " AND sender=?";
            // Only rows of this thread whose sender equals oldName are renamed; the affected row
            // count is returned, or -1 if the update threw.
            affectedRows = writableDatabase.update("message", values, whereClause, new String[]{String.valueOf(oldName)});
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return affectedRows;
    }

    /**
     * Unlike the batch version, any database exception propagates to the caller.
     */
    public void updateMessage(ChatMessage message) {
        ContentValues values = toContentValues(message);
        String whereClause = "id = " + message.getId();
        writableDatabase.update("message", values, whereClause, null);
    }

    // ghi message
    public long insertMessage(ChatMessage message) {
        // Returns the new row id, -1 if insert reports a failure, or 0 if an exception was caught;
        // the message object's id is not set here.
        long id = 0;
        try {
            ContentValues values = toContentValues(message);
            id = writableDatabase.insert("message", null, values);
            Logger.logDebug(TAG, "create new message id = " + id);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return id;
    }

    // xoa message voi id
    public void deleteMessage(int msgId) {
        // Removes at most the row with this id; an unknown id deletes nothing.
        writableDatabase.delete("message", "id = " + msgId, null);
    }

    // xoa tat ca
    public void deleteAllData() {
        try {
            writableDatabase.execSQL("delete from message");
            // The two deletes are not in a transaction, so if the thread delete fails the messages
            // are already gone.
            writableDatabase.execSQL("delete from thread");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    // xoa tat ca message
    public void deleteAllMessages() {
        try {
            // Clears every message of every thread but leaves the thread table untouched.
            writableDatabase.execSQL("DELETE FROM message");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    // xoa message cua thread
    public void deleteMessagesOfThread(int threadId) {
        // Deletes every message whose thread_id matches, with no transaction or error handling.
        String whereClause = "thread_id = " + threadId;
        writableDatabase.delete("message", whereClause, null);
    }

    // xoa tat ca message voi list thread
    public void deleteMessagesOfThreads(ArrayList<ChatThread> listThreads) {
        try {
            writableDatabase.beginTransaction();
            try {
                // One delete per thread, all committed together; an exception, including a null
                // list, rolls back every delete in the batch.
                for (ChatThread entry : listThreads) {
                    String whereClause = "thread_id = " + entry.getThreadId();
                    writableDatabase.delete("message", whereClause, null);
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    public ChatMessage getMessageByPacketId(String packetId) {
        ChatMessage message = null;
        String sqlQuery = "SELECT * FROM message WHERE packet_id LIKE ?";
        Cursor cursor = null;
        try {
            // The packet id is matched as a substring, so more than one row can match.
            cursor = readableDatabase.rawQuery(sqlQuery, new String[]{"%" + packetId + "%"});
            if (cursor.moveToFirst()) {
                // Each matching row overwrites the previous one, so the result is the last row of
                // the cursor, or null when nothing matched.
                do {
                    message = readMessage(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return message;
    }

    public ArrayList<Integer> getMessageIdsOfThread(int threadId) {
        ArrayList<Integer> listIds = new ArrayList<>();
        String sqlQuery = String.format("SELECT id FROM message WHERE thread_id = %1$d ORDER BY %2$s DESC", threadId, "id");
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sqlQuery, null);
            // The query sorts descending and the loop walks from the last row back, so ids come
            // out ascending: rows 12, 9 and 4 give [4, 9, 12].
            if (cursor.moveToLast()) {
                do {
                    int msgId = cursor.getInt(0);
                    listIds.add(msgId);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return listIds;
    }

    public ArrayList<ChatMessage> getImageMessages(String threadId, boolean isDesc) {
        ArrayList<ChatMessage> msgList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "";
            // threadId is a String put into the SQL as it is, so it must hold a plain number.
            // isDesc only flips the id order, and the cursor is read front to back in that order.
            if (isDesc) {
                query = String.format("SELECT * FROM message WHERE thread_id = %s AND file_path IS NOT NULL AND type like 'image' ORDER BY id DESC", threadId);
            } else {
                query = String.format("SELECT * FROM message WHERE thread_id = %s AND file_path IS NOT NULL AND type like 'image' ORDER BY id ASC", threadId);
            }
            cursor = readableDatabase.rawQuery(query, null);
            // Only image rows with a non-null file_path are returned.
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage message = readMessage(cursor);
                    msgList.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return msgList;
    }

    /**
     * get 1 messages cuoi cung cua thread
     */
    public ChatMessage getLastMessageOfThread(int threadId) {
        ChatMessage message = null;
        Cursor cursor = null;
        try {
            // The highest id in the thread counts as the last message; an empty thread returns
            // null.
            String query = String.format("SELECT * FROM message WHERE thread_id = %1$d ORDER BY %2$s DESC LIMIT %3$d", threadId, "id", 1);
            cursor = readableDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                message = readMessage(cursor);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLastMessageByThreadId", e);
        } finally {
            closeCursor(cursor);
        }
        return message;
    }

    public CopyOnWriteArrayList<ChatMessage> getMessageById(int beforeMessageId, ThreadBusiness threadBusiness) {
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        Cursor cursor = null;
        try {
            // Matches rows by exact id, despite the parameter name; each loaded row is also passed
            // to the ThreadBusiness check, as in getMessagesOfThread.
            cursor = readableDatabase.query("message", null, "id = " + beforeMessageId, null, null, null, null, null);
            if (cursor.moveToLast()) {
                do {
                    ChatMessage message = readMessage(cursor);
                    messages.add(message);
                    // Called for each message after it has been added to the result list.
                    threadBusiness.checkMessageWhenLoadFromDB(message);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return messages;
    }

    /**
     * tra ve danh sach cac message cua 1 thread tra ve tu 0....beforeMessageId
     *
     * @param limitSize        so luong messages can get ra
     * @param beforeMessageId: vi tri lay ve
     */
    public CopyOnWriteArrayList<ChatMessage> getMessagesOfThread(int threadId, int limitSize, ThreadBusiness threadBusiness, int beforeMessageId) {
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        String sqlQuery = "";
        // neu beforeMessageId == -1: query tu tren xuong
        if (beforeMessageId == -1) {
            // query tu tren xuong lay ve limitSize
            sqlQuery = String.format("SELECT * FROM message WHERE thread_id = %1$d ORDER BY %2$s DESC LIMIT %3$d", threadId, "id", limitSize);
        } else {//query get ve messages tu vi tri beforeMessageId giam dan ve
            // query get msg truoc vi tri beforeMessageId
            sqlQuery = String.format("SELECT * FROM message WHERE thread_id = %1$d AND id < %2$d ORDER BY %3$s DESC LIMIT %4$d", threadId, beforeMessageId, "id", limitSize);
        }
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sqlQuery, null);
            // Both queries select newest first and the loop reverses them, so results run oldest
            // first. With ids 1..10 and limitSize 3, beforeMessageId -1 returns [8, 9, 10] and
            // beforeMessageId 8 returns [5, 6, 7], which lets the caller page towards older
            // messages.
            if (cursor.moveToLast()) {
                do {
                    ChatMessage message = readMessage(cursor);
                    messages.add(message);

                    // Each loaded message goes to the ThreadBusiness check before the next row is
                    // read.
                    threadBusiness.checkMessageWhenLoadFromDB(message);

                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return messages;
    }

    public ArrayList<ChatMessage> getAllMessages() {
        ArrayList<ChatMessage> listAllMsg = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        try {
            // The SQL comes from MessageEnums; it must select full rows in readMessage's column
            // order.
            cursor = readableDatabase.rawQuery(MessageEnums.ALL_MESSAGE_LIST, null);
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage message = readMessage(cursor);
                    listAllMsg.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return listAllMsg;
    }

    public long getMessageCount() {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(readableDatabase, "message");
        } catch (Exception e) {
            // Any failure is reported as a count of 0, the same as an empty table.
            count = 0;
        }
        return count;
    }

    public CopyOnWriteArrayList<ChatMessage> getMessagesInIdRange(int threadId, int firstId, int lastId) {
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        // query get msg trong khoang (firstMessageId - lastMessageId)
        String sqlQuery = String.format("SELECT * FROM message WHERE thread_id = %1$d AND (id BETWEEN %2$d AND %3$d) ORDER BY %4$s DESC",
                threadId, firstId, lastId, "id");
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sqlQuery, null);
            // BETWEEN includes both ends, and the backwards walk turns the descending query into
            // ascending order: firstId 5 and lastId 7 give [5, 6, 7]. If firstId is greater than
            // lastId, nothing matches.
            if (cursor.moveToLast()) {
                do {
                    ChatMessage message = readMessage(cursor);
                    messages.add(message);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return messages;
    }

    /*
        get tat ca cac id cua cac messages cua mot room
     */
    public ArrayList<String> getPacketIdsOfThread(int threadId) {
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The format string from MessageEnums takes the thread id; only the first column of
            // each row is read.
            String sqlQuery = String.format(MessageEnums.PACKETID_FROM_THREADID_SQL, threadId);
            cursor = readableDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String packetId = cursor.getString(0);
                    result.add(packetId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public CopyOnWriteArrayList<BackupMessage> getTextMessagesInIdRange(ChatThread threadMsg, int firstId, int lastId) {
        CopyOnWriteArrayList<BackupMessage> messages = new CopyOnWriteArrayList<>();

        // The order of these names fixes the column indices that readBackupMessage reads, so both
        // must change together.
        ArrayList<String> header = new ArrayList<>();
        header.add("packet_id");
        header.add("sender");
        header.add("receiver");
        header.add("chat_mode");
        header.add("content");
        header.add("MESSAGE_REPLY_DETAIL");
        header.add("time");
        header.add("TAG_CONTENT");
        header.add("status");
        header.add("is_read");
        header.add("MESSAGE_DIRECTION");

        String line;
        StringBuilder builder = new StringBuilder();
        // Joins the names with commas and no trailing one:
        // "packet_id,sender,...,MESSAGE_DIRECTION".
        for (int i = 0; i < header.size(); i++) {
            if (i == 0) {
                line = header.get(i);
            } else {
                line = "," + header.get(i);
            }
            builder.append(line);
        }
        String head = builder.toString();

        // Only text rows in the inclusive id range are selected.
        String sqlQuery = String.format("SELECT %1$s FROM message WHERE thread_id = %2$d AND type LIKE 'text' AND (id BETWEEN %3$d AND %4$d) ORDER BY %5$s DESC",
                head, threadMsg.getThreadId(), firstId, lastId, "id");
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sqlQuery, null);
            // The backwards walk gives the backup list in ascending id order.
            if (cursor.moveToLast()) {
                do {
                    messages.add(readBackupMessage(cursor, threadMsg));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getLimitMessagesOfThread", e);
        } finally {
            closeCursor(cursor);
        }
        return messages;
    }

    /**
     * Inserts all rows in one transaction and returns the row id of the last insert, or -1 for
     * empty input, a failed last insert or a rolled-back batch.
     */
    public long insertBackupMessages(List<BackupMessage> messages, int threadId) {
        // Empty input returns -1 before any transaction is opened.
        if (messages == null || messages.isEmpty()) return -1;
        long id = -1;
        try {
            writableDatabase.beginTransaction();
            try {
                for (BackupMessage message : messages) {
                    ContentValues values = backupToContentValues(message, threadId);
                    // Each insert overwrites id, so the returned id is set only by the final row
                    // of the batch.
                    id = writableDatabase.insert("message", null, values);
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                // The batch is not committed on an exception, so -1 is returned.
                id = -1;
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return id;
    }

}
