/*
 * Converts phone numbers between old and new prefix forms using the rules from
 * getValtelixBusiness(). The shared instance keeps two collections mirrored in shared preferences:
 * a map from chat thread id to the time a dialog was last shown for it, and a set of numbers
 * recorded by addBroadcastNumbers. Each show method builds a ContactListDialog. While the activity
 * is not finishing, it shows the dialog on the UI thread and stamps the thread. In the dialogs
 * built from Contact objects, confirming checks WRITE_CONTACTS before updateContactNumber rewrites
 * device contact rows and the caller's UpdateCallback gets the outcome.
 */
package com.jalrolix.mocha.helper;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.ui.dialog.ContactListDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RulesDialogFactory {
    private static final String TAG = "y0";
    /**
     * Four-character prefixes, the length that convertToNewPrefix cuts off the front of a number;
     * 21 entries.
     */
    public static final String[] OLD_PREFIXES = {
            "0120",
            "0121",
            "0122",
            "0126",
            "0128",
            "0123",
            "0124",
            "0125",
            "0127",
            "0129",
            "0162",
            "0163",
            "0164",
            "0165",
            "0166",
            "0167",
            "0168",
            "0169",
            "0186",
            "0188",
            "0199"
    };

    /**
     * Three-character prefixes, the length that convertToOldPrefix cuts off a ten-character
     * number; 21 entries.
     */
    public static final String[] NEW_PREFIXES = {
            "070",
            "079",
            "077",
            "076",
            "078",
            "083",
            "084",
            "085",
            "081",
            "082",
            "032",
            "033",
            "034",
            "035",
            "036",
            "037",
            "038",
            "039",
            "056",
            "058",
            "059"
    };

    /**
     * Raw map from boxed Integer thread id to ThreadTimeEntry. The constructor, saveThreadTime and
     * isThreadRecentlyChanged all key it by the int id, so their lookups agree.
     */
    private HashMap threadPrefixes = new HashMap();
    /**
     * Strings recorded by addBroadcastNumbers, persisted as a Gson JSON array. When the preference
     * has data, the whole set is replaced by the parsed one.
     */
    private HashSet numbersSentBroadcast = new HashSet();

    private ApplicationController app;
    private static RulesDialogFactory instance;

    /**
     * Restores both collections from their preferences; an empty preference leaves the matching
     * collection as created. The thread data is a JSON array of objects with idThread and time.
     * Elements that are not objects are skipped, and a missing idThread or time reads as 0. A
     * string that does not parse as an array is only logged and leaves the map empty.
     */
    public RulesDialogFactory(ApplicationController app) {
        this.app = app;

        String dataThreadShow = app.getSharedPreferences2().getString("PREF_SHOW_DIALOG_THREAD_CHAT_CHANGE_PREFIX", "");
        Logger.logVerbose(TAG, "dataThreadShow: " + dataThreadShow);
        if (!TextUtils.isEmpty(dataThreadShow)) {
            try {
                JSONArray jsa = new JSONArray(dataThreadShow);
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject jso = jsa.optJSONObject(i);
                    if (jso != null) {
                        int idThread = jso.optInt("idThread");
                        long time = jso.optLong("time");
                        ThreadTimeEntry threadTimeEntry = new ThreadTimeEntry(idThread, time);
                        threadPrefixes.put(idThread, threadTimeEntry);
                        Logger.logVerbose(TAG, "idThread: " + idThread + " time: " + time);
                    }
                }
            } catch (Exception e) {
                Logger.logVerboseWithThrowable(TAG, "Exception", e);
            }
        }

        String dataListNumberSendBroadcast = app.getSharedPreferences2().getString("PREF_LIST_NUMBER_SEND_BROADCAST_CHANGE_PREFIX", "");
        Logger.logVerbose(TAG, "dataListNumberSendBroadcast: " + dataListNumberSendBroadcast);
        if (!TextUtils.isEmpty(dataListNumberSendBroadcast)) {
            Gson gson = new Gson();
            numbersSentBroadcast = gson.fromJson(dataListNumberSendBroadcast , new TypeToken<HashSet<String>>() {
            }.getType());
        }
    }

    /**
     * Only the first call builds the instance, so preferences are read once per process; later
     * controllers are ignored.
     */
    public static synchronized RulesDialogFactory getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new RulesDialogFactory(app);
        }
        return instance;
    }

    /**
     * Tries the device-contact update for every contact. The returned map goes from each contact's
     * phone number to its new number and holds only those whose update reported success. An empty
     * result means no number was changed.
     */
    private HashMap getMatchingContacts(HashMap<String, Contact> contacts, BaseSlidingFragmentActivity activity) {
        HashMap result = new HashMap();
        for (Map.Entry<String, Contact> contactEntry : contacts.entrySet()) {
            Contact contact = contactEntry.getValue();
            if (updateContactNumber(contact.getPhoneNumber(), contact.getContactId(), contact.getNewNumber())) {
                result.put(contact.getPhoneNumber(), contact.getNewNumber());
            }
        }

        return result;
    }

    /**
     * An id of -1 is ignored. Otherwise the thread gets the current time. The whole map is then
     * serialized again as a JSON array of {idThread, time} objects, the format the constructor
     * reads, and stored with apply(), which writes in the background.
     */
    private void saveThreadTime(int idThread) {
        if (idThread == -1) {
            return;
        }

        if (threadPrefixes.containsKey(idThread)) {
            threadPrefixes.remove(idThread);
        }
        // Replaces any earlier stamp, so only the latest showing counts for
        // isThreadRecentlyChanged.
        ThreadTimeEntry threadTimeEntry = new ThreadTimeEntry(idThread, System.currentTimeMillis());
        threadPrefixes.put(idThread, threadTimeEntry);

        JSONArray jsa = new JSONArray();
        Iterator<Map.Entry<Integer, ThreadTimeEntry>> iterator = threadPrefixes.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<Integer, ThreadTimeEntry> threadTimeEntryEntry = iterator.next();
                ThreadTimeEntry threadTimeEntryObj = threadTimeEntryEntry.getValue();
                JSONObject jso = new JSONObject();
                jso.put("idThread", threadTimeEntryObj.getIdThread());
                jso.put("time", threadTimeEntryObj.getTime());
                jsa.put(jso);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Logger.logVerbose(TAG, "jsa: " + jsa.toString());
        app.getSharedPreferences2().edit().putString("PREF_SHOW_DIALOG_THREAD_CHAT_CHANGE_PREFIX", jsa.toString()).apply();
    }

    /**
     * Dialog for one contact, with title and message from the caller; newNumb is the number
     * written on confirm.
     */
    private void showContactDialog(String title, String msg, Contact contact,String newNumb, BaseSlidingFragmentActivity activity, UpdateCallback callback,int idThread) {
        ArrayList<Contact> contactList = new ArrayList<>();
        contactList.add(contact);
        ContactListDialog dialog = new ContactListDialog(activity, true, contactList);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(Object objects) {
                // Without WRITE_CONTACTS, confirming only asks for it with request code 6. No
                // loading indicator is shown, no update runs and the callback is not called.
                if (PermissionHelper.isPermissionDenied(activity, Manifest.permission.WRITE_CONTACTS)) {
                    PermissionHelper.requestPermissionWithRationale(activity, Manifest.permission.WRITE_CONTACTS, 6);
                } else {
                    activity.showLoadingRes("", R.string.loading);
                    boolean success = updateContactNumber(contact.getPhoneNumber(),contact.getContactId(), newNumb);
                    HashMap map = new HashMap();
                    map.put(contact.getPhoneNumber(), newNumb);
                    // The map always holds the one old-to-new pair, whether or not the update
                    // succeeded; the server-id map is null on this path.
                    callback.onUpdateFinished(success, map, null);
                }
            }
        });

        // runOnUiThread lets this be called from any thread. The thread time is stamped only when
        // the dialog is actually shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.setDialog(dialog);
                    dialog.show();
                    saveThreadTime(idThread);
                }
            }
        });
    }

    /**
     * Looks up every phone row of the contact id and compares each stored number, in local form,
     * with oldNumb. Each match rewrites that row through updateContactRecord and makes the result
     * true. A failure on one row is logged and the loop moves on to the next. A null cursor gives
     * false.
     */
    private boolean updateContactNumber(String oldNumb, String id, String newNumb) {
        boolean success = false;
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
        Cursor phones = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE
                }, where, new String[]{String.valueOf(id)}, null);

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        if (phones != null) {
            while (phones.moveToNext()) {
                try {
                    String cId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    UserInfo2 userInfo = app.getAccountBusiness().getUserInfo();
                    // Parsing with the user's region, formatting to E.164 and converting to the
                    // local form lets numbers stored in different formats compare equal to
                    // oldNumb. A number that does not parse leaves localNumber null and never
                    // matches.
                    Phonenumber.PhoneNumber phoneParse = PhoneNumberHelper.getInstance().parseNumber(app.getPhoneNumberUtil(), phoneNumber, userInfo.getRegionCode());
                    String localNumber = null;
                    if (phoneParse != null) {
                        String phoneE164 = app.getPhoneNumberUtil().format(phoneParse,
                                PhoneNumberUtil.PhoneNumberFormat.E164);
                        localNumber = PhoneNumberHelper.getInstance().toLocalNumber(phoneE164);
                    }

                    if (localNumber != null && localNumber.equals(oldNumb)) {
                        updateContactRecord(cId,newNumb, type, phoneId);
                        success = true;
                    }
                } catch (Exception ex){
                    Logger.logWarning(TAG, "Exception updateContact: " + oldNumb + " newNumb" + newNumb);
                }
            }

            try {
                ContentProviderResult[] results = app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                // Success means a matching row was updated or the batch returned at least one result.
                if (results.length > 0) {
                    success = true;
                }
            } catch (Exception ex) {
                Logger.logWarning(TAG, "Exception ContentProviderResult updateContact: " + oldNumb + " newNumb" + newNumb);
            }
            // The cursor is closed after the batch step, on both outcomes.
            phones.close();
        }

        return success;
    }

    /**
     * Returns null for an empty number, when isDisabled() is true, or when isValidPhoneNumber
     * rejects the number. Otherwise the first four characters are the old prefix, replaced by the
     * value getOldToNewPrefixes maps them to. For example, if that map sends "0120" to "070", then
     * "01201234567" becomes "0701234567", going from eleven characters to ten.
     */
    public String convertToNewPrefix(String number) {
        if (TextUtils.isEmpty(number)) {
                return null;
        }

        if (app.getValtelixBusiness().isDisabled()){
            return null;
        }

        if (app.getValtelixBusiness().isValidPhoneNumber(number)) {

            String prefixStr = number.substring(0, 4);
            // replaceFirst reads the prefix as a regex. Four digits match only themselves, and
            // since they were cut from index 0, the first match is the leading one.
            String newPrefix = number.replaceFirst(prefixStr, app.getValtelixBusiness().getOldToNewPrefixes().get(prefixStr));
            return newPrefix;
        } else {
            return null;
        }
    }

    /**
     * Gives the same result as convertToNewPrefix for every input.
     */
    public String convertNewPrefix(String number) {
        return convertToNewPrefix(number);
    }

    /** The jid's number under the new prefix, or null when it has none. */
    public String normalizeJid(String jid) {
        return convertToNewPrefix(jid);
    }

    /**
     * The reverse direction. Only ten-character numbers qualify, and their first three characters
     * are looked up in getNewToOldPrefixes. The converted number is returned only if
     * isValidPhoneNumber accepts it; every other case gives null. With a mapping from "070" to
     * "0120", "0701234567" becomes "01201234567".
     */
    public String convertToOldPrefix(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        if (app.getValtelixBusiness().isDisabled()){
            return null;
        }

        if (number.length() == 10) {

            String prefixStr = number.substring(0, 3);
            if (app.getValtelixBusiness().getNewToOldPrefixes().containsKey(prefixStr) ) {
                String newPrefix = number.replaceFirst(prefixStr, app.getValtelixBusiness().getNewToOldPrefixes().get(prefixStr));
                if (app.getValtelixBusiness().isValidPhoneNumber(newPrefix)) {
                    return newPrefix;
                }
            }
            return null;

        } else {
            return null;
        }
    }


    /**
     * True only when the thread has a stamp and TimeUtil.isRecent accepts its time; a thread never
     * stamped gives false.
     */
    public boolean isThreadRecentlyChanged(int idThread) {
        if (threadPrefixes.containsKey(idThread)) {
            ThreadTimeEntry entry = (ThreadTimeEntry) threadPrefixes.get(idThread);
            if (TimeUtil.isRecent(entry.getTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact string match against the recorded set, so the same number written in another format is
     * not found.
     */
    public boolean isBroadcastNumber(String numb){
        if(numbersSentBroadcast.contains(numb)){
            return true;
        }
        return false;
    }

    /**
     * Rewrites each member and pending-member number in place, and either map may be null or
     * empty. A number found in newServerIdMap takes its value from there. Otherwise
     * oldToNewServerIdMap is used, and numbers in neither map stay. With newServerIdMap {A: B} and
     * oldToNewServerIdMap {A: C}, member A becomes B. refreshMembers runs last, after the lists
     * hold the new numbers.
     */
    public void applyPrefixChanges(HashMap newServerIdMap, HashMap oldToNewServerIdMap, ChatThread thread) {
        Logger.logVerbose(TAG, "-------PREFIX-----processEditMember");

        ArrayList<String> memberNumbers = thread.getMemberNumbers();
        if (memberNumbers != null && !memberNumbers.isEmpty()) {
            for (int i = 0; i < memberNumbers.size(); i++) {
                String number = memberNumbers.get(i);
                if (newServerIdMap != null && !newServerIdMap.isEmpty() && newServerIdMap.containsKey(number)) {
                    String newNumber = (String) newServerIdMap.get(number);
                    memberNumbers.set(i, newNumber);
                } else if (oldToNewServerIdMap != null && !oldToNewServerIdMap.isEmpty() && oldToNewServerIdMap.containsKey(number)) {
                    String newNumber = (String) oldToNewServerIdMap.get(number);
                    memberNumbers.set(i, newNumber);
                }
            }
        }

        ArrayList<String> pendingMemberNumbers = thread.getPendingMembers();
        if (pendingMemberNumbers != null && !pendingMemberNumbers.isEmpty()) {
            for (int i = 0; i < pendingMemberNumbers.size(); i++) {
                String number = pendingMemberNumbers.get(i);
                if (newServerIdMap != null && !newServerIdMap.isEmpty() && newServerIdMap.containsKey(number)) {
                    String newNumber = (String) newServerIdMap.get(number);
                    pendingMemberNumbers.set(i, newNumber);
                } else if (oldToNewServerIdMap != null && !oldToNewServerIdMap.isEmpty() && oldToNewServerIdMap.containsKey(number)) {
                    String newNumber = (String) oldToNewServerIdMap.get(number);
                    pendingMemberNumbers.set(i, newNumber);
                }
            }
        }

        // For every old key, the contact model stored under the old number gets the new number as
        // its server id. All found models are saved in a single updateContactModels call.
        if (oldToNewServerIdMap != null && !oldToNewServerIdMap.isEmpty()) {
            ArrayList<ContactModel> contactList = new ArrayList<>();
            for (Object obj : oldToNewServerIdMap.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) obj;
                // Keys with no stored contact model are skipped.
                ContactModel newContact = app.getContactBusiness().getContactModel(entry.getKey());
                if (newContact != null) {
                    newContact.setServerId(entry.getValue());
                    contactList.add(newContact);
                }
            }

            if (!contactList.isEmpty()) {
                app.getContactBusiness().updateContactModels(contactList);
            }
        }
        thread.refreshMembers();
    }

    /**
     * Adds the numbers to the set, where duplicates collapse, and writes the whole set back as
     * JSON so the constructor restores it on the next start.
     */
    public void addBroadcastNumbers(ArrayList<String> arrayNumberBroadcasts) {
        numbersSentBroadcast.addAll(arrayNumberBroadcasts);
        Gson gson = new Gson();
        String dataJson =gson.toJson(numbersSentBroadcast);
        app.getSharedPreferences2().edit().putString("PREF_LIST_NUMBER_SEND_BROADCAST_CHANGE_PREFIX", dataJson).apply();
    }

    /**
     * The title formats the contact's name into the update-old string; the message is empty.
     */
    public void showOldNameUpdate(Contact contact, String newNumb, BaseSlidingFragmentActivity activity, UpdateCallback callback,int idThread) {
        Resources res = activity.getResources();
        String title = String.format(res.getString(R.string.change_prefix_msg_contact_update_old), contact.getName());
        showContactDialog(title , "", contact,newNumb, activity, callback,idThread);
    }

    /**
     * The title formats the contact's new number and name into the update-new string; the message
     * is empty.
     */
    public void showNewNameUpdate(Contact contact, String newNumb,BaseSlidingFragmentActivity activity, UpdateCallback callback,int idThread) {
        Resources res = activity.getResources();
        String title = String.format(res.getString(R.string.change_prefix_msg_contact_update_new), contact.getNewNumber(),contact.getName());
        showContactDialog(title,"",  contact,newNumb, activity, callback,idThread);
    }

    /**
     * An empty contacts map returns at once, with no dialog and no thread stamp. The title uses
     * the single-change string for one contact and otherwise the group string with the count, such
     * as 3 for three contacts. On confirm, the update runs for every contact. Success means at
     * least one number changed, and newServerIdMap is passed to the callback as given.
     */
    public void showGroupUpdate(HashMap contacts, HashMap newServerIdMap, BaseSlidingFragmentActivity activity, UpdateCallback callback,int idThread) {

        if (contacts.isEmpty()) {
            return;
        }

        ArrayList<Contact> contactList = new ArrayList<>();
        for (Object obj : contacts.entrySet()) {
            Map.Entry<String, Contact> entry = (Map.Entry<String, Contact>) obj;
            Contact contact = entry.getValue();
            contactList.add(contact);
        }

        Resources res = activity.getResources();
        String title = contactList.size() == 1 ? res.getString(R.string.change_prefix_msg_group_single_change) : String.format(res.getString(R.string.change_prefix_msg_group), contactList.size());

        ContactListDialog dialog = new ContactListDialog(activity, true, contactList);
        dialog.setTitle(title);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(Object objects) {
                if (PermissionHelper.isPermissionDenied(activity, Manifest.permission.WRITE_CONTACTS)) {
                    PermissionHelper.requestPermissionWithRationale(activity, Manifest.permission.WRITE_CONTACTS, 6);
                } else {
                    activity.showLoadingRes("", R.string.loading);
                    HashMap map = getMatchingContacts(contacts, activity);
                    callback.onUpdateFinished(!map.isEmpty(), map, newServerIdMap);
                }
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.setDialog(dialog);
                    dialog.show();
                    saveThreadTime(idThread);
                }
            }
        });
    }

    /**
     * Shows one contact model with its server id in the title. Confirming goes straight to the
     * caller's callback, with no permission check or contact update here.
     */
    public void showSingleContactUpdate(ContactModel newContact, BaseSlidingFragmentActivity activity, DialogCallback callback,int idThread) {
        Resources res = activity.getResources();
        String title = String.format(res.getString(R.string.change_prefix_msg_contact_update_old), newContact.getServerId());
        ArrayList<ContactModel> contactList = new ArrayList<>();
        contactList.add(newContact);
        ContactListDialog dialog = new ContactListDialog(activity, true, contactList);
        dialog.setTitle(title);
        dialog.setCallback(callback);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.setDialog(dialog);
                    dialog.show();
                    saveThreadTime(idThread);
                }
            }
        });
    }

    /**
     * Builds one update that sets the number of the matching data row to newPhoneNumb and applies
     * it as a batch. Remote and operation errors from the batch are printed and not rethrown.
     */
    void updateContactRecord(String id, String newPhoneNumb,String type,String phoneId) {
        ContentResolver cr =  app.getContentResolver();

        // The four conditions together pin the update to a single row, so other numbers of the
        // same contact are left as they are.
        String selectionClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                + " = ? AND " + ContactsContract.Data.MIMETYPE
                + " = ? AND " + ContactsContract.CommonDataKinds.Phone._ID
                + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE
                + " = ? ";

        String[] selectionArgs = new String[] {
                id,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                phoneId,
                String.valueOf(type)
        };

        Cursor c = cr.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                selectionClause,
                selectionArgs,
                null);

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        if  (c != null)  {
            ops.add(
                    ContentProviderOperation.
                            newUpdate(ContactsContract.Data.CONTENT_URI).
                            withSelection(selectionClause, selectionArgs).
                            // Sets the value in the specified row
                                    withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, newPhoneNumb).
                            build());
        }
        c.close();

        // Applies the batch.
        try {
            cr.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * phoneChange maps the old local number to the new one. serverIdChange is the map the dialog
     * was given, and it is null from the single-contact dialog.
     */
    public interface UpdateCallback {
        void onUpdateFinished(boolean success, HashMap phoneChange, HashMap serverIdChange);
    }

    /**
     * Carries one pending number change: id, old and new number, the member and, once set, its
     * ContactModel model.
     */
    public static class PendingContactChange {
        int id;
        String oldNumber;
        String newNumber;
        ContactModel contact;
        Contact member;

        /**
         * Leaves the numbers, the member and the contact null.
         */
        public PendingContactChange(int id) {
            this.id = id;
        }

        public PendingContactChange(int id, String oldNumber, String newNumber,Contact member) {
            this.id = id;
            this.oldNumber = oldNumber;
            this.newNumber = newNumber;
            this.member = member;
        }

        public String getNewNumber() {
            return newNumber;
        }

        public ContactModel getContact() {
            return contact;
        }

        public String getOldNumber() {
            return oldNumber;
        }

        public Contact getMember(){
            return member;
        }

        public int getId() {
            return id;
        }

        public void setContact(ContactModel contact) {
            this.contact = contact;
        }
    }

    /** Implemented by screens that follow prefix changes. */
    public interface PrefixListener {
    }

    /** Implemented by screens that follow number updates. */
    public interface UpdateListener {
    }

    public interface NumberSetCallback {
        void onNumbersLoaded(HashSet numbers);
    }

    public interface ThreadIdCallback {
        void onThreadIdReady(int threadId);
    }

    /**
     * An inner class, so each entry holds a reference to the enclosing factory. saveThreadTime
     * stores it as JSON by its two fields.
     */
    public class ThreadTimeEntry implements Serializable {
        int idThread;
        long time;

        public  ThreadTimeEntry(int idThread, long time){
            this.idThread = idThread;
            this.time = time;
        }

        public int getIdThread(){
            return idThread;
        }

        public long getTime(){
            return time;
        }
    }

    /** Told when a synchronisation of the rules starts. */
    public interface SyncListener {
    }

    /** Told of the result of a synchronisation of the rules. */
    public interface SyncResultListener {
    }

    // Names other classes use for the prefix conversions.
    public String getNewNumber(String number) {
        return convertToNewPrefix(number);
    }

    public String getOldNumber(String number) {
        return convertToOldPrefix(number);
    }
}
