/*
 * Serves contacts and their phone numbers from two in-memory SQLite tables to code that queries
 * the contacts authority. install registers the provider through Robolectric, whose setup runs
 * onCreate and so builds the tables before install adds each name and number pair. add links every
 * phones row to its contacts row by the contact's row id. query picks the table from the URI path
 * and passes projection, selection, arguments and order to SQLite unchanged, so callers must use
 * the tables' column names.
 */
package com.halotel.superapp.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's contacts provider, which Robolectric lacks: contacts with their
 * phone numbers in an in-memory database, answering the contact and phone queries the app makes
 * (projection, selection and arguments as given).
 */
public final class PhoneContacts extends ContentProvider {

    /**
     * Set only in onCreate; add and query both need it, so work through the instance that install
     * returns.
     */
    private SQLiteDatabase db;

    /** Registers the provider under the contacts authority with these contacts: name, number, ... */
    public static PhoneContacts install(String... nameNumberPairs) {
        PhoneContacts provider = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Steps through the arguments in pairs; with an odd count the last name has no number and
        // is skipped, so three arguments add one contact.
        for (int i = 0; i + 1 < nameNumberPairs.length; i += 2) {
            provider.add(nameNumberPairs[i], nameNumberPairs[i + 1]);
        }
        return provider;
    }

    /** Adds a contact with its phone numbers; returns its id. */
    public long add(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put(Contacts.DISPLAY_NAME, name);
        contact.put(Contacts.STARRED, 0);
        // Marked as having a number even when add is called with no numbers.
        contact.put(Contacts.HAS_PHONE_NUMBER, 1);
        // AUTOINCREMENT row id, 1 for the first contact; each phone row below stores it in
        // contact_id.
        long id = db.insert("contacts", null, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, id);
            // Phone.DATA is the data1 column, which holds the number itself.
            phone.put(Phone.DATA, number);
            phone.put(Phone.DISPLAY_NAME, name);
            phone.put(Phone.STARRED, 0);
            db.insert("phones", null, phone);
        }
        return id;
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database that lives only in memory, so contacts last as long as this
        // provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " starred INTEGER, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " data1 TEXT, display_name TEXT, starred INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null path becomes empty, so neither prefix matches and the query answers null.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/data/phones")) {
            return db.query("phones", projection, selection, args, null, null, order);
        }
        if (path.startsWith("/contacts")) {
            // For the path /contacts/7 the segments are contacts and 7, so only row 7 is returned
            // and the caller's selection and arguments are dropped.
            String id = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
            return id == null ? db.query("contacts", projection, selection, args, null, null, order)
                    : db.query("contacts", projection, "_id = ?", new String[] {id}, null, null, order);
        }
        // Any other path, /data on its own included, answers null rather than a cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
