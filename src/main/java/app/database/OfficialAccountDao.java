/*
 * Keeps OfficialAccount objects in the offical table through one shared instance. toContentValues
 * maps an account to columns for insert and update, and getOfficialAccountFromCursor rebuilds
 * accounts by column position. createOfficialAccount builds an account, inserts it and stores the
 * returned row id as the local id, and updateOfficialAccount later matches rows on that id. Errors
 * are logged, not thrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class OfficialAccountDao {
    private static String TAG = "p";

    private static OfficialAccountDao instance;

    private SQLiteDatabase writableDatabase;
    private SQLiteDatabase readableDatabase;

    /**
     * The value returned by app.getDatabase() is not kept; both handles come from
     * MochaDatabaseHelper.
     */
    private OfficialAccountDao(ApplicationController app) {
        app.getDatabase();
        writableDatabase = MochaDatabaseHelper.obtainWritableDatabase();
        app.getDatabase();
        readableDatabase = MochaDatabaseHelper.obtainReadableDatabase();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    public static synchronized OfficialAccountDao getInstance(ApplicationController app) {
        if (instance == null)
            instance = new OfficialAccountDao(app);
        return instance;
    }

    /**
     * Columns 0 and 4 are read as text and parsed. If any read or parse throws, the fields after
     * it stay unset, but the partly filled account is still returned.
     */
    private OfficialAccount getOfficialAccountFromCursor(Cursor cursor) {
        OfficialAccount officialAccount = new OfficialAccount();
        try {
            officialAccount.setLocalId(Integer.parseInt(cursor.getString(0)));
            officialAccount.setServiceId(cursor.getString(1));
            officialAccount.setName(cursor.getString(2));
            officialAccount.setAvatarUrl(cursor.getString(3));
            officialAccount.setState(Integer.parseInt(cursor.getString(4)));
            officialAccount.setType(cursor.getInt(5));
            officialAccount.setFollowState(cursor.getInt(6));
            officialAccount.setNickname(cursor.getString(7));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getOfficalAccontFromCursor", e);
        }
        return officialAccount;
    }

    /**
     * The local id is not written, so inserts let the table assign it and updates keep it.
     */
    private ContentValues toContentValues(final OfficialAccount account) {
        ContentValues values = new ContentValues();
        values.put("offical_id", account.getServiceId());
        values.put("name", account.getName());
        values.put("avatar_url", account.getAvatarUrl());
        values.put("state", account.getState());
        values.put("officer_type", account.getType());
        values.put("room_state", account.getFollowState());
        values.put("service_action", account.getNickname());
        return values;
    }

    /**
     * The nickname is never set here. Example: if insert returns 7, the account's local id becomes
     * 7. A failed insert gives -1, and an exception gives 0.
     */
    public OfficialAccount createOfficialAccount(String username, String name, String avatarUrl, int state, int type, int followState) {
        final OfficialAccount account = new OfficialAccount();
        account.setServiceId(username);
        account.setName(name);
        account.setAvatarUrl(avatarUrl);
        account.setState(state);
        account.setType(type);
        account.setFollowState(followState);
        long id = insertOfficialAccount(account);
        account.setLocalId((int) id);
        return account;
    }

    /**
     * Returns 0 when an exception is caught, otherwise whatever SQLiteDatabase.insert returns.
     */
    public long insertOfficialAccount(final OfficialAccount account) {
        long id = 0;
        try {
            final ContentValues values = toContentValues(account);
            id = writableDatabase.insert("offical", null, values);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "createThread", e);
        }
        return id;
    }

    public void deleteAllOfficialAccounts() {
        try {
            writableDatabase.execSQL("DELETE FROM offical");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "deleteAllTable", e);
        }
    }


    /**
     * Returns an empty list, never null, when the table is empty or the query fails.
     */
    public ArrayList<OfficialAccount> getAllOfficialAccounts() {
        final ArrayList<OfficialAccount> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery("SELECT * FROM offical", null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(getOfficialAccountFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "", e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Matches on the local id, so the account must carry the id that createOfficialAccount or the
     * read path gave it.
     */
    public void updateOfficialAccount(final OfficialAccount account) {
        final String query = "id = "+account.getLocalId();
        try {
            final ContentValues values = toContentValues(account);
            writableDatabase.update("offical", values, query, null);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "updateOfficalAccount", e);
        }
    }

}
