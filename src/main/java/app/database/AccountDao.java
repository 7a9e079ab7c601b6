/*
 * Stores and reads the app's signed-in account in the SQLite table "my_account", mapping rows to
 * and from UserInfo2. One shared instance, created lazily by getInstance, holds a writable and a
 * readable handle from the application's database. insertAccount replaces the table contents in
 * one transaction and sets the new row id on the passed object. updateAccount rewrites the row
 * whose id the object carries, so that id must come from an earlier insert or read.
 * getLatestAccount reads one row back through cursorToAccount.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.util.Logger;

public class AccountDao {

    private static String logTag = "r";
    private static AccountDao instance;
    private SQLiteDatabase writeDb;
    private SQLiteDatabase readDb;

    private AccountDao(ApplicationController app) {
        this.writeDb = app.getDatabase().obtainWritableDatabase();
        this.readDb = app.getDatabase().obtainReadableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Only the app passed on
     * the first call is used, and later arguments are ignored.
     */
    public static synchronized AccountDao getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new AccountDao(app);
        }
        return instance;
    }

    // Only one account row is kept: the table is cleared before each insert.
    public UserInfo2 insertAccount(UserInfo2 userInfo) {
        ContentValues values = new ContentValues();
        // ContentValues stores a boolean as an SQLite integer, 1 for true and 0 for false, which
        // cursorToAccount reads back with getInt.
        values.put("is_active", userInfo.isActive());
        values.put("name", userInfo.getUsername());
        values.put("phone_number", userInfo.getPhoneNumber());
        values.put("token", userInfo.getToken());
        values.put("avatar_last_change", userInfo.getAvatarLastChanged());
        values.put("status", userInfo.getStatus());
        values.put("gender", userInfo.getGender());
        values.put("birthday", userInfo.getBirthday());
        values.put("region_code", userInfo.getRegion());
        values.put("birthday_string", userInfo.getBirthdayString());
        values.put("avatar_path", userInfo.getAvatarPath());
        values.put("need_upload", userInfo.isNeedUpload());
        values.put("permission", userInfo.getPermission());
        values.put("avno_number", userInfo.getAvnoNumber());
        values.put("ic_front", userInfo.getIcFront());
        values.put("ic_back", userInfo.getIcBack());
        values.put("prekey", userInfo.getPrekey());
        long id;
        writeDb.beginTransaction();
        try {
            // Deleting inside the same transaction as the insert means readers never see an empty
            // table between the two steps.
            clearAccounts();
            id = writeDb.insert("my_account", null, values);
            // The transaction is marked successful only when the insert worked. Otherwise
            // endTransaction rolls back the delete as well.
            if (id != -1) writeDb.setTransactionSuccessful();
        } finally {
            writeDb.endTransaction();
        }
        // SQLiteDatabase.insert returns -1 on failure, so the caller gets id -1 and the old row is
        // kept because the delete is rolled back.
        userInfo.setId(id);
        return userInfo;
    }

    public UserInfo2 getLatestAccount() {
        Cursor cursor = null;
        try {
            cursor = readDb.query("my_account", null, null, null, null, null,
                    null + " DESC", "1");
            // When the table is empty the cursor is not null but has no rows. cursorToAccount then
            // returns null because getCount is 0.
            if (cursor == null) return null;
            cursor.moveToFirst();
            return cursorToAccount(cursor);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public void updateAccount(UserInfo2 userInfo) {
        Logger.logDebug(logTag, "updateDb : " + userInfo.toString());
        long id = userInfo.getId();
        ContentValues values = new ContentValues();
        values.put("is_active", userInfo.isActive());
        values.put("name", userInfo.getUsername());
        values.put("phone_number", userInfo.getPhoneNumber());
        values.put("token", userInfo.getToken());
        values.put("avatar_last_change", userInfo.getAvatarLastChanged());
        values.put("status", userInfo.getStatus());
        values.put("gender", userInfo.getGender());
        values.put("birthday", userInfo.getBirthday());
        values.put("region_code", userInfo.getRegion());
        values.put("birthday_string", userInfo.getBirthdayString());
        values.put("avatar_path", userInfo.getAvatarPath());
        // need_upload is written explicitly as 1 or 0, which matches the zero or non-zero test in
        // cursorToAccount.
        if (userInfo.isNeedUpload())
            values.put("need_upload", 1);
        else values.put("need_upload", 0);
        values.put("permission", userInfo.getPermission());
        values.put("avno_number", userInfo.getAvnoNumber());
        values.put("ic_front", userInfo.getIcFront());
        values.put("ic_back", userInfo.getIcBack());
        values.put("prekey", userInfo.getPrekey());
        String where = "id = " + id;
        // The returned row count is not checked. If the id matches no row, for example id -1 from
        // a failed insert, nothing changes and no error is raised.
        writeDb.update("my_account", values, where, null);
    }

    /**
     * Reads columns by position, so the "my_account" column order must stay id, is_active,
     * phone_number, name, token, avatar_last_change, status, gender, birthday, region_code,
     * birthday_string, avatar_path, need_upload, permission, avno_number, ic_front, ic_back,
     * prekey.
     */
    private UserInfo2 cursorToAccount(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            UserInfo2 userInfo = new UserInfo2();
            userInfo.setId(cursor.getLong(0));
            // Any positive value means active. For example, 1 gives true and 0 gives false.
            int active = cursor.getInt(1);
            if (active > 0) userInfo.setActive(true);
            else userInfo.setActive(false);
            userInfo.setPhoneNumber(cursor.getString(2));
            userInfo.setName(cursor.getString(3));
            userInfo.setToken(cursor.getString(4));
            userInfo.setAvatarLastChange(cursor.getString(5));
            userInfo.setStatus(cursor.getString(6));
            // Gender is read as a string and parsed. A null or non-numeric value throws
            // NumberFormatException to the caller.
            userInfo.setGender(Integer.parseInt(cursor.getString(7)));
            userInfo.setBirthday(cursor.getString(8));
            userInfo.setRegionCode(cursor.getString(9));
            userInfo.setBirthdayString(cursor.getString(10));
            userInfo.setAvatarPath(cursor.getString(11));
            // Only 0 means false. Any other integer, such as 1 or 2, sets need upload to true.
            if (cursor.getInt(12) == 0)
                userInfo.setNeedUpload(false);
            else userInfo.setNeedUpload(true);
            userInfo.setPermission(cursor.getInt(13));
            userInfo.setAvnoNumber(cursor.getString(14));
            userInfo.setIcFront(cursor.getString(15));
            userInfo.setIcBack(cursor.getString(16));
            userInfo.setPrekey(cursor.getString(17));
            return userInfo;
        }
        return null;
    }

    private void clearAccounts() {
        // A null where clause deletes every row. This method is only called inside insertAccount's
        // transaction.
        writeDb.delete("my_account", null, null);
    }
}
