/*
 * Maps ChatThread objects to and from rows of the SQLite table thread. Each write builds
 * ContentValues from getters and targets one row by its id column, or writes a batch inside one
 * transaction. getAllThreads rebuilds every thread by reading the columns in their fixed order.
 * Member and pending lists are stored as comma-joined strings and split again on read. One shared
 * instance holds the two database handles. Most methods log errors instead of throwing;
 * deleteThread is the exception.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThreadCache {
	private final static String logTag = "w";
	/**
	 * Set once by getInstance and kept for the life of the process.
	 */
	private static ThreadCache instance = null;
	private SQLiteDatabase readableDb;
	private SQLiteDatabase writableDb;

	private ThreadCache(ApplicationController app) {
		// makes sure the database helper exists before its databases are taken
		app.getDatabaseHelper();
		writableDb = MochaDatabaseHelper.obtainWritableDatabase();
		app.getDatabaseHelper();
		readableDb = MochaDatabaseHelper.obtainReadableDatabase();
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Turns ["a","b"] into "a,b": a comma follows each number, then the final comma is removed. A
	 * null or empty list gives "" instead.
	 */
	private String joinNumbers(ArrayList<String> memberNumbers) {
		if (memberNumbers != null && memberNumbers.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String number: memberNumbers) {
				sb.append(number).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return "";
	}

	/**
	 * Reverses joinNumbers and drops empty pieces, so "a,,b" gives [a, b] and null or "" gives an
	 * empty list, never null.
	 */
	private ArrayList<String> splitNumbers(String memberNumbers) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(memberNumbers)) {
			String[] arr = memberNumbers.split(",");
			for (String number : arr) {
				if (number.length() > 0) {
					list.add(number);
				}
			}
		}
		return list;
	}

	public static synchronized ThreadCache getInstance(ApplicationController app) {
		if (instance == null) {
			instance = new ThreadCache(app);
		}
		return instance;
	}

	/**
	 * Any failure part way through is logged, and the partly filled thread is still returned, so
	 * getAllThreads keeps the row instead of skipping it.
	 */
	private ChatThread readThread(Cursor cursor) {
		ChatThread thread = new ChatThread();
		try {
			// columns are read in the order of the thread table
			int columnIndex = 0;
			thread.setThreadId(cursor.getInt(columnIndex++));
			thread.setName(cursor.getString(columnIndex++));
			thread.setThreadType(cursor.getInt(columnIndex++));
			// Held in a local because the members column comes before the group id column, and the
			// index must advance past it in that order.
			String members = cursor.getString(columnIndex++);
			thread.setGroupId(cursor.getString(columnIndex++));
			thread.setMemberNumbers(splitNumbers(members));
			// Stored as an integer, so any nonzero value counts as visible.
			thread.setVisible(cursor.getInt(columnIndex++) != 0);
			thread.setUnreadCount(cursor.getInt(columnIndex++));
			thread.setLastActivityTime(cursor.getLong(columnIndex++));
			thread.setDraftMessage(cursor.getString(columnIndex++));
			thread.setBackground(cursor.getString(columnIndex++));
			thread.setEncryptionVersion(cursor.getLong(columnIndex++));
			thread.setLastReadTime(cursor.getLong(columnIndex++));
			thread.setSendMode(cursor.getInt(columnIndex++));
			thread.setWallpaper(cursor.getString(columnIndex++));
			thread.setLoadedCount(cursor.getInt(columnIndex++));
			String pendings = cursor.getString(columnIndex++);
			thread.setPendingMembers(splitNumbers(pendings));
			thread.setSendState(cursor.getInt(columnIndex++));
			thread.createImageProfile(cursor.getString(columnIndex++));
			thread.setStartTime(cursor.getLong(columnIndex++));
			thread.setFailedCount(cursor.getInt(columnIndex++));
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "getThreadFromCursor", e);
		}
		return thread;
	}

	/**
	 * Leaves out id, so inserts get a new id from the database and updates keep the existing one.
	 * The puts follow the same column order that readThread reads.
	 */
	private ContentValues toContentValues(ChatThread thread) {
		ContentValues values = new ContentValues();
		values.put("name", thread.getName());
		values.put("THREAD_IS_GROUP", thread.getThreadType());
		values.put("numbers", joinNumbers(thread.getMemberNumbers()));
		values.put("thread_chat_room_id", thread.getGroupId());
		values.put("thread_is_joined", thread.isVisible());
		values.put("num_unread_msg", thread.getUnreadCount());
		values.put("time_last_change", thread.getLastActivityTime());
		values.put("draft_msg", thread.getDraftMessage());
		values.put("background", thread.getBackground());
		values.put("last_time_share_music", thread.getEncryptionVersion());
		values.put("last_time_save_draft", thread.getLastReadTime());
		values.put("thread_state", thread.getSendMode());
		values.put("time_last_show_invite", thread.getWallpaper());
		values.put("last_message_id", thread.getLoadedCount());
		values.put("admin_numbers", joinNumbers(thread.getPendingMembers()));
		values.put("group_class", thread.getSendState());
		// A thread with no image profile stores "" here, not null.
		values.put("pin_message", thread.getImageProfile() == null ? "" : thread.getImageProfile().toJson());
		values.put("last_time_pin", thread.getStartTime());
		values.put("thread_hidden", thread.getFailedCount());
		return values;
	}

	public void deleteAll() {
		try {
			String sql = "DELETE FROM thread";
			writableDb.execSQL(sql);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "deleteAllTable", e);
		}
	}

	/**
	 * All deletes share one transaction. A null list throws inside it and is logged, and any
	 * failure rolls back every delete in the batch.
	 */
	public void deleteThreads(ArrayList<ChatThread> threads) {
		try {
			writableDb.beginTransaction();
			try {
				for (ChatThread thread : threads) {
					// The id is an int concatenated into the where clause, so no selection
					// arguments are needed.
					String where = "id = " + thread.getThreadId();
					writableDb.delete("thread", where, null);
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

	/**
	 * Unlike the other methods, this one has no handler, so database errors reach the caller.
	 */
	public void deleteThread(int threadId) {
		String where = "id = " + threadId;
		writableDb.delete("thread", where, null);
	}

	/**
	 * Never returns null: when there are no rows or the query fails, the list is empty.
	 */
	public CopyOnWriteArrayList<ChatThread> getAllThreads() {
		CopyOnWriteArrayList<ChatThread> threads = new CopyOnWriteArrayList<ChatThread>();

		Cursor cursor = null;
		try {
			String query = "SELECT * FROM thread";
			cursor = readableDb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					ChatThread thread = readThread(cursor);
					threads.add(thread);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "", e);
		} finally {
			closeCursor(cursor);
		}
		return threads;
	}

	/**
	 * insert returns the new row id, or -1 when the row is not written, and that value is stored
	 * on the thread. Later updates then match rows by that id.
	 */
	public void insertThread(ChatThread thread) {
		try {
			ContentValues values = toContentValues(thread);
			int threadId = (int) writableDb.insert("thread", null, values);
			thread.setThreadId(threadId);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "createThread", e);
		}
	}

	/**
	 * Writes only the background column of each thread, all in one transaction; a failure rolls
	 * back the whole batch. A null or empty list does nothing.
	 */
	public void updateBackgrounds(ArrayList<ChatThread> threads) {
		if (threads != null && !threads.isEmpty()) {
			try {
				writableDb.beginTransaction();
				try {
					for (ChatThread threadModel : threads) {
						String where = "id = " + threadModel.getThreadId();
						ContentValues values = new ContentValues();
						values.put("background", threadModel.getBackground());
						writableDb.update("thread", values, where, null);
					}

					writableDb.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.logErrorWithThrowable(logTag, "transaction updateListMessage", e);
				} finally {
					writableDb.endTransaction();
				}
			} catch (Exception e) {
				Logger.logErrorWithThrowable(logTag, "updateListMessage", e);
			}
		}
	}

	/**
	 * Writes only last_message_id, taken from getLoadedCount, and num_unread_msg, in one
	 * transaction.
	 */
	public void updateLastMessages(ArrayList<ChatThread> threads) {
		if (threads != null && !threads.isEmpty()) {
			try {
				writableDb.beginTransaction();
				try {
					for (ChatThread threadModel : threads) {
						String where = "id = " + threadModel.getThreadId();
						ContentValues values = new ContentValues();
						values.put("last_message_id", threadModel.getLoadedCount());
						values.put("num_unread_msg", threadModel.getUnreadCount());
						writableDb.update("thread", values, where, null);
					}

					writableDb.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.logErrorWithThrowable(logTag, "transaction updateListMessage", e);
				} finally {
					writableDb.endTransaction();
				}
			} catch (Exception e) {
				Logger.logErrorWithThrowable(logTag, "updateListMessage", e);
			}
		}
	}

	/**
	 * Overwrites every column from toContentValues on the row whose id matches the thread.
	 */
	public void updateThread(ChatThread thread) {
		String where = "id = " + thread.getThreadId();
		try {
			ContentValues values = toContentValues(thread);
			writableDb.update("thread", values, where, null);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "createThread", e);
		}
	}

	public void updateLastMessageId(ChatThread thread) {
		String where = "id = " + thread.getThreadId();
		try {
			ContentValues values = new ContentValues();
			values.put("last_message_id", thread.getLoadedCount());
			writableDb.update("thread", values, where, null);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "createThread", e);
		}
	}

	/**
	 * With messages whose ids are 5 and 9, the last one, 9, is stored; an empty or null list
	 * stores -1. The value is then persisted through updateLastMessageId.
	 */
	public void refreshLastMessageId(ChatThread thread) {
		CopyOnWriteArrayList<ChatMessage> messages = thread.getMessageList();
		// the id of the newest message, or -1 when the thread has none
		thread.setLoadedCount(messages != null && !messages.isEmpty()
				? messages.get(messages.size() - 1).getId()
				: -1);
		updateLastMessageId(thread);
	}
}
