/*
 * Persists ContactModel entries in non_contact_table through one shared instance that holds read
 * and write handles. toContentValues maps a model to columns for insert, insertAll, update and
 * updateAll. readNonContact maps a row back by column position for getByNumber. Rows are matched
 * by the model's row id, which the insert methods set from the id the database returns. Errors are
 * logged and not rethrown, so callers cannot tell a failed write from a successful one.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

/**
 * Singleton over non_contact_table, storing ContactModel objects in columns whose names do not
 * match the fields they hold.
 */
public class NonContactDao {

    private static String TAG = NonContactDao.class.getSimpleName();
    private static NonContactDao instance;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;

    /**
     * The write handle is opened first here, then the read handle, and both live as long as the
     * singleton.
     */
    private NonContactDao(ApplicationController controller) {
        MochaDatabaseHelper mochaDatabaseHelper = controller.getDatabase();
        writeDatabase = mochaDatabaseHelper.obtainWritableDatabase();
        mochaDatabaseHelper = controller.getDatabase();
        readDatabase = mochaDatabaseHelper.obtainReadableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static synchronized NonContactDao getInstance(ApplicationController application) {
        if (instance == null) instance = new NonContactDao(application);
        return instance;
    }

    /**
     * builds the column values of one non-contact row
     */
    private ContentValues toContentValues(ContactModel contact) {
        ContentValues myContentValues = new ContentValues();
        myContentValues.put("non_contact_number", contact.getServerId());
        myContentValues.put("non_contact_state", contact.getThreadType());
        myContentValues.put("non_contact_status", contact.getPhone());
        myContentValues.put("non_contact_last_avatar", contact.getOwnerId());
        myContentValues.put("non_contact_gender", contact.getSortOrder());
        // The join time is stored as text through string concatenation, so 1200L becomes "1200";
        // readNonContact does not read it back.
        myContentValues.put("non_contact_unknown_column_1", contact.getJoinTime() + "");
        myContentValues.put("non_contact_birthday_string", contact.getMessage());
        myContentValues.put("non_contact_albums", contact.getAvatarUrl());
        myContentValues.put("non_contact_permission", contact.getFlags());
        myContentValues.put("non_contact_operator", contact.getRemoteId());
        myContentValues.put("non_contact_prekey", contact.getGroupName());
        return myContentValues;
    }

    public void deleteAll() {
        try {
            writeDatabase.execSQL("DELETE FROM non_contact_table");
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    /**
     * delete 1 contact
     */
    public void delete(ContactModel contact) {
        if (contact == null)
            return;
        try {
            // Matches the row whose key equals the model's row id, the value set by insert or
            // insertAll.
            String whereClause = "non_contact_id = " + contact.getRowId();
            writeDatabase.delete("non_contact_table", whereClause, null);
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    /**
     * update 1 contact
     */
    public void update(ContactModel contact) {
        if (contact == null)
            return;
        try {
            String whereClause = "non_contact_id = " + contact.getRowId();
            writeDatabase.update("non_contact_table", toContentValues(contact), whereClause, null);
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    /**
     * update all list thread
     */
    public void updateAll(ArrayList<ContactModel> threads) {
        if (threads == null || threads.isEmpty())
            return;
        try {
            // All updates run in one transaction. If any update throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every update in the batch.
            writeDatabase.beginTransaction();
            try {
                for (ContactModel contact : threads) {
                    String whereClause = "non_contact_id = " + contact.getRowId();
                    writeDatabase.update("non_contact_table", toContentValues(contact), whereClause, null);
                }
                writeDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.e(TAG, "Exception", e);
            } finally {
                writeDatabase.endTransaction();
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    /**
     * insert 1 contact
     */
    public void insert(ContactModel contact) {
        try {
            ContentValues myContentValues = toContentValues(contact);
            // SQLiteDatabase.insert returns -1 when the row cannot be added, so the model's row id
            // becomes -1 in that case. A null contact throws inside the try and is only logged.
            long id = writeDatabase.insert("non_contact_table", null, myContentValues);
            contact.setRowId(id);
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    /**
     * insert all list thread
     */
    public void insertAll(ArrayList<ContactModel> threads) {
        if (threads == null || threads.isEmpty())
            return;
        try {
            writeDatabase.beginTransaction();
            try {
                for (ContactModel thread : threads) {
                    ContentValues myContentValues = toContentValues(thread);
                    long id = writeDatabase.insert("non_contact_table", null, myContentValues);
                    // Ids are set on each model as its row is inserted. If a later insert throws
                    // and the batch is rolled back, earlier models keep ids for rows that were not
                    // committed.
                    thread.setRowId(id);
                }
                writeDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.e(TAG, "Exception", e);
            } finally {
                writeDatabase.endTransaction();
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    /**
     * lay contact co number nay
     */
    public ContactModel getByNumber(String number) {
        ContactModel contact = null;
        Cursor cursor = null;
        try {
            if (readDatabase == null) return null;
            String selectQuery = "SELECT * FROM non_contact_table WHERE non_contact_number =?";
            cursor = readDatabase.rawQuery(selectQuery, new String[]{number});
            // Only the first matching row is mapped. Null is returned when no row matches, when
            // there is no read handle, or when the query fails.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) contact = readNonContact(cursor);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return contact;
    }

    /**
     * chuyen tu cursor qua Object ContactModel
     */
    public ContactModel readNonContact(Cursor cursor) {
        int i = 0;
        ContactModel contact = new ContactModel();
        contact.setRowId(cursor.getLong(i++));
        contact.setServerId(cursor.getString(i++));
        contact.setThreadType(cursor.getInt(i++));
        contact.setPhone(cursor.getString(i++));
        contact.setOwnerId(cursor.getString(i++));
        // Columns 0 to 5 are read in sequence, then the fixed positions 9 and 11 to 14. Columns 6,
        // 7, 8 and 10 are not read, so the mapping depends on the table's exact column order.
        contact.setSortOrder(cursor.getInt(i));
        // join and expire times are not restored from the row
        contact.setJoinTime(-1L);
        contact.setExpireTime(-1L);
        contact.setMessage(cursor.getString(9));
        contact.setAvatarUrl(cursor.getString(11));
        contact.setFlags(cursor.getInt(12));
        contact.setRemoteId(cursor.getString(13));
        contact.setGroupName(cursor.getString(14));
        return contact;
    }

}
