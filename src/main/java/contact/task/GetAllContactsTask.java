/*
 * Loads the display contact list on a background thread and sorts it with the search comparator.
 * It keeps one contact per phone number and drops blank numbers and the account's own number.
 * Alongside the list it builds a comma-separated string of the first phone numbers kept.
 * onPreExecute asks the listener to refresh, doInBackground runs collectContacts, and
 * onPostExecute passes the list and the number string to the listener; the listener has to be set
 * before execute for onRefresh to reach it.
 */
package contact.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.ListUtils;

import search.SearchUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.callback4.ListResultCallback;

public class GetAllContactsTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
    private final String tag = "GetAllContactsTask";
    /**
     * Held weakly so a pending task does not keep the controller alive; when isAlive reports it
     * gone, collectContacts returns an empty list.
     */
    private WeakReference<ApplicationController> controllerRef;
    private ListResultCallback listener;
    /**
     * Written by collectContacts on the background thread and read by notifyResult afterwards;
     * stays "" when no contacts were collected.
     */
    private String numbers = "";

    public GetAllContactsTask(ApplicationController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    protected ArrayList<Contact> collectContacts(Void... voids) {
        ArrayList<Contact> originList = new ArrayList<>();
        if (ListUtils.isAlive(controllerRef)) {
            String myNumber = controllerRef.get().getAccountBusiness().getPhoneNumber();
            ContactBusiness mContactBusiness = controllerRef.get().getContactBusiness();
            // A copy, so the sort and clear below do not touch the list owned by ContactBusiness.
            ArrayList<Contact> contacts = new ArrayList<>(mContactBusiness.getDisplayList());
            if (ListUtils.isNotEmpty(contacts)) {
                Collections.sort(contacts, SearchUtils.contactComparator());
                Map<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                boolean appended = false;
                int count = 0;
                for (Contact contact : contacts) {
                    if (contact != null && contact.getNumbers() != null) {
                        String phoneNumber = contact.getPhoneNumber();
                        // The map removes duplicate numbers, so after sorting the first contact
                        // with a given number wins and later ones with the same number are
                        // skipped.
                        if (!TextUtils.isEmpty(phoneNumber)
                                && !phoneNumber.equals(myNumber)
                                && !map.containsKey(phoneNumber)) {
                            originList.add(contact);
                            map.put(phoneNumber, phoneNumber);

                            // count is checked before it is incremented, so it passes for values 0
                            // through 100 and at most 101 numbers enter the string; contacts
                            // beyond that still go into originList.
                            if (count <= 100) {
                                count++;
                                // The flag keeps a comma off the front: "a", then ",b", gives
                                // "a,b".
                                if (appended) {
                                    sb.append(",");
                                    sb.append(phoneNumber);
                                } else {
                                    sb.append(phoneNumber);
                                    appended = true;
                                }
                            }
                        }

                    }
                }
                numbers = sb.toString();
                contacts.clear();
                map.clear();
            }

        }
        return originList;
    }

    protected void notifyResult(ArrayList<Contact> result) {
        if (listener != null) {
            listener.onResults(result, numbers);
        }
    }

    public void setListener(ListResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<Contact> doInBackground(Void... voids) {
        return collectContacts(voids);
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> result) {
        notifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
