/*
 * Watches the contacts provider's phone data and, on each change, starts one of three background
 * tasks chosen by the shared mAction code. Callers set the code with setAction before a change
 * arrives. Code 1002 reads and saves the most recently added contact, 1008 refreshes favorites,
 * 1003 and 1004 do nothing, and any other code runs a full contact sync. Each start method cancels
 * a previous task of its own kind before launching a new one on the thread-pool executor.
 * UpdateTask resets mAction to -1 when it finishes, so later changes fall back to a full sync.
 */
package com.jalrolix.mocha.business;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.PhoneContact;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.util.Logger;

public class ContactObserverManager {
    private final String TAG = ContactObserverManager.class
            .getSimpleName();
    private Context mContext;
    private ContactBusiness mContactBusiness;
    private ApplicationController app;
    /**
     * Lazily created by getInstance under the class lock; the constructor is public, so other
     * instances can still be built directly.
     */
    private static ContactObserverManager instance;
    private ContactObserver contactProvider;
    private InsertTask mInsertTask;
    private UpdateTask mUpdateTask;
    private SyncTask syncTask;
    /**
     * Read by ContactObserver.onChange to pick the task; 0 and -1 both reach the default sync
     * branch.
     */
    private int mAction = 0;

    public ContactObserverManager(Context context) {
        mContext = context;
        app = (ApplicationController) context.getApplicationContext();
        mContactBusiness = app.getContactBusiness();
    }

    public static synchronized ContactObserverManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactObserverManager(context);
        }
        return instance;
    }

    /**
     * Unlike the insert and sync paths, this one has no busy check: it always cancels any earlier
     * UpdateTask and starts a fresh one.
     */
    private void startUpdateTask() {
        if (mUpdateTask != null) {
            mUpdateTask.cancel(true);
            mUpdateTask = null;
        }
        mUpdateTask = new UpdateTask();
        mUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void startInsertTask() {
        // Skipped entirely while the contact business reports it is already loading the last
        // contact, so a burst of changes does not queue duplicate reads.
        if (!mContactBusiness.isLoadingLastContact()) {
            if (mInsertTask != null) {
                mInsertTask.cancel(true);
                mInsertTask = null;
            }
            mInsertTask = new InsertTask();
            mInsertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void startSyncTask() {

        // A sync starts only once contact data has been loaded and no sync is in progress;
        // otherwise the change is dropped, not deferred.
        if (mContactBusiness.isDataLoaded()) {
            if (!mContactBusiness.isContactSyncing()) {
                if (syncTask != null) {
                    syncTask.cancel(true);
                    syncTask = null;
                }
                syncTask = new SyncTask();
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    public class ContactObserver extends ContentObserver {
        private final String TAG = ContactObserver.class.getSimpleName();

        public ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Logger.logDebug(TAG, " onChange selfChange: -> " + selfChange + " mAction = " + mAction);
            switch (mAction) {
                case 1002:
                    startInsertTask();
                    break;
                case 1003:
                case 1004:
                    break;
                case 1008:
                    startUpdateTask();
                    break;
                default:
                    startSyncTask();
                    break;
            }
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    /**
     * function listen event change contact, update, sync database
     */

    public void registerObserver() {
        if (contactProvider == null) {
            // new Handler() binds to the calling thread's Looper, so registerObserver must run on
            // a thread that has one (normally the main thread), and onChange callbacks are posted
            // there.
            contactProvider = new ContactObserver(new Handler());
            Logger.logVerbose(TAG, "registerContactProvider---contactProvider == null");
        }
        // Without WRITE_CONTACTS the observer object is created but not registered; calling again
        // after the permission is granted registers the same observer.
        if (PermissionHelper.isPermissionGranted(app, Manifest.permission.WRITE_CONTACTS)) {
            // notifyForDescendants is true, so changes to any URI beneath the phone content URI
            // also trigger onChange.
            mContext.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactProvider);
        }
    }

    public void setAction(int mAction) {
        this.mAction = mAction;
    }

    public void unregisterObserver() {
        if (contactProvider != null) {
            Logger.logVerbose(TAG, "unRegisterContactProvider---contactProvider != null");
            // The observer reference is kept after unregistering so a later registerObserver
            // reuses it.
            mContext.getApplicationContext().getContentResolver().unregisterContentObserver(contactProvider);
        }

    }

    private class SyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Logger.logDebug(TAG, " SyncContact sync: -> ");
            // Runs in order: sync all contacts, rebuild the phone number list, then refresh chat
            // threads, so the thread refresh reads the state the first two steps left.
            mContactBusiness.syncAllContacts();
            mContactBusiness.initPhoneNumberList();
            app.getMessageBusiness().refreshAllThreads();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mContactBusiness.updateFavoriteContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finishUpdate(result);
        }

        protected void finishUpdate(Void result) {
            AppEventDispatcher.getInstance().notifyContactsChanged();
            // Runs on the main thread after the favorites update; setting -1 sends the next
            // content change to the default full-sync branch.
            mAction = -1;
            super.onPostExecute(result);
        }

    }

    private class InsertTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Logger.logDebug(TAG, "insertNewContactLastId->: ");
            PhoneContact phoneContact = mContactBusiness.readLastAddedContact();
            // When no last-added contact is read, nothing is refreshed or saved; otherwise threads
            // are refreshed before the contact and its numbers are saved.
            if (phoneContact != null) {
                app.getMessageBusiness().refreshAllThreads();
                mContactBusiness.saveContactWithNumbers(phoneContact, phoneContact.getPhoneNumbers());
            }
            return null;
        }

    }
}
