/*
 * Copies device contacts into raw contacts owned by the app's account so they show the app's chat
 * and call actions. On each sync, onPerformSync calls fetchAndSaveContacts. That method walks
 * every aggregated contact and skips any contact that already has a raw contact of the app's
 * account type. For each remaining contact, it passes each distinct phone number to addRawContact.
 * addRawContact inserts one raw contact with name, phone, chat and call rows in a single batch.
 * Remote errors are counted as I/O failures in the SyncResult; any other exception marks a
 * database error.
 */
package app.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;

public class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "b";
    ApplicationController appController = ApplicationController.getInstance();

    public ContactsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Adds the caller-is-sync-adapter flag, so the contacts provider treats these writes as coming
     * from the account's sync adapter rather than as local user edits.
     */
    private Uri toSyncAdapterUri(Uri uri) {
        return uri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
    }

    /**
     * Tạo raw contact với đầy đủ tên + tel + mocha chat + mocha call
     */
    private void addRawContact(String name, String phone) {
        // Applied as one batch. Index 0 is the raw-contact insert, and every later row takes its
        // RAW_CONTACT_ID from it by back reference, so that insert must stay first.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        Context context = getContext();
        // ADD CONTACT
        operationList.add(ContentProviderOperation.newInsert(toSyncAdapterUri(ContactsContract.RawContacts.CONTENT_URI))
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, SyncConstants.accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, SyncConstants.accountType)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                .build());

        // ADD PHONE
        operationList.add(ContentProviderOperation.newInsert(toSyncAdapterUri(ContactsContract.Data.CONTENT_URI))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.Data.DATA1, phone)
                .build());

        // ADD NAME
        operationList.add(ContentProviderOperation.newInsert(toSyncAdapterUri(ContactsContract.Data.CONTENT_URI))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.Data.DATA1, name)
                .build());

        // ADD DATA CHAT
        operationList.add(ContentProviderOperation.newInsert(toSyncAdapterUri(ContactsContract.Data.CONTENT_URI))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, SyncConstants.chatMimeType)
                .withValue(ContactsContract.Data.DATA1, phone)
                .withValue(ContactsContract.Data.DATA2, context.getString(R.string.app_name))
                .withValue(ContactsContract.Data.DATA3, "Chat (" + phone + ")")
                .build());

        // ADD DATA CALL
        operationList.add(ContentProviderOperation.newInsert(toSyncAdapterUri(ContactsContract.Data.CONTENT_URI))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, SyncConstants.callMimeType)
                .withValue(ContactsContract.Data.DATA1, phone)
                .withValue(ContactsContract.Data.DATA2, context.getString(R.string.app_name))
                .withValue(ContactsContract.Data.DATA3, "Call (" + phone + ")")
                .build());

        // A failed batch is only logged, so the caller cannot tell it failed and moves on to the
        // next number.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            AppLogger.logVerbose(TAG, "addNewRawContact done: " + name + " " + phone);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logErrorWithThrowable(TAG, "addNewRawContact exception ", e);
        }
    }

    /**
     * Check xem raw contact có tồn tại teng account Mocha chưa
     */
    private boolean rawContactExists(String contactId) {
        String[] projection = {ContactsContract.RawContacts._ID};
        // Matches raw contacts linked to the given aggregated contact id that belong to the app's
        // account type. Both values are passed as bound arguments.
        String selection = ContactsContract.RawContacts.CONTACT_ID + " = ? AND "
                + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";
        String[] selectionArgs = {contactId, SyncConstants.accountType};

        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
            );

            // Any matching row counts as present. A null cursor or a query error yields false, so
            // the caller goes on to insert that contact.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Hàm lay tao danh ba
     */
    public void fetchAndSaveContacts(ContentProviderClient provider) throws RemoteException {
        // Reads id and display name of all contacts through the sync's provider client. A
        // RemoteException here goes up to onPerformSync.
        Cursor cursor = provider.query(
                ContactsContract.Contacts.CONTENT_URI,
                new String[]{
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME},
                null,
                null,
                null
        );

        // The outer cursor is closed once the loop finishes or throws, whether or not it has rows.
        try {
        // A null or empty cursor skips the loop, and nothing is added.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The id is kept as a string because it is passed directly as a selection argument
                // in both queries below.
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                // check contacts đã tạo ở tài khoản Mocha chưa, nếu rồi thì ko add nữa
                if (rawContactExists(id)) continue;

                //Ở mỗi vòng loop, nó bắt đầu một truy vấn mới để lấy các số điện thoại dựa trên id (tức là một query mới cho mỗi contact).
                Cursor phones = provider.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{id},
                        null
                );

                // Numbers are deduplicated per contact only. For example, "090 123" and "090123"
                // both become "090123" and give one raw contact. Two different numbers give two
                // separate raw contacts with the same name.
                if (phones != null && phones.moveToFirst()) {
                    // Dùng HashSet để lưu số điện thoại
                    HashSet<String> phoneNumber = new HashSet<>();

                    do {
                        // Phone.NUMBER and Data.DATA1 name the same column, which is why reading
                        // DATA1 works with the NUMBER projection.
                        String phone = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
                        if (!TextUtils.isEmpty(phone)) {
                            // Only spaces are removed, so "090-123" and "090123" are treated as
                            // different numbers and both get added.
                            String phoneNo_s = phone.replaceAll(" ", "");
                            AppLogger.logWarning(TAG, "fetchAndSaveContacts id: " + id + " name: " + name + " number: " + phoneNo_s);
                            // Check xem số điện thoại đã tồn tại trong HashSet chưa
                            if (!phoneNumber.contains(phoneNo_s)) {
                                phoneNumber.add(phoneNo_s); // Thêm số vào HashSet
                                addRawContact(name, phoneNo_s); // Thêm số vào addRawContact nếu chưa có
                            }
                        }
                    } while (phones.moveToNext());

                }
                // Closed inside the loop because a new phone cursor is opened for every contact.
                if (phones != null) {
                    phones.close(); // Đóng cursor  sau khi lấy xong số điện thoại
                }

            } while (cursor.moveToNext());
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Exceptions are logged and recorded in syncResult, so the framework sees a failed sync as
     * failed.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        AppLogger.logVerbose(TAG, "onPerformSync");
        try {
            fetchAndSaveContacts(provider);
        } catch (RemoteException e) {
            e.printStackTrace();
            // An I/O count is a soft error in SyncResult, which the sync framework may retry
            // later.
            syncResult.stats.numIoExceptions++;
        } catch (Exception e) {
            e.printStackTrace();
            // databaseError is a hard error, which the framework does not retry the way it retries
            // I/O errors.
            syncResult.databaseError = true;
        }
    }
}
