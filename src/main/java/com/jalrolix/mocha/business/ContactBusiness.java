/*
 * Keeps the in-memory copy of the device address book and its phone numbers, and keeps it in step
 * with the system contacts provider, local DAOs and a server roster reached through ContactApi.
 * Loading goes through loadAllContacts, which reads contactDao and phoneNumberDao, or the provider
 * on first run. initPhoneNumberList then builds the sorted display list, favourites, section
 * indexes and contactMap (number to one Contact), which most lookups read. syncAllContacts diffs
 * device data against stored data, writes the differences to the DAOs and sends added or removed
 * numbers to the server; removals that fail are kept in SharedPreferences and retried by
 * checkUpdateInfo. Presence packets update every Contact sharing a number through
 * contactsByNumber, or a ContactModel record for numbers outside the book, cached in nonContacts.
 * initDependencies must run first, because the DAOs, account and preferences it sets are
 * dereferenced almost everywhere.
 */
package com.jalrolix.mocha.business;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import response.PresenceManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.PhoneContact;
import com.jalrolix.mocha.database.model.PrefixCounter;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.GroupAvatarGenerator;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.database.ContactDao;
import app.database.NonContactDao;
import app.database.PhoneNumberDao;

import app.notification.NotificationHelper;

import app.backend.ContactApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bonuspoint.GroupMember;
import bonuspoint.IqPacket;
import bonuspoint.IqRequest;
import bonuspoint.Presence;

public class ContactBusiness {
    /**
     * Besides tagging log lines, this interned constant string is the monitor for every
     * synchronized(TAG) block, so reads and writes of nonContacts and displayList share one lock
     * across all callers.
     */
    private static final String TAG = "m";

    /**
     * Set in initDependencies; holds, under "pref_contact_list_remove_fail", a JSON array of
     * numbers whose server removal failed, so checkUpdateInfo can retry them.
     */
    private SharedPreferences preferences;
    /**
     * danh sach tat ca contact trong db, khong phu thuoc vao state
     */
    private ArrayList allContacts = new ArrayList();
    /* danh sach cac contact from phonenumber */
    private ArrayList contacts;
    /* danh sach cac contact mocha  */
    private ArrayList mochaContacts = new ArrayList();
    /**
     * array list chua tat ca contact dung cho viec hien thi
     */
    private ArrayList displayList;
    /**
     * danh sach favorite contact
     */
    private ArrayList favoriteContacts;
    /**
     * Assigned by initPhoneNumberList with the list of numbers shown in the upper section
     * (isMocha, or fake when strangers are viewable), with letter header rows mixed in.
     */
    private ArrayList sectionedContacts;
    /**
     * Every number whose isFake is true, rebuilt by initPhoneNumberList whatever the view-stranger
     * setting.
     */
    private ArrayList fakeContacts;
    /**
     * Every number whose isFlagged is true, rebuilt with the other lists in initPhoneNumberList.
     */
    private ArrayList flaggedContacts;
    /**
     * One PrefixCounter per header row of displayList, holding the header text and its position,
     * built by buildSectionIndexes.
     */
    private ArrayList sectionIndexes;
    /**
     * list phonenumber
     */
    private ArrayList phoneNumbers;
    /**
     * map phonenumber
     */
    private HashMap contactMap = new HashMap();
    /**
     * Number to the list of every Contact row holding that number, since one number can sit in
     * several device contacts; contactMap keeps only one Contact per number. Built lazily by
     * buildNumberMap and replaced whole.
     */
    private HashMap contactsByNumber;
    /**
     * Set at the end of loadAllContacts; isDataLoaded also requires contacts and phoneNumbers to
     * be non-null, so clearLists makes it false again.
     */
    private boolean dataLoaded = false;
    /**
     * Raised and lowered by readLastAddedContact while it inserts the newest device contact.
     */
    private boolean loadingLastContact = false;
    /**
     * Raised for the length of syncAllContacts; the startLoadingAllInfo worker polls it every 200
     * ms before it does its own server calls.
     */
    private boolean contactSyncing = false;
    /**
     * Only set to true, by either branch of initPhoneNumberList; isSectionsReady also needs
     * displayList and favoriteContacts to be non-null.
     */
    private boolean sectionsBuilt = false;
    private boolean syncedFromDevice = false;
    /**
     * Re-entry guard for initPhoneNumberList; updateContactsInfo also spins on it so it never
     * reads phoneNumbers halfway through a rebuild.
     */
    private boolean buildingSections = false;
    /**
     * Stays -1 until initPhoneNumberList runs, then holds the number of deduplicated numbers
     * placed in the upper section; it is 0 when the book is empty.
     */
    private int unsupportedCount = -1;
    /**
     * list nonContact co trang thai
     */
    private List nonContacts = new ArrayList();
    private AccountBusiness account;
    /**
     * Non-null while the startLoadingAllInfo worker runs. The worker clears it in its finally
     * block, so a later call can start a new one.
     */
    private Thread infoThread;
    private ApplicationController app;
    private Context context;
    private ContactDao contactDao;
    private NonContactDao nonContactDao;
    private PhoneNumberDao phoneNumberDao;
    private PhoneNumberUtil phoneNumberUtil;

    /**
     * Only stores the application, which also serves as the Context; the DAOs, account, number
     * util and preferences stay null until initDependencies.
     */
    public ContactBusiness(ApplicationController app) {
        this.app = app;
        this.context = app;
    }

    /**
     * Reads one row of a Contacts query; the cursor must already sit on a row whose projection
     * includes _ID, DISPLAY_NAME and STARRED.
     */
    private PhoneContact contactFromCursor(Cursor cursor) {
        PhoneContact phoneContact = new PhoneContact();
        phoneContact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
        phoneContact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        phoneContact.setStarred(cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.STARRED)));
        return phoneContact;
    }

    /**
     * 30 * 24 * 60 * 60 * 1000 is 2,592,000,000 ms (30 days). That is above Integer.MAX_VALUE
     * (2,147,483,647), so the trailing L keeps the product in long arithmetic. The result is true
     * only with view-stranger on, a fake contact and a gap over 30 days.
     */
    private boolean isFakeLastSeenExpired(Contact contact, long timeDiff) {
        return account.isViewStranger() && contact.isFake()
                && (timeDiff > 30 * 24 * 60 * 60 * 1000L);
    }

    /**
     * Presence text for non-isMocha contacts. State 4 hides presence (null). A fake contact shown
     * while strangers are viewable gets the fixed fake-last-seen text. Anything else returns the
     * incoming value unchanged.
     */
    private String getFakeLastSeen(Resources res, Contact contact, String presenceText) {
        if (contact.getState() == 4) {
            presenceText = null;
        } else if (account.isViewStranger() && contact.isFake()) {
            // check xem fake ko, thi show fake last seen
            presenceText = res.getString(R.string.message_fake_lastseen);
        }
        return presenceText;
    }

    private HashMap toContactMap(ArrayList phoneContacts) {
        // Keys by provider contact id; if two entries share an id, the later one replaces the
        // earlier.
        HashMap result = new HashMap<>();
        for (PhoneContact phoneContact : (ArrayList<PhoneContact>) phoneContacts) {
            result.put(phoneContact.getId(), phoneContact);
        }
        return result;
    }

    /**
     * Keeps only those oldContacts whose id appears as a contact id among the numbers, and
     * attaches to each its numbers; contacts without numbers drop out. Example: old A, B, C with
     * numbers for A (two) and C (one) gives A with two phones and C with one. The order follows
     * HashMap iteration, and the old PhoneContact objects themselves are mutated.
     */
    private ArrayList mergeContacts(ArrayList oldContacts, ArrayList deviceContacts) {
        ArrayList mergedContacts = new ArrayList<>();
        HashMap oldMap = toContactMap(oldContacts);
        HashMap deviceContactMap = groupByContactId(deviceContacts);
        for (Map.Entry entry : (Set<Map.Entry>) deviceContactMap.entrySet()) {
            String contactId = (String) entry.getKey();
            if (oldMap.containsKey(contactId)) {
                PhoneContact oldContact = (PhoneContact) oldMap.get(contactId);
                oldContact.setPhones((ArrayList) entry.getValue());
                mergedContacts.add(oldContact);
            }
        }
        return mergedContacts;
    }

    /**
     * Groups number rows by their contact id, keeping each contact's numbers in input order.
     */
    private HashMap groupByContactId(ArrayList contacts) {
        HashMap result = new HashMap<>();
        for (Contact contact : (ArrayList<Contact>) contacts) {
            ArrayList phones;
            if (result.containsKey(contact.getContactId())) {
                phones = (ArrayList) result.get(contact.getContactId());
            } else {
                phones = new ArrayList();
                result.put(contact.getContactId(), phones);
            }
            phones.add(contact);
        }
        return result;
    }

    /**
     * Keys by getIdNumber, the provider data row id, not by the phone number; a repeated id keeps
     * the last row.
     */
    private HashMap toPhoneNumberMap(ArrayList contacts) {
        HashMap map = new HashMap<>();
        for (Contact contact : (ArrayList<Contact>) contacts) {
            map.put(contact.getIdNumber(), contact);
        }
        return map;
    }

    private void checkAndUpdateInfo() {
        checkUpdateInfo();
    }

    /**
     * Relies on Contact equals/hashCode, and HashSet loses the order, so callers sort afterwards.
     */
    private ArrayList removeDuplicates(ArrayList list) {
        Set set = new HashSet(list);
        return new ArrayList(set);
    }

    /**
     * clearOnSuccess tells a retry of the stored fail list (true) from a first attempt (false). A
     * retry clears the stored list on success and leaves it on error. A first attempt merges its
     * numbers into the stored list on error, so checkUpdateInfo can resend them later.
     */
    private void removeContactsFromServer(final ArrayList numberSet, final boolean clearOnSuccess) {
        // goi len sv de remove list contact
        ContactApi contactApi = ContactApi.getInstance(app);
        contactApi.removeContacts(numberSet, new ContactApi.ContactListListener() {
            @Override
            public void onError(int i) {
                Logger.logDebug(TAG, "Error remove contact: " + i);
                if (!clearOnSuccess) {
                    saveRemoveFailList(numberSet);
                }
            }

            @Override
            public void onSuccess(ArrayList list) {
                if (clearOnSuccess) {
                    clearRemoveFailList();
                }
            }
        });
    }

    private void clearRemoveFailList() {
        // An empty string rather than a removed key; getRemoveFailList treats empty as no stored
        // list.
        preferences.edit().putString("pref_contact_list_remove_fail", "").apply();
    }

    /**
     * Builds number to list-of-Contacts in a local map and swaps it in at the end, so readers
     * never see a half-filled map. Rows with an empty number are skipped, and null input clears
     * the map.
     */
    private void buildNumberMap(ArrayList phoneNumbers, boolean force) {
        // tao ra 1 hashmap phone -> list contact
        if (phoneNumbers == null) {
            contactsByNumber = null;
            return;
        }
        HashMap tmpContactNumber = new HashMap();
        for (Contact contact : (ArrayList<Contact>) phoneNumbers) {
            String phoneNumber = contact.getNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                continue;
            }
            ArrayList list;
            if (tmpContactNumber.containsKey(phoneNumber)) {
                list = (ArrayList) tmpContactNumber.get(phoneNumber);
            } else {
                list = new ArrayList();
                tmpContactNumber.put(phoneNumber, list);
            }
            list.add(contact);
        }
        contactsByNumber = tmpContactNumber;
    }

    private ArrayList filterByContactId(String contactId, ArrayList contactList) {
        // Returns null, not an empty list, for null or empty input, so callers must null-check;
        // contactId itself must be non-null.
        if (contactList == null || contactList.isEmpty()) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (Contact contact : (ArrayList<Contact>) contactList) {
            if (contactId.equals(contact.getContactId())) {
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * Diffs the stored PhoneContacts against the device ones by contact id and writes the
     * difference. The device list becomes the new in-memory contacts, and allContacts becomes a
     * copy of it.
     */
    private void syncContactList(ArrayList databaseContacts, ArrayList deviceContacts) {
        // convert ve dang hashmap
        HashMap contactsInDb = new HashMap<>();
        ArrayList contactsToDelete = new ArrayList();
        for (PhoneContact contact : (ArrayList<PhoneContact>) databaseContacts) {
            // A second stored row with an id already seen is treated as a duplicate and queued for
            // deletion; only the first stays as the comparison base.
            if (contactsInDb.containsKey(contact.getId())) {
                // trong TH nhieu contact coi nhu la ban ghi`
                contactsToDelete.add(contact);
            } else {
                contactsInDb.put(contact.getId(), contact);
            }
        }

        HashMap deviceContactMap = toContactMap(deviceContacts);
        ArrayList<PhoneContact> contactsToInsert = new ArrayList<>();
        ArrayList<PhoneContact> contactsToUpdate = new ArrayList<>();
        ArrayList<PhoneContact> result = new ArrayList<>();

        // tinh contact can xoa, can update, can insert
        for (Map.Entry entry : (Set<Map.Entry>) deviceContactMap.entrySet()) {
            String contactId = (String) entry.getKey();
            PhoneContact contact = (PhoneContact) entry.getValue();
            // trong db co' contact
            if (contactsInDb.containsKey(contactId)) {
                PhoneContact oldContact = (PhoneContact) contactsInDb.get(contactId);
                // Unchanged contacts take the stored row id, so later updateContact calls on this
                // device object hit the existing row.
                if (!contact.isSameInfo(oldContact)) {
                    // co update
                    contactsToUpdate.add(contact);
                } else {
                    contact.setRowId(oldContact.getRowId());
                }
            } else {
                // insert Contact
                contactsToInsert.add(contact);
            }
            result.add(contact);
        }

        // Stored contacts whose id no longer exists on the device are removed as well.
        for (Map.Entry entry : (Set<Map.Entry>) contactsInDb.entrySet()) {
            String contactId = (String) entry.getKey();
            PhoneContact contact = (PhoneContact) entry.getValue();
            if (!deviceContactMap.containsKey(contactId)) {
                // remove Contact
                contactsToDelete.add(contact);
            }
        }

        // With 200 or more deletions the table is wiped and the whole device list inserted,
        // instead of issuing row-by-row update, delete and insert calls.
        if (contactsToDelete.size() >= 200) {
            // xoa het, insert then
            contactDao.deleteAll();
            contactDao.insertListContact(result);
        } else {
            contactDao.updateListContact(contactsToUpdate);
            contactDao.deleteListContact(contactsToDelete);
            contactDao.insertListContact(contactsToInsert);
        }
        setContacts(result);
        allContacts = new ArrayList<>(result);
    }

    /**
     * Diffs stored number rows against device rows keyed by provider row id, not by number. A row
     * present on both sides with a different number counts as a conflict. It writes the DAO
     * changes, replaces contactMap and phoneNumbers, and tells the server only about numbers that
     * really appeared or vanished.
     */
    private void syncPhoneNumberList(ArrayList oldPhoneNumbers, ArrayList devicePhoneNumbers) {
        Logger.logVerbose(TAG, "syncPhoneNumberList");
        // convert to hashmap
        HashMap dbPhoneNumbers = toPhoneNumberMap(oldPhoneNumbers);
        HashMap deviceMap = toPhoneNumberMap(devicePhoneNumbers);
        ArrayList<Contact> result = new ArrayList<>();

        ArrayList<Contact> contactsToUpdate = new ArrayList<>();
        ArrayList<Contact> contactsToInsert = new ArrayList<>();
        ArrayList<Contact> phoneNumberToDelete = new ArrayList<>();
        ArrayList<Contact> phoneNumberConflict = new ArrayList<>();
        HashMap newPhoneNumber = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) deviceMap.entrySet()) {
            String phoneNumber = (String) entry.getKey();
            Contact contact = (Contact) entry.getValue();
            // trong db co contact
            if (dbPhoneNumbers.containsKey(phoneNumber)) {
                Contact dbContact = (Contact) dbPhoneNumbers.get(phoneNumber);
                // Same row id but a different (or missing) stored number means the row was edited
                // on the device; it is rewritten and its number handled like a new one below.
                if (dbContact.getNumber() == null || !dbContact.getNumber().equals(contact.getNumber())) {
                    // khong cung so, xung dot
                    phoneNumberConflict.add(contact);
                } else {
                    // Same row and number: carry the server-side fields over, and write only if
                    // something then differs.
                    copyContactInfo(contact, dbContact);
                    if (!contact.equals(dbContact)) {
                        contactsToUpdate.add(contact);
                    }
                }
            } else {
                // khong co trong db, insert
                contactsToInsert.add(contact);
            }
            result.add(contact);
            // Number to the last device row holding it; this map becomes contactMap at the end.
            newPhoneNumber.put(contact.getNumber(), contact);
        }

        // existedNumber collects numbers whose server info is already known here: rows kept on the
        // device, plus deleted rows whose number still appears on another device row.
        HashMap existedNumber = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) dbPhoneNumbers.entrySet()) {
            String phoneNumber = (String) entry.getKey();
            Contact contact = (Contact) entry.getValue();
            if (!deviceMap.containsKey(phoneNumber)) {
                phoneNumberToDelete.add(contact);
            } else {
                existedNumber.put(contact.getNumber(), contact);
            }
        }

        /*
         * kiem tra truong hop phone na` bi remove di, co phone na` khac len thay vao do' ko
         */
        ArrayList<Contact> numbersToRemove = new ArrayList<>();
        // A deleted row whose number still exists elsewhere on the device is not reported to the
        // server. Its info is added to existedNumber so the new row can reuse it.
        if (!phoneNumberToDelete.isEmpty()) {
            for (Contact contact : phoneNumberToDelete) {
                if (!newPhoneNumber.containsKey(contact.getNumber())) {
                    numbersToRemove.add(contact);
                } else {
                    existedNumber.put(contact.getNumber(), contact);
                }
            }
        }

        /*
         * so xung dot hoac so moi: neu so da ton tai thi lay lai thong tin, neu khong thi can gui len server
         */
        ArrayList<Contact> numbersToAdd = new ArrayList<>();
        // Conflicting and new rows reuse known info when their number is already known; only truly
        // new numbers go into numbersToAdd. Example: row 10 changes from number X to Y, and Y is
        // also on a kept row 12, so row 10 copies row 12's info and nothing is sent.
        if (!phoneNumberConflict.isEmpty()) {
            for (Contact contact : phoneNumberConflict) {
                if (!existedNumber.containsKey(contact.getNumber())) {
                    numbersToAdd.add(contact);
                } else {
                    copyContactInfo(contact, (Contact) existedNumber.get(contact.getNumber()));
                }
            }
        }
        if (!contactsToInsert.isEmpty()) {
            for (Contact contact : contactsToInsert) {
                if (!existedNumber.containsKey(contact.getNumber())) {
                    numbersToAdd.add(contact);
                } else {
                    copyContactInfo(contact, (Contact) existedNumber.get(contact.getNumber()));
                }
            }
        }

        String currentRegionCode = account.getRegionCode();
        // Conflicts are written as updates because their row id already exists in the table.
        phoneNumberDao.updatePhoneNumbers(contactsToUpdate, true);
        phoneNumberDao.updatePhoneNumbers(phoneNumberConflict, true);
        phoneNumberDao.deletePhoneNumbers(phoneNumberToDelete);
        // Display names are resolved before the insert so new rows are stored with formatted and
        // normalized names.
        resolveDisplayNames(result, currentRegionCode);
        phoneNumberDao.insertPhoneNumbers(contactsToInsert, phoneNumberUtil, currentRegionCode);
        contactMap = newPhoneNumber;
        setPhoneNumbers(result);
        updateContactListInfo(numbersToAdd, numbersToRemove);
    }

    private ArrayList getRemoveFailList() {
        // Returns null when nothing is stored, the value is empty or the JSON fails to parse;
        // otherwise it returns each element's string form.
        String jsonRemoveFail = preferences.getString("pref_contact_list_remove_fail", null);
        if (TextUtils.isEmpty(jsonRemoveFail)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonRemoveFail);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                list.add(array.get(i).toString());
            }
            return list;
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        return null;
    }

    /**
     * Package-level access to the log tag, which is also the lock object for nonContacts.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Parses the row's number with the account region and keeps it only if the util says it is
     * valid. It stores the local form derived from the E.164 string. Returns null for empty or
     * invalid numbers, so one bad row never stops a read. Column indexes are looked up by name on
     * every call.
     */
    private Contact createPhoneFromCursor(Cursor cursor, String currentRegionCode) {
        Contact phone;
        phone = new Contact();
        String primaryPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
        if (TextUtils.isEmpty(primaryPhone)) {
            return null;
        }
        PhoneNumberHelper pHelper = PhoneNumberHelper.getInstance();
        Phonenumber.PhoneNumber phoneNumberProtocol = pHelper.parseNumber(phoneNumberUtil, primaryPhone, currentRegionCode);
        if (pHelper.isValidNumber(phoneNumberUtil, phoneNumberProtocol)) {
            String localParse = pHelper.toLocalNumber(phoneNumberUtil.format(phoneNumberProtocol,
                    PhoneNumberUtil.PhoneNumberFormat.E164));
            phone.setNumber(localParse);
            phone.setIdNumber(cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
            phone.setContactId(cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
            String name = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            phone.setPhoneNumberProtocol(phoneNumberProtocol);
            phone.setDisplayName(name);
            phone.setStarred(cursor.getInt(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED)));
        } else {
            // phone number invalid ko duoc them vao list
            Logger.logVerbose(TAG, "phone invalid: " + primaryPhone);
            phone = null;
        }
        return phone;
    }

    /**
     * Same parse and validity rule as createPhoneFromCursor, but the column indexes are resolved
     * once by the caller, and invalid numbers are dropped without logging.
     */
    private Contact createPhoneFromColumns(Cursor cursor, String currentRegionCode, int dataIndex, int idIndex, int contactIdIndex, int nameIndex, int starredIndex) {
        Contact phone;
        phone = new Contact();
        String primaryPhone = cursor.getString(dataIndex);
        if (TextUtils.isEmpty(primaryPhone)) {
            return null;
        }
        PhoneNumberHelper pHelper = PhoneNumberHelper.getInstance();
        Phonenumber.PhoneNumber phoneNumberProtocol = pHelper.parseNumber(phoneNumberUtil, primaryPhone, currentRegionCode);
        if (pHelper.isValidNumber(phoneNumberUtil, phoneNumberProtocol)) {
            String localParse = pHelper.toLocalNumber(phoneNumberUtil.format(phoneNumberProtocol,
                    PhoneNumberUtil.PhoneNumberFormat.E164));
            phone.setNumber(localParse);
            phone.setIdNumber(cursor.getString(idIndex));
            phone.setContactId(cursor.getString(contactIdIndex));
            phone.setPhoneNumberProtocol(phoneNumberProtocol);
            phone.setDisplayName(cursor.getString(nameIndex));
            phone.setStarred(cursor.getInt(starredIndex));
        } else {
            // phone number invalid ko duoc them vao list
            phone = null;
        }
        return phone;
    }

    /**
     * @param current danh sach contact dang co cua so nay
     * @return list contact update
     */
    private ArrayList collectChangedPhones(Contact incoming, ArrayList current) {
        // Applies one server reply (incoming) to every Contact sharing its number and returns
        // those whose stored fields changed. The value -1 means "not sent" for stateTime, lastSeen
        // and permission. Online, stateTime and lastSeen are applied in memory, but on their own
        // they do not put a contact in the returned list.
        ArrayList<Contact> list = new ArrayList<>();

        int thatState = incoming.getState();
        int thatGender = incoming.getGender();
        String thatStatus = incoming.getStatus();
        String thatStatusAvatarUrl = incoming.getAvatarUrl();
        String thatBirthday = incoming.getBirthday();
        int thatPermission = incoming.getPermission();
        String thatName = incoming.getNickName();
        long timeCreateState = incoming.getStateTime();
        long lastTimeReeng = incoming.getLastSeen();
        boolean newReengUser = incoming.isOnline();
        String operator = incoming.getOperator();
        String prekey = incoming.getPreKey();

        for (Contact contact : (ArrayList<Contact>) current) {
            boolean changed = false;
            int orginalRegister = contact.getRegister();
            int orginalState = contact.getState();
            int orginalGender = contact.getGender();
            String orginalStatus = contact.getStatus();
            String orginalStatusAvatarUrl = contact.getAvatarUrl();
            String orginalBirthday = contact.getBirthday();
            int orginalPermission = contact.getPermission();
            String orginalName = contact.getNickName();
            String orginalOperator = contact.getOperator();
            String orginalPreKey = contact.getPreKey();
            if (timeCreateState != -1) {
                contact.setStateTime(timeCreateState);
            }
            contact.setOnline(newReengUser);
            if (lastTimeReeng != -1) {
                contact.setLastSeen(lastTimeReeng);
            }
            if (thatState != orginalState) {
                contact.setState(thatState);
                // Moving to state 1 also sets the isReeng flag; leaving state 1 does not clear it
                // here.
                if (thatState == 1) {
                    contact.setReeng(true);
                }
                changed = true;
            }
            if (thatGender != orginalGender) {
                contact.setGender(thatGender);
                changed = true;
            }
            // Null-aware compare: changed when exactly one side is null or both differ, and
            // unchanged when both are null. The status helper is primed with the new text when it
            // changes.
            if ((thatStatus != null && orginalStatus == null)
                    || (thatStatus == null && orginalStatus != null)
                    || (thatStatus != null && !thatStatus.equals(orginalStatus))) {
                contact.setStatus(thatStatus);
                app.getStatusHelper().prepare(incoming.getStatus());
                changed = true;
            }
            if ((thatStatusAvatarUrl != null && orginalStatusAvatarUrl == null)
                    || (thatStatusAvatarUrl == null && orginalStatusAvatarUrl != null)
                    || (thatStatusAvatarUrl != null && !thatStatusAvatarUrl.equals(orginalStatusAvatarUrl))) {
                contact.setAvatarUrl(thatStatusAvatarUrl);
                changed = true;
            }
            // For birthday, name, operator and pre-key only a non-null incoming value overwrites,
            // so a null in the reply never clears what is stored.
            if (thatBirthday != null && !thatBirthday.equals(orginalBirthday)) {
                contact.setBirthday(thatBirthday);
                changed = true;
            }
            // Any number named in a server reply is registered, so register is forced to 1 and
            // counts as a change the first time.
            if (orginalRegister != 1) {
                contact.setRegister(1);
                changed = true;
            }
            if (thatPermission != -1 && orginalPermission != thatPermission) {
                contact.setPermission(thatPermission);
                changed = true;
            }
            if (thatName != null && !thatName.equals(orginalName)) {
                contact.setNickName(thatName);
                changed = true;
            }
            if (operator != null && !operator.equals(orginalOperator)) {
                contact.setOperator(operator);
                changed = true;
            }
            if (prekey != null && !prekey.equals(orginalPreKey)) {
                contact.setPreKey(prekey);
                changed = true;
            }
            // neu co gi thay doi thi cap~ nhat lai
            if (changed) {
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * update listAdd len server
     * update listRemove len sv
     */
    private synchronized void updateContactListInfo(final ArrayList listAdd, final ArrayList listRemove) {
        // Does nothing for an invalid account. Added numbers go through addContactsToServer.
        // Removed contacts are reduced to their numbers and sent with clearOnSuccess false, so a
        // failed removal is stored for retry.
        if (!account.isValidAccount()) {
            return;
        }
        Logger.logDebug(TAG, "updateListInfor: listAdd: ");
        if (listAdd != null && !listAdd.isEmpty()) {
            Logger.logDebug(TAG, "updateListInfor: listAdd: " + listAdd.size());
            addContactsToServer(listAdd);
        }
        if (listRemove != null && !listRemove.isEmpty()) {
            Logger.logDebug(TAG, "updateListInfor: listRemove: != null");
            ArrayList<String> tmp = new ArrayList<>();
            for (Contact contact : (ArrayList<Contact>) listRemove) {
                tmp.add(contact.getNumber());
            }
            removeContactsFromServer(tmp, false);
        } else {
            Logger.logDebug(TAG, "updateListInfor: listRemove: == null");
        }
    }

    /**
     * On success every known number is marked registered before the reply is merged, then
     * listeners are told and the roster state of the sent rows is saved. On error nothing is
     * saved; checkUpdateInfo later resends whatever phoneNumberDao.getPhoneNumbersNotInRoster
     * returns.
     */
    private void addContactsToServer(final ArrayList contactList) {
        // goi len sv de add list contact, neu thanh cong roi moi cap nhat database
        ContactApi contactApi = ContactApi.getInstance(app);
        contactApi.addContacts(contactList, new ContactApi.ContactListListener() {
            @Override
            public void onError(int i) {
                Logger.logDebug(TAG, "Error add contact: " + i);
            }

            @Override
            public void onSuccess(ArrayList list) {
                resetPhoneNumberState();
                updateContactsInfo(list);
                AppEventDispatcher.getInstance().notifyContactsAdded();
                // update phonenumber đã đồng bộ thành công vào db
                phoneNumberDao.updateRosterState(contactList);
                logUpdatedNumbers(contactList);
            }
        });
        // Runs as soon as the request is issued, before any reply arrives.
        onContactsUpdated(contactList);
    }

    /**
     * Unions the stored numbers with the new ones through a HashSet, so duplicates collapse and
     * order is lost. Nothing is written when the new list is null or empty, even if a list is
     * already stored.
     */
    private void saveRemoveFailList(ArrayList list) {
        HashSet<String> tmp = new HashSet<>();

        ArrayList failList = getRemoveFailList();
        if (failList != null && !failList.isEmpty()) {
            tmp.addAll(failList);
        }
        // save vao preference
        if (list != null && !list.isEmpty()) {
            tmp.addAll(list);
            JSONArray arrayNumber = new JSONArray();
            for (String str : tmp) {
                arrayNumber.put(str);
            }
            preferences.edit().putString("pref_contact_list_remove_fail",
                    arrayNumber.toString()).apply();
        }
    }

    /**
     * cap nhat trang thai cho so khong co trong danh ba
     *
     * @param number
     * @param presence
     */
    private void updateNonContactPresence(String number, Presence presence) {
        // Applies a presence packet for a number outside the book. It builds a temporary Contact
        // from the stored record, or a blank one holding only the number. It then saves it through
        // saveContactInfo, which updates or inserts the record, and notifies listeners. Records in
        // state 4 ignore presence entirely.
        ContactModel nonContact = getNonContact(number);

        if (nonContact != null && nonContact.getState() == 4) return;

        Contact tmp;
        if (nonContact != null) {
            tmp = toContact(nonContact);
            tmp.setNickName(nonContact.getNickName());
        } else {
            tmp = new Contact();
            tmp.setNumber(number);
        }
        Presence.Type presenceType = presence.getType();
        Presence.Action presenceAction = presence.getAction();
        if (presenceType == Presence.Type.available) {
            // Visibility 0 and 1 map to states 0 and 1; any other value leaves the state as
            // loaded.
            if (presence.getVisibility() == 0) {
                tmp.setState(0);
            } else if (presence.getVisibility() == 1) {
                tmp.setState(1);
            }

            if (presenceAction == Presence.Action.change_status) {
                tmp.setStatus(presence.getStatus());
            } else if (presenceAction == Presence.Action.change_avatar) {
                tmp.setAvatarUrl(presence.getAvatarUrl());
            } else if (presenceAction == Presence.Action.remove_avatar) {
                tmp.setAvatarUrl(null);
            } else if (presenceAction == Presence.Action.invisible) {
                tmp.setStateTime(System.currentTimeMillis());
                tmp.setOnline(false);
            } else if (presenceAction == Presence.Action.available
                    || presenceAction == Presence.Action.client_info) {
                tmp.setOnline(true);
            } else if (presenceAction == Presence.Action.new_user) {
                tmp.setOnline(true);
            } else if (presenceAction == Presence.Action.background) {
                // A non-zero parsed offset shifts the packet's last-seen time, and a zero packet
                // value means "now". Example: lastSeen 1,000,000 with offset 5,000 gives
                // 1,005,000. With a zero offset the raw lastSeen is used.
                long lastSeen = TimeHelper.parseTimeOffset(presence.getTimeOffset());
                if (lastSeen != 0) {
                    if (presence.getLastSeen() == 0) {
                        tmp.setLastSeen(TimeHelper.now());
                    } else {
                        tmp.setLastSeen(presence.getLastSeen() + lastSeen);
                    }
                } else {
                    tmp.setLastSeen(presence.getLastSeen());
                }
                if (!TextUtils.isEmpty(presence.getOperator())) {
                    tmp.setOperator(presence.getOperator());
                    tmp.setCarrierName(presence.getOperator());
                }
                tmp.setDesktop(presence.getDesktop());
                if (!TextUtils.isEmpty(presence.getClientType())) {
                    // The client type arrives as text; a non-numeric value makes Integer.valueOf
                    // throw NumberFormatException out of this method.
                    tmp.setClientType(Integer.valueOf(presence.getClientType()));
                }
                if (presence.getPreKey() != null)
                    tmp.setPreKey(presence.getPreKey());
            } else if (presenceAction == Presence.Action.foreground) {
                tmp.setLastSeen(0L);
                if (!TextUtils.isEmpty(presence.getOperator())) {
                    tmp.setOperator(presence.getOperator());
                    tmp.setCarrierName(presence.getOperator());
                }
                tmp.setDesktop(presence.getDesktop());
                if (!TextUtils.isEmpty(presence.getClientType())) {
                    tmp.setClientType(Integer.valueOf(presence.getClientType()));
                }
                if (presence.getPreKey() != null)
                    tmp.setPreKey(presence.getPreKey());
            } else if (presenceAction == Presence.Action.change_operator) {
                tmp.setOperator(presence.getOperator());
                tmp.setCarrierName(presence.getOperator());
            } else if (presenceAction == Presence.Action.change_platform) {
                tmp.setDesktop(presence.getDesktop());
                if (presence.getPreKey() != null)
                    tmp.setPreKey(presence.getPreKey());
            }

            // cap nhat lai non contact
            if (nonContact != null) {
                nonContact.setOperator(tmp.getOperator());
                nonContact.setCarrierName(tmp.getCarrierName());
                nonContact.setDesktop(tmp.getDesktop());
                nonContact.setClientType(tmp.getClientType());

                if (!TextUtils.isEmpty(tmp.getPreKey())) {
                    nonContact.setPreKey(tmp.getPreKey());
                }
            }
        } else if (presenceType == Presence.Type.unavailable) {
            // Deactivation resets the number to state 2 with no avatar or status and gender 1. Any
            // other unavailable packet marks it offline in state 1.
            if (presenceAction == Presence.Action.deactive) {
                tmp.setState(2);
                tmp.setAvatarUrl(null);
                tmp.setStatus(null);
                tmp.setGender(1);
            } else {
                tmp.setOnline(false);
                tmp.setState(1);
                tmp.setStateTime(presence.getLastSeen());       // thoi gian tạo trạng thái
                // Last seen is filled from the packet only when it is unknown (0 or -1); a time
                // already known is kept.
                if (tmp.getLastSeen() == 0 || tmp.getLastSeen() == -1) {
                    long lastSeen = TimeHelper.parseTimeOffset(String.valueOf(presence.getLastSeen()));
                    if (lastSeen != 0) {
                        tmp.setLastSeen(TimeHelper.now());
                    } else {
                        tmp.setLastSeen(presence.getLastSeen());
                    }
                }
            }
        }

        saveContactInfo(tmp, false);
        Logger.logDebug(TAG, "lastSeen: " + tmp.getLastSeen() + " state: " + tmp.getState());

        ArrayList<Contact> array = new ArrayList<>();
        array.add(tmp);
        AppEventDispatcher.getInstance().notifyPresenceChanged(array);
    }

    /**
     * Only logs how many of the sent numbers are now found in contactMap.
     */
    private void logUpdatedNumbers(ArrayList contactList) {
        ArrayList<Contact> listUpdate = new ArrayList<>();
        for (Contact contact : (ArrayList<Contact>) contactList) {
            Contact tmp = getContactByNumber(contact.getNumber());
            if (tmp != null) {
                listUpdate.add(tmp);
            }
        }
        Logger.logVerbose(TAG, "update list phonumber: " + listUpdate.size());
    }

    /**
     * Reads one server JSON entry. Missing ints become -1 and missing strings null, and a
     * "lavatar" of "0" means no avatar. Every present field is applied to each Contact sharing
     * "cmsisdn", and absent fields leave stored values alone. It returns that live list, or null
     * when the number is not in the book.
     */
    private ArrayList parseContactInfo(JSONObject array) throws JSONException {
        String msisdn = array.has("cmsisdn") ? array
                .getString("cmsisdn") : null;
        int state = array.has("state") ? array
                .getInt("state") : -1;
        String status = array.has("status") ? array
                .getString("status") : null;
        int gender = array.has("gender") ? array
                .getInt("gender") : -1;
        String birthdayStr = array.has("birthdayStr") ? array
                .getString("birthdayStr") : null;
        String lavatar = array.has("lavatar") ? array
                .getString("lavatar") : null;
        if (lavatar != null && "0".equals(lavatar))
            lavatar = null;
        String cover = array.has("cover") ? array
                .getString("cover") : null;
        String coverSId = array.has("coverSId") ? array
                .getString("coverSId") : null;
        String albums = array.has("albums") ? array
                .getString("albums") : null;

        int permission = array.has("permission") ? array
                .getInt("permission") : -1;

        String name = array.has("name") ? array
                .getString("name") : null;

        String operator = array.has("opr") ? array
                .getString("opr") : null;

        // optInt gives 0 when "desktop" is missing, and it is always written below, so a missing
        // key resets the flag to 0.
        int desktop = array.optInt("desktop");

        String prekey = array.has("e2e_prekey") ? array
                .getString("e2e_prekey") : null;

        ArrayList<Contact> contactList = getContactsByNumber(msisdn);
        if (contactList == null || contactList.isEmpty()) {
            return null;
        }
        for (Contact contact : contactList) {
            if (state != -1) {
                contact.setState(state);
            }
            if (gender != -1) {
                contact.setGender(gender);
            }
            if (!TextUtils.isEmpty(status)) {
                contact.setStatus(status);
            }
            if (!TextUtils.isEmpty(lavatar)) {
                contact.setAvatarUrl(lavatar);
            }
            if (!TextUtils.isEmpty(birthdayStr)) {
                contact.setBirthday(birthdayStr);
            }
            if (!TextUtils.isEmpty(cover)) {
                contact.setCoverId(cover);
            }
            // Written after "cover", so when both keys are present coverSId is the id that
            // remains.
            if (!TextUtils.isEmpty(coverSId)) {
                contact.setCoverId(coverSId);
            }
            if (!TextUtils.isEmpty(albums)) {
                contact.setAlbums(albums);
            }
            if (permission != -1) {
                contact.setPermission(permission);
            }

            if (!TextUtils.isEmpty(name)) {
                contact.setNickName(name);
            }
            if (!TextUtils.isEmpty(operator)) {
                contact.setOperator(operator);
            }

            contact.setDesktop(desktop);
            if (!TextUtils.isEmpty(prekey)) {
                contact.setPreKey(prekey);
            }

            Logger.logDebug(TAG, "updatePhoneNumberV3 item: " + contact.toString());
        }
        return contactList;
    }

    private void closeCursor(Cursor currentAdditionCursor) {
        if (currentAdditionCursor != null) {
            currentAdditionCursor.close();
        }
    }

    /**
     * Records names for group members who are neither this account nor in contactMap. Old-prefix
     * numbers are first converted to the new prefix so they match stored numbers. Existing records
     * get the member's name, and new ones start in state 1.
     */
    private void updateNonContactGroupMembers(ArrayList mems) {
        ArrayList<ContactModel> nonUpdateList = new ArrayList<>();
        ArrayList<ContactModel> nonInsertList = new ArrayList<>();

        String mySelfNumber = app.getAccountBusiness().getJidNumber();
        for (GroupMember mem : (ArrayList<GroupMember>) mems) {
            String phoneNumber = mem.getPhoneNumber();
            String convertedNumber = RulesDialogFactory.getInstance(app).convertToNewPrefix(phoneNumber);
            // TH so cu trong thanhvien nhom chua doi prefix
            if (convertedNumber != null) {
                phoneNumber = convertedNumber;
            }
            if ((mySelfNumber == null || !mySelfNumber.equals(phoneNumber)) && getContactByNumber(phoneNumber) == null) {
                ContactModel nonContact = getNonContact(phoneNumber);
                if (nonContact != null) {
                    nonContact.setNickName(mem.getName());
                    nonUpdateList.add(nonContact);
                } else {
                    nonContact = new ContactModel();
                    nonContact.setNumber(phoneNumber);
                    nonContact.setState(1);
                    nonContact.setNickName(mem.getName());
                    nonInsertList.add(nonContact);
                }
            }
        }
        Logger.logDebug(TAG, "updateStateNonContactGroupMember - insert: " + nonInsertList.size() + " updateSize: " + nonUpdateList.size());
        if (!nonInsertList.isEmpty()) {
            // Inserts and the cache append share the TAG lock so getNonContact never sees a record
            // in one place and not the other.
            synchronized (TAG) {
                nonContactDao.insertAll(nonInsertList);
                nonContacts.addAll(nonInsertList);
            }
        }
        if (!nonUpdateList.isEmpty()) {
            nonContactDao.updateAll(nonUpdateList);
        }
    }

    /**
     * Marks every known number registered (register 1) before a server reply is merged.
     */
    private void resetPhoneNumberState() {
        if (phoneNumbers != null) {
            for (Contact contact : (ArrayList<Contact>) phoneNumbers) {
                contact.setRegister(1);
            }
        }
    }

    /**
     * Pairs device numbers with old ones by number, so duplicate numbers on either side collapse
     * to one. It returns the device rows with server info copied from the matching old row. When
     * either side is null or empty, it returns an empty list.
     */
    private ArrayList mergeByNumber(ArrayList oldContacts, ArrayList deviceContacts) {
        ArrayList mergedContacts = new ArrayList<>();
        if (oldContacts == null || oldContacts.isEmpty() || deviceContacts == null || deviceContacts.isEmpty()) {
            return mergedContacts;
        }
        HashMap oldMap = new HashMap<>();
        for (Contact contact : (ArrayList<Contact>) oldContacts) {
            oldMap.put(contact.getNumber(), contact);
        }
        HashMap deviceContactMap = new HashMap<>();
        for (Contact contact : (ArrayList<Contact>) deviceContacts) {
            deviceContactMap.put(contact.getNumber(), contact);
        }

        for (Map.Entry entry : (Set<Map.Entry>) deviceContactMap.entrySet()) {
            String phoneNumber = (String) entry.getKey();
            Contact deviceContact = (Contact) entry.getValue();
            if (oldMap.containsKey(phoneNumber)) {
                // The entry value comes from the second argument and
                // receives the copy from the first.
                Contact oldContact = (Contact) oldMap.get(phoneNumber);
                copyContactInfo(deviceContact, oldContact);
            }
            mergedContacts.add(deviceContact);
        }

        return mergedContacts;
    }

    /**
     * Collects the contact's numbers first, because removeGroupContacts then strips them from
     * phoneNumbers and rebuilds contactMap. Numbers absent from the rebuilt map, so held by no
     * other contact, are sent for server removal. The DAO deletes run on the thread pool.
     */
    private void removeContact(String id) {
        ArrayList phones = filterByContactId(id, getPhoneNumbers());
        PhoneContact contact = findContactById(id);
        removeGroupContacts(id, getPhoneNumbers());

        ArrayList<Contact> listRemove = new ArrayList<>();
        if (phones != null) {
            for (Contact contact1 : (ArrayList<Contact>) phones) {
                if (!contactMap.containsKey(contact1.getNumber())) {
                    listRemove.add(contact1);
                }
            }
        }
        updateContactListInfo(null, listRemove);

        getContacts().remove(contact);
        new ContactRemoveTask(id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies server-side fields from oldContact onto newContact while keeping newContact's display
     * name. Original and normalized names are derived from that display name.
     */
    private void copyContactInfo(Contact newContact, Contact oldContact) {
        newContact.setStatus(oldContact.getStatus());
        newContact.setAvatarUrl(oldContact.getAvatarUrl());
        newContact.setStateTime(oldContact.getStateTime());
        newContact.setState(oldContact.getState());
        newContact.setOnline(oldContact.isOnline());
        newContact.setLastSeen(oldContact.getLastSeen());
        newContact.setReeng(oldContact.isReeng());
        newContact.setRegister(oldContact.getRegister());
        newContact.setGender(oldContact.getGender());
        newContact.setFormattedNumber(oldContact.getFormattedNumber());
        newContact.setOriginalName(newContact.getDisplayName());
        newContact.setNormalizedName(TextHelper.getInstance().normalize(newContact.getDisplayName()));
        newContact.setBirthday(oldContact.getBirthday());
        newContact.setCoverId(oldContact.getCoverId());
        newContact.setCoverUrl(oldContact.getCoverUrl());
        newContact.setAlbums(oldContact.getAlbums());
        newContact.setPermission(oldContact.getPermission());
        newContact.setNickName(oldContact.getNickName());
        newContact.setOperator(oldContact.getOperator());
        newContact.setPreKey(oldContact.getPreKey());
    }

    /**
     * Only name and starred flag are taken from source; id and phones stay on target.
     */
    private void copyContactBasics(PhoneContact target, PhoneContact source) {
        target.setName(source.getName());
        target.setStarred(source.getStarred());
    }

    /**
     * Returns 1, 0 or -1. An address-book contact is 1 in state 1 and 0 otherwise. A non-contact
     * record is -1 when its lastUpdate is -1, else 1 or 0 by state. With neither, the result is
     * -1.
     */
    public int getUserType(Contact localContact, ContactModel nc) {
        int userStatus = 0;
        if (localContact != null) {
            if (localContact.getState() == 1) {
                userStatus = 1;
            } else {
                userStatus = 0;
            }
        } else if (nc != null) {
            if (nc.getLastUpdate() == -1) {
                userStatus = -1;
            } else if (nc.getState() == 1) {
                userStatus = 1;
            } else {
                userStatus = 0;
            }
        } else {
            userStatus = -1;
        }
        return userStatus;
    }

    /**
     * Existing records are changed in place (copyToNonContact returns the same cached object), so
     * they only need a DAO update. New records are both inserted and added to the cache under the
     * lock.
     */
    public void insertOrUpdateNonContacts(ArrayList listDB) {
        ArrayList<ContactModel> updateList = new ArrayList<>();
        ArrayList<ContactModel> insertList = new ArrayList<>();
        for (Contact contact : (ArrayList<Contact>) listDB) {
            ContactModel nonContact = getNonContact(contact.getNumber());
            if (nonContact != null) {
                nonContact = copyToNonContact(nonContact, contact);
                updateList.add(nonContact);
            } else {
                insertList.add(toNonContact(contact));
            }
        }

        if (!insertList.isEmpty()) {
            synchronized (TAG) {
                nonContactDao.insertAll(insertList);
                nonContacts.addAll(insertList);
            }
        }
        if (!updateList.isEmpty()) {
            nonContactDao.updateAll(updateList);
        }
    }

    public int getThreadStatus(ChatThread threadMessage) {
        // Only solo threads have a user type; other thread types get -1.
        if (threadMessage.getThreadType() == ThreadBusiness.TYPE_SOLO) {
            return getUserTypeByNumber(threadMessage.getSoloNumber());
        } else {
            return -1;// group chat thi k quan tam
        }
    }

    /**
     * Same as saveContact with usingFriendInfoResponse false, so the block-name substitution never
     * applies.
     */
    public void saveContactInfo(Contact contact, boolean userStranger) {
        saveContact(contact, userStranger, false);
    }

    public int getUserTypeByNumber(String phone) {
        // The non-contact record is consulted only when the number is not in the book, because
        // getUserType lets the contact win.
        int userStatus = 0;
        Contact localContact = getContactByNumber(phone);
        ContactModel nonContact = null;
        if (localContact == null) {
            nonContact = getNonContact(phone);
        }
        userStatus = getUserType(localContact, nonContact);

        return userStatus;
    }

    /**
     * Stores server info for a number outside the book. The old record is read before
     * syncStrangerInfo so that call sees the previous state. The record is then updated in place,
     * or inserted when missing, and insertNonContact stamps the insert time.
     */
    public void saveContact(Contact contact, boolean insertNonContact, boolean usingFriendInfoResponse) {
        String phoneNumber = contact.getNumber();
        // TH khong phai ban be, neu bi block thi goi them bi block
        if (usingFriendInfoResponse && contact.getState() == 4) {
            contact.setStatus(context.getResources().getString(R.string.system_block_status));
            contact.setDisplayName(context.getResources().getString(R.string.system_block_name));
            contact.setNickName(context.getResources().getString(R.string.system_block_name));
        }

        // lay non contact cu xem co ton tai
        ContactModel nonContact = getNonContact(phoneNumber);
        app.getDbBusiness().syncStrangerInfo(contact, nonContact, usingFriendInfoResponse);
        // check non contact
        if (nonContact != null) {
            nonContact = copyToNonContact(nonContact, contact);
            if (insertNonContact)
                nonContact.setInsertTime(TimeHelper.now());
            nonContactDao.update(nonContact);
        } else {
            insertNonContact(contact, insertNonContact);
        }
    }

    /**
     * Linear scan of contacts by provider id that returns the first match; null when the id is
     * empty or the list is null or empty.
     */
    public PhoneContact findContactById(String contactId) {
        PhoneContact result = null;
        if (contactId == null || contactId.length() <= 0)
            return null;
        ArrayList list = getContacts();
        if (list == null || list.isEmpty())
            return null;
        for (Object obj : list) {
            if (((PhoneContact) obj).getId().equals(contactId)) {
                result = (PhoneContact) obj;
                break;
            }
        }
        return result;
    }

    public boolean isDataLoaded() {
        if (contacts == null || phoneNumbers == null) {
            return false;
        }
        return dataLoaded;
    }

    /**
     * Reads the contact behind the intent's data URI and then that contact's phone rows. It
     * returns an empty PhoneContact with no id when the query has no rows, and null on any
     * exception. readPhoneNumbers already closes phoneCursor; the finally block closes both again.
     */
    public PhoneContact readContactFromIntent(Intent intent) {
        Cursor cursor = null;
        Cursor phoneCursor = null;
        PhoneContact contact = new PhoneContact();
        try {
            Uri contactData = intent.getData();
            String[] PROJECTION_CONTACT = {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.STARRED};

            String[] PROJECTION2 = {ContactsContract.CommonDataKinds.Phone.DATA,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.STARRED};

            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(contactData, PROJECTION_CONTACT,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first row is used; the phone query is filtered by this contact's id.
                contact = contactFromCursor(cursor);
                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        + " = ?";
                String[] args = {contact.getId()};
                phoneCursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        PROJECTION2, selection, args, null);
                contact.setPhones(readPhoneNumbers(phoneCursor));
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            return null;
        } finally {
            closeCursor(cursor);
            closeCursor(phoneCursor);
        }
        return contact;
    }

    public boolean isSectionsReady() {
        return sectionsBuilt && displayList != null && favoriteContacts != null;
    }

    /**
     * Looks in the cache first and falls back to nonContactDao, caching what the DAO returns. The
     * DAO read runs while the TAG lock is held. An empty number returns null.
     */
    public ContactModel getNonContact(String phoneNumber) {
        // dung 1 object dong bo cho list nonContact
        ContactModel nonContact = null;
        synchronized (TAG) {
            if (TextUtils.isEmpty(phoneNumber)) {
                return null;
            }
            for (ContactModel item : (List<ContactModel>) nonContacts) {
                if (phoneNumber.equals(item.getNumber())) {
                    nonContact = item;
                    break;
                }
            }
            if (nonContact == null) {
                // lay khong thay, lay nonContact tu trong db
                nonContact = nonContactDao.getByNumber(phoneNumber);
                if (nonContact != null) {
                    Logger.logDebug(TAG, "getNonContactFromDB");
                    nonContacts.add(nonContact);
                }
            }
        }
        return nonContact;
    }

    public boolean isLoadingLastContact() {
        return loadingLastContact;
    }

    public boolean isSyncedFromDevice() {
        return syncedFromDevice;
    }

    /**
     * Returns "" when the number is unknown, but can return null when a contact or record exists
     * without a birthday.
     */
    public String getBirthdayOfNumber(String phoneNumber) {
        Contact contact = getContactByNumber(phoneNumber);
        if (contact != null) {
            return contact.getBirthday();
        }
        ContactModel nonContact = getNonContact(phoneNumber);
        if (nonContact != null) {
            return nonContact.getBirthday();
        }
        return "";
    }

    public boolean isContactSyncing() {
        return contactSyncing;
    }

    /**
     * With WRITE_CONTACTS declined it asks for the permission (request code 7) and opens nothing.
     * Otherwise it opens the system insert screen with request code 1002, after setting the
     * observer action to 1002 so the resulting provider change can be recognised. If the launch
     * throws, the action is reset to -1 and a toast is shown.
     */
    public void addContactToDevice(BaseSlidingFragmentActivity activity, String phone, String name) {
        if (PermissionHelper.isDeclined(activity, "android.permission.WRITE_CONTACTS")) {
            PermissionHelper.requestPermission(activity, "android.permission.WRITE_CONTACTS", 7);
        } else {
            // The number is converted to international form before it is placed in the editor's
            // phone field.
            String phoneNumberE164 = PhoneNumberHelper.getInstance().toInternationalNumber(app.getPhoneNumberUtil(),
                    phone, app.getAccountBusiness().getRegionCode());
            try {
                ContactObserverManager.getInstance(activity).setAction(1002);
                Intent intent = new Intent("android.intent.action.INSERT");
                intent.setType("vnd.android.cursor.dir/contact");
                if (!TextUtils.isEmpty(name))
                    intent.putExtra("name", name);
                if (!TextUtils.isEmpty(phoneNumberE164))
                    intent.putExtra("phone", phoneNumberE164);
                intent.putExtra("finishActivityOnSaveCompleted", true);
                activity.setActivityForResult(true);
                activity.setIgnorePasscode(true);
                activity.launchActivityForResult(intent, 1002, true);
            } catch (Exception e) {
                activity.showToast(R.string.e667_device_not_support_function);
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                ContactObserverManager.getInstance(activity).setAction(-1);
            }
        }
    }

    /**
     * Shows a new-friend notification when that setting is on and the number is not this
     * account's. When the info is not local, it requests it and then blocks the calling thread for
     * 1.5 s without waiting for the reply, so it must not run on the main thread. No notification
     * is drawn if the number is still not in contactMap.
     */
    public void sendAutoMessage(String phoneNumber, String botMessage, boolean islocalInfo) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        NotificationSettings notification = NotificationSettings.getInstance(app);
        if (notification != null && notification.isNotifyNewFriend()) {
            String curMsIsdn = app.getAccountBusiness().getJidNumber();
            if (curMsIsdn != null && curMsIsdn.equals(phoneNumber)) {
                return;
            }
            if (app.isDataReady()) {
                if (!islocalInfo) {
                    // lay thong tin user moi truoc khi hien thi
                    requestNewUserInfo(phoneNumber);
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        Logger.logErrorWithThrowable(TAG, "Exception", e);
                    }
                }
                Contact contact = getContactByNumber(phoneNumber);
                if (contact != null) {
                    NotificationHelper notificationHelper = NotificationHelper.getInstance(app);
                    String message;
                    // A "%1$s" placeholder receives the display name; otherwise the name is
                    // prepended. Example: botMessage " is here" gives the display name followed by
                    // " is here".
                    if (botMessage.contains("%1$s")) {
                        message = String.format(botMessage, contact.getDisplayName());
                    } else {
                        message = contact.getDisplayName() + botMessage;
                    }
                    notificationHelper.drawContactNotification(app, contact, contact.getNumber(), message);
                }
            }
        }
    }

    /**
     * Skips empty input and this account's own number. The number is normalized to its local form,
     * and the SMS suggestion is shown only when it parses as valid.
     */
    public void sendSmsInvite(String phone, String smsContent) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsContent)) {
            return;
        }
        String curMsIsdn = app.getAccountBusiness().getJidNumber();
        if (curMsIsdn != null && curMsIsdn.equals(phone)) {
            return;
        }
        Phonenumber.PhoneNumber mPhoneNumberProtocol = PhoneNumberHelper.getInstance().parseNumber(app.getPhoneNumberUtil(),
                phone, app.getAccountBusiness().getRegionCode());
        if (mPhoneNumberProtocol != null) {
            phone = PhoneNumberHelper.getInstance().toLocalNumber(
                    app.getPhoneNumberUtil().format(mPhoneNumberProtocol, PhoneNumberUtil.PhoneNumberFormat.E164));
            if (PhoneNumberHelper.getInstance().isValidNumber(app.getPhoneNumberUtil(), mPhoneNumberProtocol)) {
                NotificationHelper.getInstance(app).drawSuggestSmsNotification(app, phone, smsContent);
            }
        }
    }

    /**
     * Does nothing for a null or empty list, and the callback then never fires. On error only a
     * log line is written and the callback is not called either. An empty reply still triggers the
     * callback.
     */
    public void fetchNonContactInfo(ArrayList phoneList, final ContactApi.CompleteCallback callback) {
        if (phoneList == null || phoneList.isEmpty()) {
            return;
        }
        ContactApi.getInstance(app).getContactInfo(phoneList, new ContactApi.ContactsCallback() {
            @Override
            public void onError(int i) {
                Logger.logDebug(TAG, "Error get info list number: " + i);
            }

            @Override
            public void onSuccess(ArrayList listFromRest) {
                if (listFromRest != null && !listFromRest.isEmpty()) {
                    Logger.logVerbose(TAG, "---------S11--------- insertOrUpdateListNonContact");
                    // cap nhat va insert thong tin cho contact lay tu server
                    insertOrUpdateNonContacts(listFromRest);
                    AppEventDispatcher.getInstance().notifyPresenceChanged(listFromRest);
                }
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * Starts at most one worker, guarded by infoThread. The worker waits in 200 ms steps while a
     * sync runs, then retries the stored failed removals and unrostered numbers.
     */
    public void startLoadingAllInfo() {
        Logger.logDebug(TAG, "get all info ");
        if (infoThread == null) {
            infoThread = new Thread() {
                @Override
                public void run() {
                    try {
                        while (isContactSyncing()) {
                            // dang dong bo, doi qua trinh dong bo
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                Logger.logErrorWithThrowable(TAG, "InterruptedException", e);
                            }
                        }
                        checkAndUpdateInfo();
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable(TAG, "Exception", e);
                    } finally {
                        infoThread = null;
                    }
                }
            };
            infoThread.start();
        }
    }

    /**
     * Fetches one number's info and merges it into every contact row holding that number; errors
     * are only logged.
     */
    public void requestNewUserInfo(String number) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(number);
        ContactApi contactApi = ContactApi.getInstance(app);
        contactApi.getContactInfo(list, new ContactApi.ContactsCallback() {
            @Override
            public void onError(int code) {
                Logger.logDebug(TAG, "Error get info new user: " + code);
            }

            @Override
            public void onSuccess(ArrayList result) {
                updateContactsInfo(result);
            }
        });
    }

    /**
     * A cached record is posted to listeners at once, and the server is asked again only when
     * there is no record or it has expired. An empty reply stores the number as a state-0 record.
     * Otherwise the reply is saved with friend-info rules, and the refreshed record is re-read
     * from the cache and posted.
     */
    public void requestContactInfo(final String phoneNumber) {
        ContactModel nonContact = getNonContact(phoneNumber);
        if (nonContact != null) {
            ArrayList<Contact> res = new ArrayList<>();
            res.add(toContact(nonContact));
            AppEventDispatcher.getInstance().notifyPresenceChanged(res);
            if (!nonContact.isExpired()) {
                return;
            }
        }

        // request lai thong tin
        ArrayList<String> list = new ArrayList<String>();
        list.add(phoneNumber);
        ContactApi contactApi = ContactApi.getInstance(app);
        contactApi.getContactInfo(list, new ContactApi.ContactsCallback() {
            @Override
            public void onError(int code) {
                Logger.logDebug(TAG, "Error get info: " + code);
            }

            @Override
            public void onSuccess(ArrayList result) {

                if (result == null || result.isEmpty()) {
                    // init 1 contact
                    Contact tmp = new Contact();
                    tmp.setNumber(phoneNumber);
                    tmp.setState(0);
                    saveContactInfo(tmp, true);
                } else {
                    // contact mocha
                    Contact contact = (Contact) result.get(0);
                    saveContact(contact, true, true);

                    ContactModel nonContact = getNonContact(contact.getNumber());
                    if (nonContact != null) {
                        Logger.logDebug(TAG, "lastSeen: " + nonContact.getLastSeen() + " state: " + nonContact.getState());
                        ArrayList<Contact> res = new ArrayList<>();
                        res.add(toContact(nonContact));
                        AppEventDispatcher.getInstance().notifyPresenceChanged(res);
                    }
                }
            }
        });
    }

    /**
     * Returns null whenever the XMPP connection is down. For isMocha contacts, lastSeen 0 means
     * online and -1 means unknown (null). A gap from 30 s ahead of the local clock to 2 min behind
     * it gives the one-minute text. Example: a gap of 90,000 ms gives the one-minute text, while
     * 3,600,000 ms gives the formatted offline text.
     */
    public String getPresenceText(Contact presenceContact, BaseSlidingFragmentActivity activity) {
        String presenceText = null;
        Resources res = activity.getResources();
        if (app.getXmppConnection().isConnected()) {
            if (presenceContact.isMocha()) {
                if (presenceContact.getLastSeen() == 0) {
                    presenceText = res.getString(R.string.online);
                } else if (presenceContact.getLastSeen() == -1) {
                    presenceText = null;
                } else {
                    long currentTime = TimeHelper.now();
                    long timeDiff = currentTime - presenceContact.getLastSeen();
                    if (timeDiff >= -30000 && timeDiff <= 2 * 60000) {
                        presenceText = res.getString(R.string.offline_one_minute);
                    } else {
                        boolean isFakeLastSeenExpired = isFakeLastSeenExpired(presenceContact, timeDiff);
                        if (isFakeLastSeenExpired) {
                            presenceText = res.getString(R.string.fake_last_seen_month);
                        } else {
                            presenceText = String.format(res.getString(R.string.offline),
                                    TimeHelper.formatLastSeen(presenceContact.getLastSeen(), res, timeDiff));
                        }
                    }
                }
            } else {
                presenceText = getFakeLastSeen(res, presenceContact, presenceText);
            }
        }
        return presenceText;
    }

    /**
     * Removes in place every entry of the list belonging to contact id, stepping back the index
     * and size after each removal, then rebuilds contactMap from the survivors. Each element must
     * have a non-null contact id. The local contactMap shadows the field until the last line
     * replaces it.
     */
    public void removeGroupContacts(String id, ArrayList contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        // xoa + set lai phoneNumers
        HashMap contactMap = new HashMap();
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            Contact contact = (Contact) contacts.get(i);
            String phoneNumber = contact.getNumber();
            if (contact.getContactId().equals(id)) {
                contacts.remove(i);
                i--;
                size--;
            } else {
                contactMap.put(phoneNumber, contact);
            }
        }
        this.contactMap = contactMap;

    }

    public ArrayList getContacts() {
        return contacts;
    }

    /**
     * Only contacts with HAS_PHONE_NUMBER = 1 are read; on error, whatever was read so far is
     * returned and the cursor is closed.
     */
    public ArrayList readPhoneContacts() {
        ArrayList<PhoneContact> contactList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] phoneProjection =
                    {
                            ContactsContract.Contacts._ID,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.STARRED,
                            ContactsContract.Contacts.HAS_PHONE_NUMBER
                    };

            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    phoneProjection,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1",
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhoneContact contact = contactFromCursor(cursor);
                    contactList.add(contact);
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getListContactFromPhone", e);
        } finally {
            closeCursor(cursor);
        }
        return contactList;
    }

    /**
     * Acknowledges a contact-info push with a RESULT IQ; nothing is sent when there is no XMPP
     * connection object.
     */
    public void sendContactInfoIq() {
        Logger.logDebug(TAG, "sendIQAfterResponseContactInfo");
        PresenceManager presenceManager = app.getXmppConnection();
        if (presenceManager == null)
            return;
        IqPacket iqResponse = new IqRequest("contactInfo");
        iqResponse.setType(IqPacket.IqResultType.RESULT);
        presenceManager.sendPacket(iqResponse);
    }

    /**
     * Joins friend names with ", "; example: two numbers give "name1, name2". Null or empty input
     * gives "".
     */
    public String joinDisplayNames(ArrayList numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return "";
        }
        StringBuilder displayNames = new StringBuilder();
        displayNames = displayNames.append(app.getMessageBusiness()
                .getFriendName((String) numbers.get(0)));
        int size = numbers.size();
        for (int i = 1; i < size; i++) {
            try {
                displayNames = displayNames.append(", ").append(
                        app.getMessageBusiness().getFriendName((String) numbers.get(i)));
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        return displayNames.toString();
    }

    /**
     * danh sach contact khong favorite de hien thi, contact mocha dat len dau
     *
     * @return
     */
    public ArrayList getContactsWithHeaders() {
        // Non-starred numbers only: the isMocha ones come first under an app-name header, and the
        // rest are sorted by name with letter headers. Header rows are marked by a null contact
        // id. The isMocha part keeps phoneNumbers order, and the method expects contacts and
        // phoneNumbers to be non-null.
        ArrayList<Contact> result = new ArrayList();
        if (getContacts().isEmpty() || getPhoneNumbers().isEmpty()) {
            return result;
        }
        ArrayList<Contact> mochaContacts = new ArrayList<>();
        for (Contact contact : (ArrayList<Contact>) phoneNumbers) {
            if (contact.getStarred() == 0) {
                if (contact.isMocha()) {
                    mochaContacts.add(contact);
                } else {
                    result.add(contact);
                }
            }
        }
        Collections.sort(result, SortComparators.nameComparator());
        result = addAlphabetHeaders(result);
        if (!mochaContacts.isEmpty()) {
            Contact header = new Contact();
            header.setDisplayName(context.getResources().getString(R.string.app_name).toUpperCase());
            header.setContactId(null);
            mochaContacts.add(0, header);
        }
        result.addAll(0, mochaContacts);
        return result;
    }

    /**
     * Used after the address book is found empty. On success every number is marked registered,
     * the reply is merged and all rows are flagged as in the roster.
     */
    public void fetchAllContacts() {
        ContactApi contactApi = ContactApi.getInstance(app);
        contactApi.setAllContacts(new ContactApi.ContactSyncCallback() {
            @Override
            public void onError(int code) {
                Logger.logDebug(TAG, "Error set all contact: " + code);
            }

            @Override
            public void onSuccess(ArrayList result) {
                resetPhoneNumberState();
                updateContactsInfo(result);
                phoneNumberDao.updateAllRosterState();
            }
        });
    }

    public ArrayList getDisplayList() {
        // Reads and writes of displayList share the TAG lock with the non-contact cache.
        synchronized (TAG) {
            return displayList;
        }
    }

    public void setLoadingLastContact(boolean loadingLastContact) {
        this.loadingLastContact = loadingLastContact;
    }

    public ArrayList getFavoriteContacts() {
        return favoriteContacts;
    }

    public void setContacts(ArrayList contacts) {
        this.contacts = contacts;
    }

    /**
     * Closes the cursor it is given. Invalid numbers are skipped, and an exception midway returns
     * the numbers read so far.
     */
    public ArrayList readPhoneNumbers(Cursor currentAdditionCursor) {
        String currentRegionCode = account.getRegionCode();
        ArrayList<Contact> contactsList = new ArrayList<>();
        Contact phoneNumber = null;
        if (currentAdditionCursor != null) {
            try {
                while (currentAdditionCursor.moveToNext()) {
                    phoneNumber = createPhoneFromCursor(currentAdditionCursor, currentRegionCode);
                    if (phoneNumber != null) {
                        contactsList.add(phoneNumber);
                    }
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "getListNumberFromCursor", e);
            } finally {
                // dong cursor data
                closeCursor(currentAdditionCursor);
            }
        }
        return contactsList;
    }

    public void setDisplayList(ArrayList displayList) {
        synchronized (TAG) {
            this.displayList = displayList;
        }
    }

    /**
     * Reads every phone row of the provider. Column indexes are resolved once, and each row is
     * parsed with the account region; invalid or empty numbers are dropped.
     */
    public ArrayList readDevicePhoneNumbers() {
        Context context = this.context;
        Cursor devicePhoneCursor = null;
        ArrayList<Contact> contactsList = new ArrayList<>();
        try {
            Contact phoneNumber = null;

            String[] PROJECTION = {
                    ContactsContract.CommonDataKinds.Phone.DATA,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.STARRED};

            devicePhoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                    null, null, null);
            if (devicePhoneCursor != null) {
                int dataIndex = devicePhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                int idIndex = devicePhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                int contactIdIndex = devicePhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int nameIndex = devicePhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int starredIndex = devicePhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED);
                while (devicePhoneCursor.moveToNext()) {
                    phoneNumber = createPhoneFromColumns(devicePhoneCursor, account.getRegionCode(), dataIndex, idIndex, contactIdIndex, nameIndex, starredIndex);
                    if (phoneNumber != null) {
                        contactsList.add(phoneNumber);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            // dong cursor data
            closeCursor(devicePhoneCursor);
        }
        return contactsList;
    }

    public void setPhoneNumbers(ArrayList phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Returns null for null or empty input, otherwise the numbers not found in contactMap, in
     * input order.
     */
    public ArrayList filterUnknownNumbers(ArrayList numberSet) {
        ArrayList<String> tmp = new ArrayList<>();
        if (numberSet == null || numberSet.isEmpty()) {
            return null;
        }
        for (String number : (ArrayList<String>) numberSet) {
            Contact contact = getContactByNumber(number);
            if (contact == null) {
                tmp.add(number);
            }
        }
        return tmp;
    }

    public void setSyncedFromDevice(boolean syncedFromDevice) {
        this.syncedFromDevice = syncedFromDevice;
    }

    public ArrayList getMochaContacts() {
        return mochaContacts;
    }

    public void setContactSyncing(boolean contactSyncing) {
        this.contactSyncing = contactSyncing;
    }

    public ArrayList getFakeContacts() {
        return fakeContacts;
    }

    /**
     * Inserts a header Contact(null, letter, -2) before each run of names sharing a first
     * character. Printable ASCII that is not a letter (codes 33-64, 91-96, 123-126, digits
     * included) counts as '#' and adds no new header. Example: "#1", "Anh", "Binh" gives headers
     * #, A, B. An exception, such as an empty first sort name, is logged and the partial list
     * returned.
     */
    public ArrayList addAlphabetHeaders(ArrayList sortedContacts) {
        ArrayList result = new ArrayList();
        if (sortedContacts == null || sortedContacts.size() <= 0) {
            return result;
        }
        try {
            int size = sortedContacts.size();
            char last = ((Contact) sortedContacts.get(0)).getSortName().charAt(0);
            if ((last >= 33 && last < 65) || (last > 90 && last < 97)
                    || (last > 122 && last <= 126)) {
                last = '#';
            }
            Contact contact0 = new Contact(null,
                    String.valueOf(last).toUpperCase(), -2);
            result.add(contact0);
            for (int i = 0; i < size; i++) {
                Contact contact1 = (Contact) sortedContacts.get(i);
                String username1 = contact1.getSortName();
                if (null != username1 && username1.length() > 0) {
                    char first = username1.charAt(0);
                    // Phone start with special character
                    if ((first >= 33 && first < 65) || (first > 90 && first < 97)
                            || (first > 122 && first <= 126)) {
                        last = '#';
                    } else if (first != last && i > 0) {
                        last = username1.charAt(0);
                        Contact contact = new Contact(null,
                                String.valueOf(last).toUpperCase(), -2);
                        result.add(contact);
                    }
                }
                result.add(contact1);

            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "sortNumberByName", e);
        }
        return result;
    }

    public ArrayList getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * dung de xac dinh da dong bo contact lan dau chua dong thoi neu dong bo lan thu 2, so sanh giua 2 danh sach
     */
    public synchronized void syncAllContacts() {
        // The syncing flag is raised before anything else, so the info worker waits, and it is
        // lowered on every exit path.
        Logger.logDebug(TAG, "syncContact: ");
        setContactSyncing(true);
        if (!isDataLoaded()) {
            setContactSyncing(false);
            return;
        }
        ArrayList oldContacts = getContacts();
        ArrayList oldPhoneNumbers = getPhoneNumbers();
        long startTime = System.currentTimeMillis();
        ArrayList deviceContacts = readPhoneContacts();
        ArrayList devicePhoneNumbers = readDevicePhoneNumbers();
        Logger.logDebug(TAG, "[perform] load contact and phone from device take: " + (System.currentTimeMillis() - startTime) +
                " - have: ");
        // Only device contacts that have at least one valid number survive this merge.
        deviceContacts = mergeContacts(deviceContacts, devicePhoneNumbers);

        // A device book with no numbered contacts wipes both tables and the in-memory lists, then
        // asks the server for a full reset.
        if (deviceContacts.isEmpty()) {
            //xoa trang danh ba
            contactDao.deleteAll();
            phoneNumberDao.deleteAllPhoneNumbers();
            setContacts(new ArrayList());
            setPhoneNumbers(new ArrayList());
            fetchAllContacts();
            setContactSyncing(false);
            return;
        }
        boolean syncedFirstTime = false;
        // With data already stored, the diff runs against allContacts, the full stored contact
        // list, rather than the filtered in-memory contacts.
        if (oldContacts != null && !oldContacts.isEmpty() && oldPhoneNumbers != null
                && !oldPhoneNumbers.isEmpty()) {
            // sync contact
            syncContactList(this.allContacts, deviceContacts);
            syncPhoneNumberList(oldPhoneNumbers, devicePhoneNumbers);
        } else {
            // lan khoi dong dau tien, luu danh ba vao db
            String currentRegionCode = account.getRegionCode();
            contactDao.insertListContact(deviceContacts);
            resolveDisplayNames(devicePhoneNumbers, currentRegionCode);
            phoneNumberDao.insertPhoneNumbers(devicePhoneNumbers, phoneNumberUtil, currentRegionCode);
            setContacts(deviceContacts);
            allContacts = new ArrayList<>(deviceContacts);
            setPhoneNumbers(devicePhoneNumbers);
            syncedFirstTime = true;
        }
        // The flag is lowered before the first-time upload, so the info worker can run while the
        // whole list is being sent.
        setContactSyncing(false);
        if (syncedFirstTime) {
            // gửi len máy chủ danh sach so trong danh ba
            updateContactListInfo(devicePhoneNumbers, null);
        }
    }

    /**
     * Resolves numbers in three tiers: a book contact, a stranger record from the DB, or a
     * placeholder. The placeholders are appended after the loop, so the output order differs from
     * the input order when tiers mix.
     */
    public ArrayList resolveNumbers(ArrayList originalNumbers) {
        ArrayList<Contact> result = new ArrayList<>();
        ArrayList<String> nonResolveNumber = new ArrayList<String>();
        for (String number : (ArrayList<String>) originalNumbers) {
            Contact contact = getContactByNumber(number);
            if (contact != null) {
                result.add(contact);
            } else {
                StrangerMusicInfo stranger = app.getDbBusiness().getStranger(number);
                if (stranger != null) {//lay info stranger tu list stranger
                    Contact newContact = new Contact();
                    newContact.setNumber(number);
                    newContact.setFormattedNumber(PhoneNumberHelper.getInstance().formatNumberForRegion(app, number));
                    // A stranger's display and normalized names both come from getFriendMsisdn,
                    // and contact id "-1" marks it as outside the book.
                    newContact.setDisplayName(stranger.getFriendMsisdn());// set lai name
                    newContact.setNormalizedName(TextHelper.getInstance().normalize(stranger.getFriendMsisdn()));// set lai normal name
                    newContact.setContactId("-1");// set ID this un contact
                    newContact.setIdNumber(null);

                    result.add(newContact);
                } else {
                    nonResolveNumber.add(number);
                }
            }
        }
        // tao list contact cho cac so con lai
        if (nonResolveNumber.size() > 0) {
            ArrayList<Contact> resolveInfo = createNumberContacts(nonResolveNumber);
            result.addAll(resolveInfo);
        }
        return result;
    }

    /**
     * Returns the live list from contactsByNumber, so changes to its items change the stored
     * contacts. The map is built on first use, and the method returns null for an empty number or
     * when no numbers are loaded.
     */
    public ArrayList getContactsByNumber(String number) {
        if (number != null && number.length() > 0) {
            if (phoneNumbers == null || phoneNumbers.isEmpty()) {
                return null;
            }
            if (contactsByNumber == null || contactsByNumber.isEmpty()) {
                buildNumberMap(phoneNumbers, false);
            }
            return (ArrayList) contactsByNumber.get(number);
        } else {
            return null;
        }
    }

    /**
     * ham xu ly su~ kien khi unavailable, available, client_info ...lay thong tin presence
     * xu ly cac thong tin trang thai cua contact
     */
    public void updateContactPresence(Presence presence) {
        String from = presence.getFrom();
        // The number is the part before '@'; example: "12345@host/res" gives "12345".
        String number = from.split("@")[0].trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        ArrayList savedContacts = getContactsByNumber(number);
        if (savedContacts == null || savedContacts.isEmpty()) {
            Logger.logDebug(TAG, "updateContactAfterReceiverPresence---> null");
            app.logNotificationError("updateContactAfterReceiverPresence---> null: " + number);
            updateNonContactPresence(number, presence);
        } else {

            // dung contact dau tien de xac dinh trang thai cua so dt do
            Contact contactClone = (Contact) savedContacts.get(0);
            boolean oldReeng = contactClone.isMocha();
            String requestNumber = null;

            Presence.Type presenceType = presence.getType();
            Presence.Action presenceAction = presence.getAction();
            boolean needUpdateInfo;
            boolean needSaveToDB;

            if (presenceType == Presence.Type.available) {
                if (!oldReeng) {
                    contactClone.setReeng(true);
                    contactClone.setState(1);
                    needUpdateInfo = true;
                } else {
                    // da la user mocha, khong can lay lai thong tin
                    number = null;
                    needUpdateInfo = false;
                }
                if (presenceAction == Presence.Action.change_status) {
                    contactClone.setStatus(presence.getStatus());
                    needSaveToDB = true;
                } else if (presenceAction == Presence.Action.change_avatar) {
                    // The group facade and avatar generator receive the contact before its new
                    // avatar URL is set.
                    app.getGroupFacade().updateContact(contactClone);
                    GroupAvatarGenerator.getInstance(app).updateGroupAvatarInfo(contactClone.getNumber());
                    contactClone.setAvatarUrl(presence.getAvatarUrl());
                    needSaveToDB = true;
                } else if (presenceAction == Presence.Action.change_operator) {
                    contactClone.setOperator(presence.getOperator());
                    contactClone.setCarrierName(presence.getOperator());
                    needSaveToDB = true;
                } else if (presenceAction == Presence.Action.change_platform) {
                    contactClone.setDesktop(presence.getDesktop());
                    needSaveToDB = false;
                } else if (presenceAction == Presence.Action.remove_avatar) {
                    contactClone.setAvatarUrl(null);
                    needSaveToDB = true;
                } else {
                    // The remaining actions only change presence-like fields, so they are not
                    // written to the DB unless another flag below asks for it.
                    if (presenceAction == Presence.Action.invisible) {
                        contactClone.setStateTime(System.currentTimeMillis());
                        contactClone.setOnline(false);
                    } else if (presenceAction == Presence.Action.available
                            || presenceAction == Presence.Action.client_info) {
                        contactClone.setOnline(true);
                    } else if (presenceAction == Presence.Action.new_user) {
                        contactClone.setOnline(true);
                    } else if (presenceAction == Presence.Action.change_permission) {
                        int thatPermission = presence.getPermission();
                        if (thatPermission != -1) {
                            contactClone.setPermission(thatPermission);
                        }
                    } else if (presenceAction == Presence.Action.background) {
                        // neu ở offline thì đặt lastseen là now, offline k thì đặt là lastseen
                        long lastSeen = TimeHelper.parseTimeOffset(presence.getTimeOffset());
                        if (lastSeen != 0) {
                            if (presence.getLastSeen() == 0) {
                                contactClone.setLastSeen(TimeHelper.now());
                            } else {
                                contactClone.setLastSeen(presence.getLastSeen() + lastSeen);
                            }
                        } else {
                            contactClone.setLastSeen(presence.getLastSeen());
                        }
                        if (!TextUtils.isEmpty(presence.getOperator())) {
                            contactClone.setOperator(presence.getOperator());
                            contactClone.setCarrierName(presence.getOperator());
                        }
                        contactClone.setDesktop(presence.getDesktop());
                        if (!TextUtils.isEmpty(presence.getClientType())) {
                            contactClone.setClientType(Integer.valueOf(presence.getClientType()));
                        }
                        if (presence.getPreKey() != null)
                            contactClone.setPreKey(presence.getPreKey());
                    } else if (presenceAction == Presence.Action.foreground) {
                        // foreground se là lastsseen = 0
                        contactClone.setLastSeen(0L);
                        if (!TextUtils.isEmpty(presence.getOperator())) {
                            contactClone.setOperator(presence.getOperator());
                            contactClone.setCarrierName(presence.getOperator());
                        }
                        contactClone.setDesktop(presence.getDesktop());
                        if (!TextUtils.isEmpty(presence.getClientType())) {
                            contactClone.setClientType(Integer.valueOf(presence.getClientType()));
                        }
                        if (presence.getPreKey() != null)
                            contactClone.setPreKey(presence.getPreKey());
                    }
                    needSaveToDB = false;
                }
                requestNumber = number;
            } else if (presenceType == Presence.Type.unavailable) {
                if (presenceAction == Presence.Action.deactive) {
                    contactClone.setState(2);
                    contactClone.setAvatarUrl(null);
                    contactClone.setStatus(null);
                    contactClone.setReeng(false);
                    contactClone.setGender(1);
                    needSaveToDB = false;
                    needUpdateInfo = true;
                } else {
                    if (!oldReeng) {
                        contactClone.setReeng(true);
                        contactClone.setState(1);
                        needUpdateInfo = true;
                    } else {
                        number = null;
                        needUpdateInfo = false;
                    }
                    contactClone.setOnline(false);
                    contactClone.setStateTime(presence.getLastSeen());
                    if (contactClone.getLastSeen() == 0 || contactClone.getLastSeen() == -1) {
                        long lastSeen = TimeHelper.parseTimeOffset(String.valueOf(presence.getLastSeen()));
                        if (lastSeen != 0) {
                            contactClone.setLastSeen(TimeHelper.now());
                        } else {
                            contactClone.setLastSeen(presence.getLastSeen());
                        }
                    }
                    requestNumber = number;
                    needSaveToDB = false;
                }
            } else {
                app.logNotificationError("presence type khac: " + presenceType.name());
                return;
            }
            app.getStatusHelper().prepare(contactClone.getStatus());

            boolean reengChange = contactClone.isMocha();
            String newOperator = contactClone.getOperator();
            boolean changeOperator = false;
            boolean changePrekey = false;

            for (Contact contact : (ArrayList<Contact>) savedContacts) {
                // A row whose isMocha flag differs from the carrier's forces a rebuild, because
                // the display sections depend on it.
                if ((contact.isMocha() && !reengChange) || (!contact.isMocha() && reengChange)) {
                    needUpdateInfo = true;
                }
                contact.setAvatarUrl(contactClone.getAvatarUrl());
                contact.setStatus(contactClone.getStatus());
                contact.setState(contactClone.getState());
                contact.setReeng(contactClone.isReeng());
                contact.setOnline(contactClone.isOnline());
                contact.setLastSeen(contactClone.getLastSeen());
                contact.setStateTime(contactClone.getStateTime());
                contact.setPermission(contactClone.getPermission());
                // Operator and pre-key are overwritten only on rows that already had a non-empty
                // value, and only those mark a change.
                if (!TextUtils.isEmpty(contact.getOperator()) && !contact.getOperator().equals(newOperator)) {
                    contact.setOperator(newOperator);
                    changeOperator = true;
                }
                if (!TextUtils.isEmpty(contact.getPreKey()) && !contact.getPreKey().equals(contactClone.getPreKey())) {
                    contact.setPreKey(contactClone.getPreKey());
                    changePrekey = true;
                }
            }

            if (needUpdateInfo) {
                // Rebuilds the display lists whenever isMocha status may have changed.
                initPhoneNumberList();
            }
            ArrayList<Contact> presenceContacts = new ArrayList<>();
            presenceContacts.add(contactClone);
            AppEventDispatcher.getInstance().notifyPresenceChanged(presenceContacts);
            // All rows of the number are written together so they stay identical in the DB.
            if (needSaveToDB || needUpdateInfo || changeOperator || changePrekey) {
                phoneNumberDao.updatePhoneNumbers(savedContacts, false);
            }
            if (requestNumber != null && requestNumber.length() > 0) {
                requestNewUserInfo(requestNumber);
            }
        }
    }

    /**
     * Resolves numbers through contactMap, adds placeholders for the rest, drops duplicates
     * through a HashSet and sorts by name. Null or empty input gives an empty list.
     */
    public ArrayList getSortedContacts(ArrayList originalNumbers) {
        ArrayList<Contact> result = new ArrayList<Contact>();
        ArrayList<String> nonResolveNumber = new ArrayList<String>();
        if (originalNumbers == null || originalNumbers.isEmpty()) {
            return new ArrayList<Contact>();
        }
        for (String number : (ArrayList<String>) originalNumbers) {
            Contact contact = getContactByNumber(number);
            if (contact != null) {
                result.add(contact);
            } else {
                nonResolveNumber.add(number);
            }
        }
        ArrayList<Contact> resolveInfo = createNumberContacts(nonResolveNumber);
        if (resolveInfo != null) {
            result.addAll(resolveInfo);
        }
        Set<Contact> uniqueSet = new HashSet<Contact>(result);
        ArrayList<Contact> newArray = new ArrayList<>(uniqueSet);
        Collections.sort(newArray, SortComparators.nameComparator());
        return newArray;
    }

    /**
     * Handles a JSON presence whose "contacts" array lists changed numbers. Empty content is only
     * acknowledged. Nothing happens, and no acknowledgement is sent, until data is loaded. A parse
     * error skips the acknowledgement as well.
     */
    public void updateContactsFromPresenceV3(Presence presence) {
        Logger.logDebug(TAG, "updateContactAfterReceiverPresenceV3");
        String jsonPresence = presence.getContent();

        if (TextUtils.isEmpty(jsonPresence)) {
            sendContactInfoIq();
            return;
        }

        if (!isDataLoaded())
            return;
        try {
            JSONObject object = new JSONObject(jsonPresence);
            if (object.has("contacts")) {
                JSONArray array = object.getJSONArray("contacts");
                ArrayList<Contact> changeContactsList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    int sizeList = array.length();
                    for (int i = 0; i < sizeList; i++) {
                        JSONObject item = array.getJSONObject(i);
                        ArrayList<Contact> distributedContacts = parseContactInfo(item);
                        if (distributedContacts != null) {
                            changeContactsList.addAll(distributedContacts);
                        }
                    }
                }
                if (!changeContactsList.isEmpty()) {
                    AppEventDispatcher.getInstance().notifyPresenceChanged(changeContactsList);
                }
                // Whenever "contacts" is present, the lists are rebuilt and the changed rows
                // written, even if no entry matched a known number.
                initPhoneNumberList();
                phoneNumberDao.updatePhoneNumbers(changeContactsList, false);
            }
            sendContactInfoIq();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Changes only the in-memory contact in contactMap; nothing is written to the DB, and numbers
     * outside the map are ignored.
     */
    public void updateContactPreKey(Contact contact) {
        if (contact != null) {
            String number = contact.getNumber();
            if (ListUtils.isValidNumber(number)) {
                Contact contactOntMap = (Contact) contactMap.get(number);
                // neu map ch co, ko luu db
                if (contactOntMap != null) {
                    contactOntMap.setPreKey(contact.getPreKey());
                    contactMap.put(contactOntMap.getNumber(), contactOntMap);
                }
            }
        }
    }

    public ArrayList getSectionIndexes() {
        return sectionIndexes;
    }

    /**
     * Re-reads a contact after it was edited on the device and applies the change. With no numbers
     * left, the contact is removed and null returned. If the re-read fails, the input is returned
     * unchanged.
     */
    public PhoneContact mergeContactFromIntent(Intent data, PhoneContact contact) {
        if (contact == null) {
            return null;
        }
        ArrayList<Contact> oldContacts = contact.getPhones();
        PhoneContact newPhoneContact = readContactFromIntent(data);
        if (newPhoneContact == null) {
            return contact;
        }
        ArrayList<Contact> deviceContacts = newPhoneContact.getPhones();
        if (deviceContacts == null || deviceContacts.isEmpty()) {
            removeContact(contact.getId());
            return null;
        }
        ArrayList<Contact> mergedContacts = mergeByNumber(oldContacts, deviceContacts);

        // Numbers removed and numbers added are found with Contact.equals, in both directions.
        ArrayList<Contact> removeContacts = new ArrayList<>(oldContacts);
        removeContacts.removeAll(deviceContacts);

        ArrayList<Contact> changeContacts = new ArrayList<>(deviceContacts);
        changeContacts.removeAll(oldContacts);

        copyContactBasics(contact, newPhoneContact);
        String currentRegionCode = account.getRegionCode();
        resolveDisplayNames(mergedContacts, currentRegionCode);

        // The DB rewrite runs on the thread pool while memory is updated below.
        new ContactUpdateTask(contact, oldContacts, mergedContacts).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // so moi chua ton tai thi can gui len server
        ArrayList<Contact> listUpdate = new ArrayList<>();
        // Checked against contactMap before it is rebuilt: unknown numbers are sent to the server,
        // and known ones take the server info already held.
        for (Contact contactTmp : changeContacts) {
            if (!contactMap.containsKey(contactTmp.getNumber())) {
                listUpdate.add(contactTmp);
            } else {
                copyContactInfo(contactTmp, (Contact) contactMap.get(contactTmp.getNumber()));
            }
        }
        // The contact's old rows are stripped from phoneNumbers and contactMap, and the merged
        // rows are added back, so stale numbers stop resolving to this contact.
        removeGroupContacts(contact.getId(), getPhoneNumbers());

        contact.setPhones(mergedContacts);
        getPhoneNumbers().addAll(mergedContacts);
        if (!mergedContacts.isEmpty()) {
            for (Contact phone : mergedContacts) {
                contactMap.put(phone.getNumber(), phone);
            }
        }

        ArrayList<Contact> removeList = new ArrayList<>();
        // xoa contact khong ton tai
        for (Contact contactTmp : removeContacts) {
            if (!contactMap.containsKey(contactTmp.getNumber())) {
                removeList.add(contactTmp);
            }
        }

        updateContactListInfo(listUpdate, removeList);

        return contact;
    }

    /**
     * A header is any row with a null id number, the unsupported divider included, and count holds
     * the row's position. Example: [header A, c1, c2, header B, c3] gives (A, 0) and (B, 3).
     */
    public ArrayList buildSectionIndexes(ArrayList contacts) {
        ArrayList<PrefixCounter> sectionIndexes = new ArrayList();
        if (contacts == null || contacts.isEmpty())
            return sectionIndexes;
        int contactSize = contacts.size();
        for (int i = 0; i < contactSize; i++) {
            if (((Contact) contacts.get(i)).getIdNumber() == null) {
                PrefixCounter sectionIndexItem = new PrefixCounter();
                sectionIndexItem.setPrefix(((Contact) contacts.get(i)).getDisplayName());
                sectionIndexItem.setCount(i);
                sectionIndexes.add(sectionIndexItem);
            }
        }
        return sectionIndexes;
    }

    /**
     * Merges server replies into the stored numbers. It first waits in 200 ms steps while a list
     * rebuild runs. Duplicates in the reply collapse through a HashSet, and each number's rows are
     * diffed by collectChangedPhones. If anything changed, the lists are rebuilt; otherwise
     * listeners only get a refresh event.
     */
    public void updateContactsInfo(ArrayList result) {
        // neu dang init list phone thi doi init xong roi moi xu li tiep
        while (buildingSections) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Logger.logErrorWithThrowable(TAG, "InterruptedException", e);
            }
        }
        ArrayList savedContacts = getPhoneNumbers();
        if (savedContacts == null || savedContacts.isEmpty() || result == null || result.isEmpty()) {
            return;
        }
        ArrayList<Contact> changeContactsList = new ArrayList<>();

        if (contactsByNumber == null || contactsByNumber.isEmpty()) {
            buildNumberMap(phoneNumbers, false);
        }

        HashSet<Contact> contactsSet = new HashSet<Contact>(result);
        for (Contact item : contactsSet) {
            String number = item.getNumber();
            if (contactsByNumber.containsKey(number)) {
                ArrayList<Contact> changeList = collectChangedPhones(item, (ArrayList) contactsByNumber.get(number));
                if (changeList != null && !changeList.isEmpty()) {
                    changeContactsList.addAll(changeList);
                }
            }
        }
        phoneNumberDao.updatePhoneNumbers(changeContactsList, true);

        // neu so list thay doi phai init lai
        if (!changeContactsList.isEmpty()) {
            initPhoneNumberList();
        } else {
            AppEventDispatcher.getInstance().notifyContactsRefreshed();
        }

    }

    /**
     * cap nhat lai prekey cho so nay
     */
    public void updatePreKeyForNumber(String jid, String preKey) {
        // The jid's part before '@' is the number. A book contact has its pre-key written to its
        // row; otherwise an existing non-contact record is updated, and an unknown number is
        // ignored.
        String number = jid.split("@")[0].trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Contact contact = getContactByNumber(number);
        if (contact != null) {
            contact.setPreKey(preKey);
            ArrayList<Contact> listSaveDB = new ArrayList<>();
            listSaveDB.add(contact);
            phoneNumberDao.updatePhoneNumbers(listSaveDB, false);
        } else {
            ContactModel nonContact = getNonContact(number);
            if (nonContact != null) {
                nonContact.setPreKey(preKey);
                updateNonContact(nonContact);
            }
        }
    }

    /**
     * One Contact per number, taken from contactMap; null when the map is empty or the number is
     * empty.
     */
    public Contact getContactByNumber(String contactNumber) {
        if (contactMap == null || contactMap.isEmpty() || TextUtils.isEmpty(contactNumber))
            return null;
        return (Contact) contactMap.get(contactNumber);
    }

    /**
     * Compares the argument with each row's id number (the provider row id), so every row must
     * have a non-null id number.
     */
    public Contact getContactByJid(String jidNumber) {
        if (jidNumber == null || jidNumber.length() <= 0)
            return null;
        ArrayList<Contact> phones = getPhoneNumbers();
        if (phones == null || phones.isEmpty())
            return null;
        Contact contactPhone = null;
        for (Contact contact : phones) {
            if (contact.getIdNumber().equals(jidNumber)) {
                contactPhone = contact;
                break;
            }
        }
        return contactPhone;
    }

    /**
     * The list must be non-null; an empty one skips the DAO call.
     */
    public void updateNonContactList(ArrayList contacts) {
        if (!contacts.isEmpty())
            nonContactDao.updateAll(contacts);
    }

    /**
     * Builds up to five recent solo chats' contacts. Threads are ordered by createdTimeComparator,
     * and stranger threads and blocked (state 4) non-contacts are skipped. Unknown numbers get a
     * placeholder named by the number, with contact id "-1". Returns null when there are no
     * threads.
     */
    public ArrayList getRecentContacts() {
        ThreadBusiness threadBusiness = app.getMessageBusiness();
        if (threadBusiness.getThreadList() == null || threadBusiness.getThreadList().isEmpty()) {
            return null;
        }
        ContactBusiness contactBusiness = app.getContactBusiness();
        ArrayList<Contact> result = new ArrayList<>();
        ArrayList<ChatThread> recentThreadMessages = new ArrayList<>();
        for (ChatThread thread : threadBusiness.getThreadList()) {
            if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO && thread.hasAccessibleContent(threadBusiness)) {
                recentThreadMessages.add(thread);
            }
        }
        if (!recentThreadMessages.isEmpty()) {
            Collections.sort(recentThreadMessages, SortComparators.createdTimeComparator());
            int i = 0;
            for (ChatThread chatThread : recentThreadMessages) {
                if (chatThread.getThreadType() == ThreadBusiness.TYPE_SOLO && !chatThread.isStranger()) {
                    Contact contact = contactBusiness.getContactByNumber(chatThread.getSoloNumber());
                    if (contact == null) {
                        ContactModel nonContact = getNonContact(chatThread.getSoloNumber());
                        if (nonContact != null) {
                            if (nonContact.getState() != 4) {
                                contact = toContact(nonContact);
                                contact.setContactId("-1");
                            }
                        } else {
                            contact = new Contact();
                            contact.setNumber(chatThread.getSoloNumber());
                            contact.setDisplayName(chatThread.getSoloNumber());
                            contact.setContactId("-1");
                        }
                    }
                    if (contact != null) {
                        result.add(contact);
                        i++;
                        if (i >= 5) break;
                    }
                }
            }
        }
        return result;
    }

    public void updateNonContact(ContactModel nonContact) {
        nonContactDao.update(nonContact);
    }

    /**
     * Called by addContactsToServer right after the add request is issued.
     */
    public void onContactsUpdated(ArrayList listAdded) {
    }

    public int getUnsupportedCount() {
        return unsupportedCount;
    }

    /**
     * Runs on a new background thread. It sets observer action 1008 so the provider change it
     * causes can be recognised. It updates the PhoneContact and its numbers in memory and in both
     * DAOs, then writes the provider row. Failures, such as an unknown id, are only logged.
     */
    public void setStarred(final String id, final boolean star) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    PhoneContact contact = findContactById(id);
                    ContactObserverManager.getInstance(context).setAction(1008);
                    int star1 = star ? 1 : 0;
                    contact.setStarred(star1);
                    ArrayList contactList = contact.getPhones();
                    if (contactList != null && !contactList.isEmpty()) {
                        for (Contact phone : (ArrayList<Contact>) contactList) {
                            phone.setStarred(star1);
                        }
                    }
                    contactDao.updateContact(contact);
                    phoneNumberDao.updatePhoneNumbers(contactList, false);
                    ContentValues values = new ContentValues();
                    values.put("starred", star);
                    String select = "_ID=?";
                    context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, select, new String[]{id});
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
        })).start();
    }

    public ArrayList getFlaggedContacts() {
        return flaggedContacts;
    }

    /**
     * Changes the record in place and returns it. The sentinels -1 (state time, last seen,
     * permission) and -2 (relation type) and empty operator or pre-key leave old values. State,
     * status, avatar, gender, nickname and birthday are always overwritten, even with null.
     */
    public ContactModel copyToNonContact(ContactModel nonContact, Contact contact) {
        nonContact.setState(contact.getState());
        nonContact.setStatus(contact.getStatus());
        nonContact.setAvatar(contact.getAvatarUrl());
        nonContact.setGender(contact.getGender());
        nonContact.setNickName(contact.getNickName());
        if (contact.getStateTime() != -1)
            nonContact.setStateTime(contact.getStateTime());
        if (contact.getLastSeen() != -1)
            nonContact.setLastSeen(contact.getLastSeen());
        nonContact.setBirthday(contact.getBirthday());
        if (contact.getPermission() != -1)
            nonContact.setPermission(contact.getPermission());
        if (contact.getRelationType() != -2)
            nonContact.setRelationType(contact.getRelationType());
        if (!TextUtils.isEmpty(contact.getOperator()))
            nonContact.setOperator(contact.getOperator());
        if (!TextUtils.isEmpty(contact.getPreKey()))
            nonContact.setPreKey(contact.getPreKey());
        return nonContact;
    }

    /**
     * Runs only for an active user. A stored removal list over 100 numbers is dropped instead of
     * retried. A smaller one is resent with clearOnSuccess true, so it is cleared once the server
     * accepts it. Numbers not yet in the roster are then resent.
     */
    public void checkUpdateInfo() {
        Logger.logDebug(TAG, "check  update info ");
        UserInfo2 userInfo = account.getCurrentUser();
        if (userInfo != null && userInfo.isActive()) {
            ArrayList<String> removeFail = getRemoveFailList();
            if (removeFail != null && !removeFail.isEmpty()) {
                if (removeFail.size() > 100) {
                    clearRemoveFailList();
                } else {
                    removeContactsFromServer(removeFail, true);
                }
            }
            ArrayList failAddList = phoneNumberDao.getPhoneNumbersNotInRoster();
            if (failAddList != null && !failAddList.isEmpty()) {
                addContactsToServer(failAddList);
            }
        }
    }

    /**
     * Leaves both lists null, so isDataLoaded reports false until the next load.
     */
    public void clearLists() {
        contacts = null;
        phoneNumbers = null;
    }

    public void initDependencies() {
        phoneNumberUtil = app.getPhoneNumberUtil();
        account = app.getAccountBusiness();
        contactDao = ContactDao.getInstance(app);
        phoneNumberDao = PhoneNumberDao.getInstance(app);
        nonContactDao = NonContactDao.getInstance(app);
        preferences = context.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    /**
     * The formatted number comes from the parsed number when one is attached, else from the raw
     * stored number. It becomes the display name only when none exists. The normalized name is
     * always recomputed from the final display name.
     */
    public void resolveDisplayNames(ArrayList phones, String currentRegionCode) {
        for (Contact contact : (ArrayList<Contact>) phones) {
            Phonenumber.PhoneNumber phoneNumber = contact.getPhoneNumberProtocol();
            String name2;
            if (phoneNumber != null) {
                name2 = PhoneNumberHelper.getInstance().formatNumber(phoneNumberUtil, phoneNumber, currentRegionCode);
            } else {
                name2 = contact.getNumber();
            }
            contact.setFormattedNumber(name2);
            if (TextUtils.isEmpty(contact.getDisplayName())) {
                contact.setDisplayName(name2);
            }
            contact.setNormalizedName(TextHelper.getInstance().normalize(contact.getDisplayName()));
        }
    }

    /**
     * Rebuilds every derived view of phoneNumbers: contactsByNumber, contactMap, the display list
     * with headers, section indexes, favourites, fake, flagged and isMocha lists, and the
     * unsupported count. It is synchronized, and buildingSections also makes a re-entrant call
     * return at once.
     */
    public synchronized void initPhoneNumberList() {
        // ko chay song song voi nhau
        Logger.logDebug(TAG, "initArrayListPhoneNumber");
        if (buildingSections) {
            return;
        }
        // dang khoi tao roi, chan ko cho build lan nua
        buildingSections = true;
        Logger.logDebug(TAG, "initArrayListPhoneNumber set true");
        ArrayList<Contact> mocha = new ArrayList<>();
        ArrayList<Contact> favorite = new ArrayList<>();
        ArrayList<Contact> unmocha = new ArrayList<>();
        ArrayList<Contact> displayList = new ArrayList<>();
        ArrayList<Contact> fakeList = new ArrayList<>();
        ArrayList<Contact> flaggedList = new ArrayList<>();
        AccountBusiness account = app.getAccountBusiness();
        boolean viewStranger = false;
        // kiem tra dieu kien view stranger
        UserInfo2 userInfo = account.getCurrentUser();
        if (userInfo != null && userInfo.isActive()) {
            viewStranger = app.getAccountBusiness().isViewStranger();
        }
        buildNumberMap(phoneNumbers, true);

        if (getContacts() == null || getContacts().isEmpty() || getPhoneNumbers() == null
                || getPhoneNumbers().isEmpty()) {
            // With an empty book, the display and favourite lists become the same empty list, so
            // isSectionsReady turns true and listeners still get the ready event.
            this.displayList = favoriteContacts = new ArrayList<Contact>();
            sectionsBuilt = true;
            AppEventDispatcher.getInstance().notifyContactListReady();
            buildingSections = false;
            unsupportedCount = 0;
            mochaContacts = new ArrayList<>();
        } else {
            long timeStart = System.currentTimeMillis();
            ArrayList<Contact> tmp = removeDuplicates(phoneNumbers);
            int fiterSize = tmp.size();
            // A sort failure is only printed; the list then stays in HashSet order.
            try {
                Collections.sort(tmp, SortComparators.nameComparator());
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, Contact> newMap = new HashMap<>();
            for (Contact contact : tmp) {
                boolean contactAdded = false;

                // Each number goes to exactly one of two places: the upper section (isMocha, or
                // fake while strangers are viewable) or the lower "not supported" list. Fake,
                // flagged and starred lists are filled independently of that choice.
                if (contact.isMocha() && !contactAdded) {
                    contactAdded = true;
                    mocha.add(contact);
                    unmocha.add(contact);
                }
                if ((viewStranger && contact.isFake()) && !contactAdded) {
                    contactAdded = true;
                    unmocha.add(contact);
                }
                if (!contactAdded) {
                    displayList.add(contact);
                }

                if (contact.isFake()) {
                    fakeList.add(contact);
                }

                if (contact.isFlagged()) {
                    flaggedList.add(contact);
                }

                if (contact.getStarred() == 1) {
                    favorite.add(contact);
                }

                newMap.put(contact.getNumber(), contact);
            }
            contactMap = newMap;
            ArrayList<Contact> listAddSection = addAlphabetHeaders(unmocha);

            //create item cho unsupport list
            int displayListSize = displayList.size();
            // Example: 10 unique numbers with 3 isMocha, 1 fake shown and 6 others give
            // unsupportedCount 4, and the divider text is formatted with 6.
            unsupportedCount = fiterSize - displayListSize;
            if (!displayList.isEmpty()) {
                Contact dividerItem = new Contact();
                String unsupportedMsg = String.format(context.getResources().getString(R.string.row_not_support), displayListSize);
                dividerItem.setDisplayName(unsupportedMsg);
                dividerItem.setContactId(null);
                dividerItem.setItemType(-3);
                displayList.add(0, dividerItem);
            }

            // add tiep layout Mocha
            displayList.addAll(0, listAddSection);
            sectionIndexes = buildSectionIndexes(displayList);

            setDisplayList(displayList);
            favoriteContacts = favorite;
            sectionedContacts = listAddSection;
            fakeContacts = fakeList;
            mochaContacts = mocha;
            flaggedContacts = flaggedList;
            sectionsBuilt = true;
            buildingSections = false;
            AppEventDispatcher.getInstance().notifyUnsupportedCount(unsupportedCount);
            Logger.logDebug(TAG, "init arrayList take: " + (System.currentTimeMillis() - timeStart));

            AppEventDispatcher.getInstance().notifyContactListReady();
        }
    }

    /**
     * Runs the member update on AsyncTask's default executor, off the calling thread; null or
     * empty lists are ignored.
     */
    public void updateNonContactsAsync(ArrayList<GroupMember> mGroupMember) {
        if (mGroupMember != null && !mGroupMember.isEmpty()) {
            new AsyncTask<ArrayList<GroupMember>, Void, Void>() {
                @Override
                protected Void doInBackground(ArrayList<GroupMember>... params) {
                    updateNonContactGroupMembers(params[0]);
                    return null;
                }
            }.execute(mGroupMember);
        }
    }

    /**
     * Placeholders for numbers outside the book: contact id "-1" and a null id number mark them.
     * The formatted number serves as display and normalized name. Returns null for null or empty
     * input.
     */
    public ArrayList createNumberContacts(ArrayList phoneNumbers) {
        if (phoneNumbers == null || phoneNumbers.isEmpty()) {
            return null;
        }
        ArrayList<Contact> nonResolveInfo = new ArrayList<>();
        for (String number : (ArrayList<String>) phoneNumbers) {
            Contact newContact = new Contact();
            newContact.setNumber(number);
            String name = PhoneNumberHelper.getInstance().formatNumberForRegion(app, number);
            newContact.setFormattedNumber(name);
            newContact.setDisplayName(name);
            newContact.setNormalizedName(name);
            newContact.setContactId("-1");
            newContact.setIdNumber(null);

            nonResolveInfo.add(newContact);
        }
        return nonResolveInfo;
    }

    /**
     * When both tables return lists, stored data is used. allContacts keeps the full stored
     * contact list, while contacts keeps only those with numbers. Otherwise the device is read and
     * stored as the first import. Either way the derived lists are built before dataLoaded is set.
     */
    public synchronized void loadAllContacts() {
        long startTime = System.currentTimeMillis();
        ArrayList contacts = contactDao.getAllContacts();
        Logger.logDebug(TAG, "[] load all contact from db take: " + (System.currentTimeMillis() - startTime) +
                " have: ");

        long startTime1 = System.currentTimeMillis();
        ArrayList phones = phoneNumberDao.getAllPhoneNumbers();
        Logger.logDebug(TAG, "[] load all phone number from db take: " + (System.currentTimeMillis() - startTime1) +
                " have: ");

        if (contacts != null && phones != null) {
            // danh ba da duoc luu db
            allContacts = new ArrayList<>(contacts);
            // Statuses of isMocha numbers are prepared up front so the status helper has them
            // before the lists are shown.
            for (Contact contact : (ArrayList<Contact>) phones) {
                if (contact.isMocha() && contact.getStatus() != null)
                    app.getStatusHelper().prepare(contact.getStatus());
            }
            setContacts(mergeContacts(contacts, phones));
            setPhoneNumbers(phones);
            initPhoneNumberList();
            dataLoaded = true;
        } else {
            //lan dau vao danh ba
            ArrayList deviceContact = readPhoneContacts();
            ArrayList devicePhoneNumbers = readDevicePhoneNumbers();
            if (deviceContact == null || devicePhoneNumbers == null) {
                setContacts(new ArrayList());
                setPhoneNumbers(new ArrayList());
                allContacts = new ArrayList<>();
                dataLoaded = true;
                return;
            }
            String currentRegionCode = account.getRegionCode();
            contacts = mergeContacts(deviceContact, devicePhoneNumbers);
            contactDao.insertListContact(contacts);
            resolveDisplayNames(devicePhoneNumbers, currentRegionCode);
            phoneNumberDao.insertPhoneNumbers(devicePhoneNumbers, phoneNumberUtil, currentRegionCode);
            syncAllContacts();
            setContacts(contacts);
            allContacts = new ArrayList<>(contacts);
            setPhoneNumbers(devicePhoneNumbers);
            initPhoneNumberList();
            syncedFromDevice = true;
            dataLoaded = true;
        }
    }

    /**
     * Builds a new record from the Contact's server-side fields; the insert time is not set here.
     */
    public ContactModel toNonContact(Contact contact) {
        return new ContactModel(
                contact.getNumber(),
                contact.getState(),
                contact.getStatus(),
                contact.getAvatarUrl(),
                contact.getGender(),
                contact.getStateTime(),
                contact.getLastSeen(),
                contact.getBirthday(),
                contact.getNickName(),
                contact.getRelationType(),
                contact.getOperator(),
                contact.getPreKey());
    }

    /**
     * Rows with a null contact id, such as header rows, are never counted as favourites.
     */
    public synchronized void updateFavoriteContacts() {
        ArrayList<Contact> favorite = new ArrayList<>();
        for (Contact contact : (ArrayList<Contact>) phoneNumbers) {
            if (contact.getContactId() != null) {
                if (contact.getStarred() == 1) {
                    favorite.add(contact);
                }
            }
        }
        favoriteContacts = favorite;
    }

    public Contact toContact(ContactModel nonContact) {
        Contact contact = new Contact();
        contact.setNumber(nonContact.getNumber());
        contact.setDisplayName(nonContact.getDisplayName(app));
        contact.setNormalizedName(nonContact.getDisplayName(app));
        contact.setState(nonContact.getState());
        contact.setStatus(nonContact.getStatus());
        contact.setAvatarUrl(nonContact.getAvatar());
        contact.setGender(nonContact.getGender());
        contact.setStateTime(nonContact.getStateTime());
        contact.setLastSeen(nonContact.getLastSeen());
        contact.setBirthday(nonContact.getBirthday());
        contact.setPermission(nonContact.getPermission());
        contact.setOperator(nonContact.getOperator());
        contact.setPreKey(nonContact.getPreKey());
        return contact;
    }

    public void initNonContacts() {
        // Creates the cache only when it is null; an existing cache is kept as is.
        if (nonContacts == null)
            nonContacts = new ArrayList<>();
    }

    /**
     * Writes to both DAOs only; the in-memory lists and contactMap are left unchanged.
     */
    public void saveContactWithNumbers(PhoneContact contact, ArrayList contacts) {
        String currentRegionCode = account.getRegionCode();
        contactDao.insertContact(contact);
        phoneNumberDao.insertPhoneNumbers(contacts, phoneNumberUtil, currentRegionCode);
    }

    /**
     * Deletes every raw contact behind the aggregated contact in one batch. Memory and DB cleanup
     * run only after the batch succeeds. Returns false when the batch fails.
     */
    public boolean deleteContactFromDevice(String id) {
        boolean result = false;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentResolver cr = context.getContentResolver();
        ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?",
                        new String[]{id}).build());
        try {
            cr.applyBatch(ContactsContract.AUTHORITY, ops);
            ops.clear();
            // xoa thang tren db
            removeContact(id);
            result = true;
        } catch (OperationApplicationException e) {
            Logger.logErrorWithThrowable(TAG, "OperationApplicationException", e);
        } catch (RemoteException e) {
            Logger.logErrorWithThrowable(TAG, "RemoteException", e);
        }
        return result;
    }

    /**
     * Treats the contact with the highest _ID as the newest one added. Returns null when it has no
     * valid numbers, when contactDao already has it, or on an exception. Returns an empty
     * PhoneContact when the provider has no contacts. Otherwise it adds the contact to memory and
     * sends its new numbers to the server.
     */
    public synchronized PhoneContact readLastAddedContact() {
        Cursor cursor = null;
        Cursor phoneCursor = null;
        try {
            setLoadingLastContact(true);
            PhoneContact result = new PhoneContact();
            String[] PROJECTION_CONTACT = {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.STARRED};

            String[] PROJECTION_NUMBER = {ContactsContract.CommonDataKinds.Phone.DATA,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.STARRED};

            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                    PROJECTION_CONTACT, null, null, ContactsContract.Contacts._ID);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                result = contactFromCursor(cursor);
                String idContact = result.getId();
                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        + " = ?";
                String[] args = {idContact};
                phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION_NUMBER,
                        selection, args, null);

                ArrayList<Contact> lastContactPhones = readPhoneNumbers(phoneCursor);
                if (lastContactPhones == null || lastContactPhones.isEmpty()) {
                    setLoadingLastContact(false);
                    return null;
                }
                //check xem da co trong db hay chua, ton tai roi thi thoat
                PhoneContact existingContact = contactDao.getContactById(idContact);
                if (existingContact != null) {
                    setLoadingLastContact(false);
                    return null;
                }
                result.setPhones(lastContactPhones);
                getContacts().add(result);
                getPhoneNumbers().addAll(lastContactPhones);

                ArrayList<Contact> listUpdate = new ArrayList<>();
                for (Contact contactTmp : lastContactPhones) {
                    if (!contactMap.containsKey(contactTmp.getNumber())) {
                        // New numbers take last-seen from an existing non-contact record, so
                        // presence shows before the server replies.
                        ContactModel nonContact = getNonContact(contactTmp.getNumber());
                        if (nonContact != null) {
                            contactTmp.setLastSeen(nonContact.getLastSeen());
                        }
                        listUpdate.add(contactTmp);
                    } else {
                        copyContactInfo(contactTmp, (Contact) contactMap.get(contactTmp.getNumber()));
                    }
                }
                // update them vao phonenumbers
                String currentRegionCode = account.getRegionCode();
                resolveDisplayNames(lastContactPhones, currentRegionCode);
                for (Contact phone : lastContactPhones) {
                    contactMap.put(phone.getNumber(), phone);
                }

                // The lists are rebuilt with the new numbers before the server call, whose reply
                // merges more info later.
                initPhoneNumberList();
                updateContactListInfo(listUpdate, null);
            }
            setLoadingLastContact(false);
            return result;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
            closeCursor(phoneCursor);
        }
        return null;
    }

    /**
     * ham xoa ban ghi cua nonContact
     */
    public void deleteNonContact(String sender) {
        // Deletes the DB record and drops the same object from the cache; unknown numbers do
        // nothing.
        Logger.logDebug(TAG, "deleteNonContact");
        ContactModel nonContact = getNonContact(sender);
        if (nonContact != null) {
            nonContactDao.delete(nonContact);
            synchronized (TAG) {
                nonContacts.remove(nonContact);
            }
        }
    }

    /**
     * Inserts a new record for the Contact and appends it to the cache under the lock; it does not
     * check whether the number already has one.
     */
    public void insertNonContact(Contact contact, boolean insertNonContact) {
        ContactModel nonContact = toNonContact(contact);
        if (insertNonContact)
            nonContact.setInsertTime(TimeHelper.now());
        nonContactDao.insert(nonContact);
        synchronized (TAG) {
            nonContacts.add(nonContact);
        }
    }

    /**
     * Replaces a contact's stored numbers on a pool thread: old rows are deleted, new rows
     * inserted with the account region, and the contact row updated.
     */
    private class ContactUpdateTask extends AsyncTask<Void, Void, Void> {

        private PhoneContact contact;
        private ArrayList oldPhones;
        private ArrayList newPhones;

        public ContactUpdateTask(PhoneContact contact, ArrayList contacts, ArrayList phones) {
            this.contact = contact;
            oldPhones = contacts;
            newPhones = phones;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String currentRegionCode = account.getRegionCode();
            phoneNumberDao.deletePhoneNumbers(oldPhones);
            phoneNumberDao.insertPhoneNumbers(newPhones, phoneNumberUtil,
                    currentRegionCode);
            contactDao.updateContact(contact);
            return null;
        }
    }

    /**
     * Deletes a contact's number rows and then its contact row on a pool thread; an empty id skips
     * both.
     */
    private class ContactRemoveTask extends AsyncTask<Void, Void, Void> {

        private String contactId;

        public ContactRemoveTask(String contactId) {
            this.contactId = contactId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!TextUtils.isEmpty(contactId)) {
                phoneNumberDao.deletePhoneNumbersByContact(contactId);
                contactDao.deleteContact(contactId);
            }
            return null;
        }
    }

    // Names other classes use for getContactByNumber.
    public Contact getContactFromNumber(String number) {
        return getContactByNumber(number);
    }

    public Contact getExistContact(String number) {
        return getContactByNumber(number);
    }

    public Contact getContactFromPhoneNumber(String number) {
        return getContactByNumber(number);
    }

    public Contact getContact(String number) {
        return getContactByNumber(number);
    }

    // Names other classes use for getNonContact: the saved info of a number that is no contact.
    public ContactModel getNumberInfo(String number) {
        return getNonContact(number);
    }

    public ContactModel getContactModel(String number) {
        return getNonContact(number);
    }

    public ContactModel getContactModelFromNumber(String number) {
        return getNonContact(number);
    }

    public ContactModel getChatThreadByNumber(String number) {
        return getNonContact(number);
    }

    public ContactModel getChatThread2ByNumber(String number) {
        return getNonContact(number);
    }

    public String getNames(ArrayList numbers) {
        return joinDisplayNames(numbers);
    }

    public void updateContactModels(ArrayList<ContactModel> contactModels) {
        for (ContactModel contactModel : contactModels) {
            updateNonContact(contactModel);
        }
    }

    /** The contacts of the numbers, in order; a number that is no contact gets one named by the number. */
    public ArrayList<Contact> getContacts(ArrayList<String> numbers) {
        ArrayList<Contact> list = new ArrayList<>();
        if (numbers == null) {
            return list;
        }
        for (String number : numbers) {
            Contact contact = getContactByNumber(number);
            if (contact == null) {
                contact = new Contact();
                contact.setNumber(number);
                contact.setName(number);
            }
            list.add(contact);
        }
        return list;
    }

    // ---- the names other screens use for the same lookups and loads ----

    public ArrayList getAllContacts() {
        return getContacts() == null ? new ArrayList() : getContacts();
    }

    public ArrayList getListContacts() {
        return getContacts();
    }

    /** The contacts that can be tagged in a post: the Mocha contacts. */
    public ArrayList getTagSuggestionList() {
        return getMochaContacts();
    }

    public ArrayList<Contact> getContactsByNumbers(ArrayList<String> numbers) {
        return getContacts(numbers);
    }

    /** The alphabet section indexes of the contact list. */
    public ArrayList getSectionList() {
        return getSectionIndexes();
    }

    /** The contact's name for {@code number}, else the number itself. */
    public String getNameOfNumber(String number) {
        Contact contact = getContactByNumber(number);
        return contact != null && !TextUtils.isEmpty(contact.getName()) ? contact.getName() : number;
    }

    /** Whether the dependencies (daos, account) are set, so contacts can be loaded. */
    public boolean isInitialized() {
        // Only contactDao is checked; initDependencies sets it together with the other
        // dependencies.
        return contactDao != null;
    }

    /** Loads the contacts from the database (call off the main thread). */
    public void startLoadData() {
        // Runs loadAllContacts on the caller's thread, holding this object's lock for the whole
        // load.
        loadAllContacts();
    }

    /** Reloads the contacts from the database on a background thread. */
    public void reloadData() {
        // Starts a new thread on each call; concurrent reloads queue on loadAllContacts' lock.
        new Thread(this::loadAllContacts, "reload-contacts").start();
    }

    public void reloadContacts() {
        reloadData();
    }

    public void insertContact(Contact contact, boolean userStranger) {
        saveContactInfo(contact, userStranger);
    }

    public void updateContactInfo(Contact contact, boolean insertNonContact, boolean usingFriendInfoResponse) {
        saveContact(contact, insertNonContact, usingFriendInfoResponse);
    }

    /** Opens the system screen that adds {@code phone} (with {@code name}, may be null) as a contact. */
    public void navigateToAddContact(BaseSlidingFragmentActivity activity, String phone, String name) {
        addContactToDevice(activity, phone, name);
    }

    /** As saveContact. */
    public void updateContact(Contact contact, boolean insertNonContact, boolean usingFriendInfoResponse) {
        saveContact(contact, insertNonContact, usingFriendInfoResponse);
    }

    public Contact findContactByNumber(String number) {
        return getContactByNumber(number);
    }

    public Contact findContact(String number) {
        return getContactByNumber(number);
    }

    public Contact getContactFromJid(String jidNumber) {
        return getContactByJid(jidNumber);
    }

    public ContactModel getNonContactByNumber(String number) {
        return getNonContact(number);
    }

    public ArrayList getContactList() {
        return getContacts();
    }

    public ContactModel getExistNonContact(String number) {
        return getNonContact(number);
    }

    /** Stores the refreshed info the server gave for a number. */
    public void updateContact(Contact contact) {
        // Null is ignored; other contacts are stored as non-contact records without the block-name
        // rules.
        if (contact != null) {
            saveContactInfo(contact, false);
        }
    }
}
