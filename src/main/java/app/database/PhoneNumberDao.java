/*
 * Keeps Contact phone-number rows in the phone_number table through one shared instance, with bulk
 * insert, update and delete. toContentValues maps a contact to columns, and
 * getPhoneNumberFromCursor rebuilds contacts by column position. The add_roster flag is left out
 * of that mapping and is written only on purpose: by insert, by update when asked, or by the
 * roster-state methods that set it to 1. getPhoneNumbersNotInRoster reads back rows still at 0.
 * Batch operations run in one transaction each, so any failure rolls back the whole batch. Errors
 * are logged, not thrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class PhoneNumberDao {
    private static String TAG = "o";

    private static PhoneNumberDao instance;

    private SQLiteDatabase readableDatabase;
    private SQLiteDatabase writableDatabase;

    /**
     * The value returned by app.getDatabase() is not kept; both handles come from
     * MochaDatabaseHelper.
     */
    private PhoneNumberDao(ApplicationController app) {
        app.getDatabase();
        readableDatabase = MochaDatabaseHelper.obtainReadableDatabase();
        app.getDatabase();
        writableDatabase = MochaDatabaseHelper.obtainWritableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Only the first call's app is used; later calls return the existing instance.
     */
    public static synchronized PhoneNumberDao getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new PhoneNumberDao(app);
        }
        return instance;
    }

    public void deleteAllPhoneNumbers() {
        try {
            writableDatabase.execSQL("DELETE FROM phone_number");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteAllContact", e);
        }
    }

    /**
     * A null or empty list does nothing. Each contact's row is deleted by number_id in one
     * transaction; if any delete throws, setTransactionSuccessful is skipped and endTransaction
     * undoes the deletes already made.
     */
    public void deletePhoneNumbers(ArrayList<Contact> list) {
        if(list == null || list.isEmpty())
            return;
        try {
            writableDatabase.beginTransaction();
            try {
                for (Contact contact : list) {
                    writableDatabase.delete(
                            "phone_number",
                            "number_id = ?",
                            new String[] { contact.getNumberId() }
                    );
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "transaction deleteListPhoneNumber", e);
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteListPhoneNumber", e);
        }
    }

    /**
     * Deletes every row whose contact_id equals the argument; null is ignored.
     */
    public void deletePhoneNumbersByContact(String phone) {
        if(phone == null)
            return;
        try {
            writableDatabase.delete(
                    "phone_number",
                    "contact_id = ?",
                    new String[] { phone }
            );
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteListPhoneNumber", e);
        }
    }

    /**
     * Unlike getPhoneNumbersNotInRoster, this returns null, not an empty list, when there is no
     * database, the table has no rows, or the query throws before any row is read.
     */
    public ArrayList<Contact> getAllPhoneNumbers() {
        ArrayList<Contact> list = null;
        Cursor cursor = null;
        try {
            if (readableDatabase == null) {
                return null;
            }
            cursor = readableDatabase.rawQuery("SELECT * FROM phone_number", null);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {
                        Contact phoneNumber = getPhoneNumberFromCursor(cursor);
                        list.add(phoneNumber);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getAllPhoneNumber", e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Returns rows whose add_roster is still 0, meaning not yet set by updateRosterState or
     * updateAllRosterState; the result is empty, never null, on no rows or error.
     */
    public ArrayList<Contact> getPhoneNumbersNotInRoster() {
        ArrayList<Contact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery("SELECT * FROM phone_number WHERE add_roster = 0", null);
            if (cursor.moveToFirst()) {
                do {
                    Contact phoneNumber = getPhoneNumberFromCursor(cursor);
                    list.add(phoneNumber);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getPhoneNumberUnSendRoster", e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Reads by fixed column positions, skipping 12 and 15, so it depends on the table's column
     * order. Column 13 falls back to the raw number when it is null or empty: a row with number
     * "0901" and no E.164 value gets "0901" as its E.164 form.
     */
    public Contact getPhoneNumberFromCursor(Cursor cursor) {
        Contact phoneNumber = new Contact();
        phoneNumber.setNumberId(cursor.getString(0));
        phoneNumber.setNumber(cursor.getString(1));
        phoneNumber.setStatus(cursor.getString(2));
        phoneNumber.setLcAvatar(cursor.getString(3));
        phoneNumber.setState(cursor.getInt(4));
        phoneNumber.setIsNew(cursor.getInt(5));
        phoneNumber.setContactId(cursor.getString(6));
        phoneNumber.setName(cursor.getString(7));
        phoneNumber.setAddRoster(cursor.getInt(8));
        phoneNumber.setNameUnicode(cursor.getString(9));
        phoneNumber.setFavorite(cursor.getInt(10));
        phoneNumber.setGender(cursor.getInt(11));
        String numberFormatE164 = cursor.getString(13);
        if(TextUtils.isEmpty(numberFormatE164)){
            numberFormatE164 = phoneNumber.getNumber();
        }
        phoneNumber.setNumberFormatE164(numberFormatE164);
        phoneNumber.setBirthdayString(cursor.getString(14));
        phoneNumber.setAlbums(cursor.getString(16));
        phoneNumber.setPermission(cursor.getInt(17));
        phoneNumber.setOperator(cursor.getString(18));
        phoneNumber.setPreKey(cursor.getString(19));
        return phoneNumber;
    }

    /**
     * Inserts every contact, including its add_roster value, in one transaction; if any insert
     * throws, setTransactionSuccessful is skipped and endTransaction discards the whole batch.
     */
    public void insertPhoneNumbers(ArrayList<Contact> list, PhoneNumberUtil phoneUtil, String regionCode) {
        if(list == null || list.isEmpty())
            return;
        try {
            if (writableDatabase == null)
                return;
            writableDatabase.beginTransaction();
            try {
                for (Contact contact : list) {
                    final ContentValues values = toContentValues(contact);
                    values.put("add_roster", contact.getAddRoster());
                    writableDatabase.insert("phone_number", null, values);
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

    /**
     * Also changes the contact itself, setting its display name to its name. add_roster is left
     * out; callers add it when they mean to change it.
     */
    public ContentValues toContentValues(Contact phoneNumber) {
        ContentValues values = new ContentValues();
        values.put("number_id", phoneNumber.getNumberId());
        values.put("number", phoneNumber.getNumber());
        values.put("status", phoneNumber.getStatus());
        values.put("lc_avatar", phoneNumber.getLcAvatar());
        values.put("state", phoneNumber.getState());
        values.put("is_new", phoneNumber.getIsNew());
        values.put("contact_id", phoneNumber.getContactId());
        values.put("name", phoneNumber.getName());
        phoneNumber.setDisplayName(phoneNumber.getName());
        values.put("name_unicode", phoneNumber.getNameUnicode());
        values.put("favorite", phoneNumber.getFavorite());
        values.put("gender", phoneNumber.getGender());
        values.put("number_format_e164", phoneNumber.getNumberFormatE164());
        values.put("birthday_string", phoneNumber.getBirthdayString());
        values.put("albums", phoneNumber.getAlbums());
        values.put("permission", phoneNumber.getPermission());
        values.put("operator", phoneNumber.getOperator());
        values.put("prekey", phoneNumber.getPreKey());
        return values;
    }

    /**
     * A null where clause makes this set add_roster to 1 on every row of the table.
     */
    public void updateAllRosterState() {
        try {
            Logger.logDebug(TAG, " update all state roster: ");
            ContentValues values = new ContentValues();
            values.put("add_roster", 1);
            writableDatabase.update("phone_number", values, null, null);
            Logger.logDebug(TAG, " update all state roster end: ");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "updateListPhoneNumber", e);
        }
    }

    /**
     * Each contact's unicode name is recomputed from its name before mapping, so both the row and
     * the contact object get the new value. Rows are matched by number_id. add_roster is written
     * only when isUpdateRoster is true; otherwise the stored flag is kept. A failure anywhere
     * rolls back the whole batch.
     */
    public void updatePhoneNumbers(ArrayList<Contact> phoneNumbers, boolean isUpdateRoster) {
        if(phoneNumbers == null || phoneNumbers.isEmpty())
            return;
        try {
            writableDatabase.beginTransaction();
            try {
                for (Contact contact : phoneNumbers) {
                    String nameUnicode = NumberParser.getInstance().toUnicodeName(contact.getName());
                    contact.setNameUnicode(nameUnicode);
                    final ContentValues values = toContentValues(contact);
                    if(isUpdateRoster) {
                        values.put("add_roster", contact.getAddRoster());
                    }
                    writableDatabase.update(
                            "phone_number",
                            values,
                            "number_id = ?",
                            new String[]{contact.getNumberId()}
                    );
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "transaction updateListPhoneNumber", e);
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "updateListPhoneNumber", e);
        }
    }

    /**
     * Matches rows by the number column, not number_id, so every row sharing that number is set to
     * 1. The in-memory contacts are set to 1 too, even if the transaction later rolls back. The
     * same values object is reused, since it always holds add_roster = 1.
     */
    public void updateRosterState(ArrayList<Contact> contacts) {
        if(contacts == null || contacts.isEmpty()) {
            return ;
        }
        try {
            writableDatabase.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                for (Contact contact : contacts) {
                    contact.setAddRoster(1);
                    values.put("add_roster", 1);
                    writableDatabase.update(
                            "phone_number",
                            values,
                            "number = ?",
                            new String[] { contact.getNumber() }
                    );
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "transaction updateListPhoneNumber", e);
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "updateListPhoneNumber", e);
        }
    }
}
