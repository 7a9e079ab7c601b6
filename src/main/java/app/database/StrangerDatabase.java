/*
 * Stores stranger records in STRANGER_TABLE through one shared instance, created lazily, that
 * holds a readable and a writable handle. strangerToValues flattens a StrangerMusicInfo for
 * writes. cursorToStranger reads rows back by position: the id first, then the seven written
 * values in the same order that strangerToValues puts them. Failures are logged instead of thrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StrangerDatabase {

	private static String TAG = "v";
	private static StrangerDatabase instance;
	private SQLiteDatabase readableDb;
	private SQLiteDatabase writableDb;

	private StrangerDatabase(ApplicationController applicationController) {
		applicationController.getDatabase();
		this.writableDb = MochaDatabaseHelper.obtainWritableDatabase();
		applicationController.getDatabase();
		this.readableDb = MochaDatabaseHelper.obtainReadableDatabase();
	}

	/**
	 * Lazy creation happens under the class lock, so only one instance is built, and the argument
	 * matters only on the first call.
	 */
	public static synchronized StrangerDatabase getInstance(ApplicationController applicationController) {
		StrangerDatabase strangerDatabase;
		synchronized (StrangerDatabase.class) {
			if (instance == null) {
				instance = new StrangerDatabase(applicationController);
			}
			strangerDatabase = instance;
		}
		return strangerDatabase;
	}

	/**
	 * Excludes the row id, which insertStranger receives from SQLite. The create date is whatever
	 * timestamp the object holds when this is called.
	 */
	private ContentValues strangerToValues(StrangerMusicInfo strangerPhoneNumber) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("STRANGER_PHONE_NUMBER", strangerPhoneNumber.getAlias());
		contentValues.put("STRANGER_PHONE_MY_NAME", strangerPhoneNumber.getMsisdn());
		contentValues.put("STRANGER_PHONE_FRIEND_NAME", strangerPhoneNumber.getFriendMsisdn());
		contentValues.put("STRANGER_APP_ID", strangerPhoneNumber.getAppType());
		contentValues.put("STRANGER_UNKNOWN_COLUMN_1", strangerPhoneNumber.getAppId());
		contentValues.put("STRANGER_UNKNOWN_COLUMN_2", strangerPhoneNumber.getAcceptStatusValue());
		contentValues.put("STRANGER_CREATE_DATE", Long.valueOf(strangerPhoneNumber.getTimestamp()));
		return contentValues;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public void deleteAllStrangers() {
		try {
			writableDb.execSQL("DELETE FROM STRANGER_TABLE");
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "deleteAllTable", e);
		}
	}

	/**
	 * Returns an empty list if the readable handle is null or the table has no rows. If mapping a
	 * row throws, the error is logged and the rows read so far are returned.
	 */
	public List<StrangerMusicInfo> getAllStrangers() {
		Cursor cursor = null;
		List<StrangerMusicInfo> strangerPhones = new ArrayList<>();
		try {
			if (this.readableDb == null) {
				closeCursor(null);
				return strangerPhones;
			}
			cursor = this.readableDb.rawQuery("SELECT * FROM STRANGER_TABLE", null);
			if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
				strangerPhones = new ArrayList<>();
				do {
					strangerPhones.add(cursorToStranger(cursor));
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
			return strangerPhones;
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
			closeCursor(cursor);
			return strangerPhones;
		} catch (Throwable throwable) {
			closeCursor(cursor);
			throw throwable;
		}
	}

	public StrangerMusicInfo cursorToStranger(Cursor cursor) {
		StrangerMusicInfo strangerPhoneNumber = new StrangerMusicInfo();
		strangerPhoneNumber.setStrangerId(cursor.getLong(0));
		strangerPhoneNumber.setAlias(cursor.getString(1));
		strangerPhoneNumber.setMsisdn(cursor.getString(2));
		strangerPhoneNumber.setFriendMsisdn(cursor.getString(3));
		strangerPhoneNumber.setAppType(cursor.getString(4));
		strangerPhoneNumber.setAppId(cursor.getString(5));
		strangerPhoneNumber.setAcceptStatusValue(cursor.getString(6));
		strangerPhoneNumber.setTimestamp(cursor.getLong(7));
		return strangerPhoneNumber;
	}

	/**
	 * Stamps the current time before building the values, so the stored create date and the
	 * object's timestamp match. A null argument or handle is caught and logged.
	 */
	public void insertStranger(StrangerMusicInfo strangerPhoneNumber) {
		try {
			strangerPhoneNumber.setTimestamp(TimeUtil.getCurrentTime());
			ContentValues contentValues = strangerToValues(strangerPhoneNumber);
			strangerPhoneNumber.setStrangerId(writableDb.insert("STRANGER_TABLE", null, contentValues));
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
	}

	/**
	 * Builds the where clause from getStrangerId, and the count returned by update is discarded,
	 * so a row that does not match goes unreported.
	 */
	public void updateStranger(StrangerMusicInfo strangerPhoneNumber) {
		if (strangerPhoneNumber != null) {
			try {
				writableDb.update("STRANGER_TABLE", strangerToValues(strangerPhoneNumber), "STRANGER_TABLE = " + strangerPhoneNumber.getStrangerId(), null);
			} catch (Exception e) {
				Logger.logErrorWithThrowable(TAG, "Exception", e);
			}
		}
	}
}
