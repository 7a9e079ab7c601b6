/*
 * Stores phone contacts in the "contact" table through one lazily created shared instance that
 * holds a readable and a writable SQLiteDatabase from MochaDatabaseHelper. Rows are read into
 * PhoneContact objects by column position in cursorToContact, and written back through
 * contactToValues, which also derives the name_unicode column. Batch insert, update and delete
 * methods run their loops inside a single transaction, so one failure rolls back the whole batch.
 * Reads and writes catch and log exceptions instead of throwing, so callers see failure only as
 * null or missing results.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.PhoneContact;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

/**
 * @description : Contact database operation
 */
public class ContactDao {

	private static String logTag = "e";

	private SQLiteDatabase readDb;
	private SQLiteDatabase writeDb;
	private static ContactDao instance = null;

	/**
	 * The application argument is unused; both handles come from static MochaDatabaseHelper calls
	 * and are kept for the life of the instance.
	 */
	private ContactDao(ApplicationController mApplication) {
		this.readDb = MochaDatabaseHelper.obtainReadableDatabase();
		this.writeDb = MochaDatabaseHelper.obtainWritableDatabase();
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Reads columns 0 to 3 by position, so it depends on the table's column order under SELECT *;
	 * the fourth column is stored as the contact's jid.
	 */
	private PhoneContact cursorToContact(Cursor cursor) {
		PhoneContact phoneContact = new PhoneContact();
		phoneContact.setContactId(cursor.getString(0));
		phoneContact.setName(cursor.getString(1));
		phoneContact.setFavorite(cursor.getInt(2));
		phoneContact.setJid(cursor.getString(3));
		return phoneContact;
	}

	/**
	 * Synchronized so concurrent first calls cannot build two instances; later arguments are
	 * ignored once the instance exists.
	 */
	public static synchronized ContactDao getInstance(ApplicationController mApplication) {
		if (instance == null) {
			instance = new ContactDao(mApplication);
		}
		return instance;
	}

	private ContentValues contactToValues(PhoneContact phoneContact) {
		ContentValues values = new ContentValues();
		values.put("contact_id", phoneContact.getContactId());
		values.put("name", phoneContact.getName());
		values.put("favorite", phoneContact.getFavorite());
		//contact name unicode
		phoneContact.setJid(TextHelper.getInstance().toUnicodeName(phoneContact.getName()));
		values.put("name_unicode", phoneContact.getJid());

		return values;
	}

	public void deleteAll() {
		try {
			writeDb.execSQL("DELETE FROM contact");
		} catch (Exception ex) {
			Logger.logErrorWithThrowable(logTag, "deleteAllTable", ex);
		}
	}

	public void deleteContact(String contactId) {
		try {
			String where = "contact_id = ?";
			// Deleting an id with no matching row is not an error; zero rows are removed.
			writeDb.delete("contact", where, new String[]{contactId});
		} catch (Exception ex) {
			Logger.logErrorWithThrowable(logTag, "deleteContact", ex);
		}
	}

	public void deleteListContact(ArrayList<PhoneContact> listContact) {
		if (listContact != null && listContact.size() > 0) {
			try {
				if (writeDb == null) return;
				writeDb.beginTransaction();
				try {
					for (PhoneContact phoneNumber : listContact) {
						// The id is concatenated into the where clause rather than bound, so it is
						// compared as written in the SQL text.
						String where = "contact_id = " + phoneNumber.getContactId();
						writeDb.delete("contact", where, null);
					}
					// Reached only if every delete succeeded; otherwise endTransaction rolls back
					// all deletes in this batch.
					writeDb.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.logErrorWithThrowable(logTag, "transaction", e);
				} finally {
					writeDb.endTransaction();
				}
			} catch (Exception ex) {
				Logger.logErrorWithThrowable(logTag, "deleteListContact", ex);
			}
		}
	}

	public ArrayList<PhoneContact> getAllContacts() {
		Cursor cursor = null;
		ArrayList<PhoneContact> contactArrayList = null;
		try {
			// Returns null, not an empty list, when there is no handle, when the table has no
			// rows, or when reading fails before any row is added.
			if (readDb == null) return null;
			cursor = readDb.rawQuery("SELECT * FROM contact", null);
			if (cursor != null && cursor.getCount() > 0) {
				contactArrayList = new ArrayList<>();
				if (cursor.moveToFirst()) {
					do {
						PhoneContact phoneContact = cursorToContact(cursor);
						contactArrayList.add(phoneContact);
					} while (cursor.moveToNext());
				}
			}
		} catch (OutOfMemoryError e1) {
			Logger.logErrorWithThrowable(logTag, "getAllContact", e1);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "getAllContact", e);
		} finally {
			closeCursor(cursor);
		}
		return contactArrayList;
	}

	public PhoneContact getContactById(String id) {
		/*query theo id*/
		String query = "SELECT * FROM contact WHERE contact_id = ?";
		// The id must be non-null because trim runs before the try block.
		String contactId = id.trim();
		Cursor cursor = null;
		PhoneContact contact = null;
		try {
			if (readDb == null) return null;
			cursor = readDb.rawQuery(query, new String[]{contactId});
			if (cursor != null && cursor.moveToFirst()) {
				// Every matching row overwrites the previous one, so the last row returned wins;
				// null when none match.
				do {
					contact = cursorToContact(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "getContactFromId", e);
		} finally {
			closeCursor(cursor);
		}
		return contact;
	}

	public void insertContact(PhoneContact contact) {
		try {
			final ContentValues values = contactToValues(contact);
			// The row id returned by insert is discarded.
			writeDb.insert("contact", null, values);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "insertContact", e);
		}
	}

	public void insertListContact(ArrayList<PhoneContact> listTitle) {
		if (listTitle == null || listTitle.isEmpty()) {
			return;
		}
		try {
			writeDb.beginTransaction();
			try {
				for (PhoneContact title : listTitle) {
					final ContentValues values = contactToValues(title);
					writeDb.insert("contact", null, values);
				}
				writeDb.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.logErrorWithThrowable(logTag, "insertListContact", e);
			} finally {
				writeDb.endTransaction();
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "insertListContact", e);
		}
	}

	public void updateContact(PhoneContact contact) {
		try {
			final ContentValues values = contactToValues(contact);
			// Matches on contact_id; the same id is also rewritten in values, so the key does not
			// change.
			writeDb.update("contact", values,
					"contact_id = ?", new String[]{contact.getContactId()});
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "updateContact", e);
		}
	}

	public void updateListContact(ArrayList<PhoneContact> listContact) {
		if (listContact == null || listContact.isEmpty()) {
			return;
		}
		try {
			if (writeDb == null) return;
			writeDb.beginTransaction();
			try {
				for (PhoneContact phoneContact : listContact) {
					final ContentValues values = contactToValues(phoneContact);
					writeDb.update("contact", values, "contact_id = ?",
							new String[]{phoneContact.getContactId()});
				}
				writeDb.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.logErrorWithThrowable(logTag, "transaction updateListContact", e);
			} finally {
				writeDb.endTransaction();
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(logTag, "updateListContact", e);
		}
	}

}
