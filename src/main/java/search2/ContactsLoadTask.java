/*
 * Builds one list of ContactProvisional entries on a background thread: chat threads that pass a
 * visibility filter come first, then phone contacts not already covered. Threads and contacts are
 * copied from the application's message and contact business objects. Each list is sorted by an
 * optional comparator set before execution. Solo-thread numbers and the account phone number are
 * filtered out of the contacts. The callback hears onPrepare before the load and receives the list
 * on the main thread afterwards.
 */
package search2;

import android.os.AsyncTask;

import app.search.model.ContactProvisional;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import taskcallback.ContactsLoadCallback;

public class ContactsLoadTask extends AsyncTask<Void, Void, ArrayList<ContactProvisional>> {
    private final String TAG = "GetAllContactsTask";
    /**
     * Weak, so a pending task does not hold the application object. When
     * ListUtils.isValidReference rejects it, nothing is loaded and an empty list is delivered.
     */
    private WeakReference<ApplicationController> contextRef;
    private ContactsLoadCallback listener;
    /**
     * Optional; when null, contacts keep the display list's order.
     */
    private Comparator<Contact> friendComparator;
    /**
     * Optional; when null, threads keep the order getThreads gives.
     */
    private Comparator<ChatThread> contactComparator;

    public ContactsLoadTask(ApplicationController application) {
        this.contextRef = new WeakReference<>(application);
    }

    protected ArrayList<ContactProvisional> doInBackground(Void... aVoid) {
        return loadContacts(aVoid);
    }

    /**
     * Runs on the main thread with the result of loadContacts, which is never null but may be
     * empty.
     */
    protected void onPostExecute(ArrayList<ContactProvisional> recentContacts) {
        deliverContacts(recentContacts);
    }

    /**
     * Runs on the main thread before the background work, so setListener must be called before
     * execute for onPrepare to be heard.
     */
    protected void onPreExecute() {
        if (this.listener != null) {
            this.listener.onPrepare();
        }
    }

    public void setFriendComparator(Comparator<Contact> friendComparator) {
        this.friendComparator = friendComparator;
    }

    public void setContactComparator(Comparator<ChatThread> contactComparator) {
        this.contactComparator = contactComparator;
    }

    /**
     * Without a listener, the built list is discarded.
     */
    protected void deliverContacts(ArrayList<ContactProvisional> contacts) {
        if (this.listener != null) {
            this.listener.onContactsLoaded(contacts);
        }
    }

    public void setListener(ContactsLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Works on local copies of the thread and contact lists, so sorting and clearing leave the
     * business objects' lists alone. Example: threads T1 (solo number A) and T2, with contacts A,
     * B and the account number, give [T1, T2, empty separator, B].
     */
    protected ArrayList<ContactProvisional> loadContacts(Void... aVoid) {
        ArrayList<ContactProvisional> allContacts = new ArrayList<>();
        if (ListUtils.isValidReference(this.contextRef)) {
            String phoneNumber = this.contextRef.get().getAccountBusiness().getPhoneNumber();
            ThreadBusiness threadManager = this.contextRef.get().getMessageBusiness();
            ArrayList<ChatThread> chatThreads = new ArrayList();
            if (ListUtils.isNotEmptyList(threadManager.getThreads())) {
                chatThreads.addAll(threadManager.getThreads());
            }
            ContactBusiness contactManager = this.contextRef.get().getContactBusiness();
            ArrayList<Contact> listContacts = new ArrayList();
            if (ListUtils.isNotEmptyList(contactManager.getDisplayList())) {
                listContacts.addAll(contactManager.getDisplayList());
            }
            HashMap<String, Integer> contactMap = new HashMap();
            // set after a thread entry is added, so an empty separator goes before the first contact
            boolean needSpace = false;
            if (ListUtils.isNotEmptyList(chatThreads)) {
                if (this.contactComparator != null) {
                    try {
                        // A comparator that throws is logged, and the list is used in whatever
                        // order the failed sort left.
                        Collections.sort(chatThreads, this.contactComparator);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Iterator iterator = chatThreads.iterator();
                while (iterator.hasNext()) {
                    ChatThread contactProvisional = (ChatThread) iterator.next();
                    // A thread that fails this filter adds no entry and also does not block its
                    // number among the contacts.
                    if (contactProvisional != null && contactProvisional.isAvailable() && contactProvisional.isVisible() && contactProvisional.getStatus() != 1) {
                        ContactProvisional contact = new ContactProvisional();
                        contact.setContact(contactProvisional);
                        contact.setType(1);
                        allContacts.add(contact);
                        // Only solo threads with a number are recorded, so group threads never
                        // stop a contact from being listed.
                        if (contactProvisional.getThreadType() == ThreadBusiness.TYPE_SOLO && ListUtils.isNotEmptyText(contactProvisional.getSoloNumber())) {
                            contactMap.put(contactProvisional.getSoloNumber(), Integer.valueOf(1));
                        }
                        needSpace = true;
                    }
                }
                chatThreads.clear();
            }
            if (ListUtils.isNotEmptyList(listContacts)) {
                if (this.friendComparator != null) {
                    try {
                        Collections.sort(listContacts, this.friendComparator);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                for (Contact contact : listContacts) {
                    if (contact != null) {
                        if (contact.getInfo() != null) {
                            String number = contact.getNumber();
                            // A contact is listed only if its number is non-empty, is not a
                            // recorded solo-thread number and differs from the account phone
                            // number. Contacts with null info were already skipped.
                            if (!(!ListUtils.isNotEmptyText(number) || contactMap.containsKey(number) || number.equals(phoneNumber))) {
                                // Inserted at most once, right before the first contact listed
                                // after at least one thread; with no threads listed there is no
                                // separator.
                                if (needSpace) {
                                    allContacts.add(new ContactProvisional());
                                    needSpace = false;
                                }
                                ContactProvisional provisional = new ContactProvisional();
                                provisional.setContact(contact);
                                provisional.setType(1);
                                allContacts.add(provisional);
                            }
                        }
                    }
                }
                // Clearing the local lists and the map drops references early; the source lists
                // were copied with addAll and are not affected.
                listContacts.clear();
            }
            contactMap.clear();
        }
        return allContacts;
    }
}
