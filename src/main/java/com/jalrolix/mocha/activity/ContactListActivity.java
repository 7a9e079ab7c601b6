/*
 * Hosts one contact-related list fragment, chosen by the data_frag extra, and handles its actions:
 * inviting or choosing contacts, opening threads, and editing a contact in the system editor. The
 * fragment is only created on a fresh start; after recreation the fragment manager's restored
 * fragment is kept. Contacts permission is requested in onCreate. Once the grant is seen, either
 * in the 104 permission result or on a later resume, the application's contact reload thread
 * starts. onActivityResult handles the results of the choose-contact and contact-editor screens by
 * request code.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.PhoneContact;
import com.jalrolix.mocha.fragment.contact.ContactWithActionFragment;
import com.jalrolix.mocha.fragment.contact.SocialFriendFragment;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callback2.ContactActionListener;

import app.choosenumber.ContactListFragment;
import app.choosenumber.ContactSearchFragment;
import app.choosenumber.FriendListFragment;

public class ContactListActivity extends BaseSlidingFragmentActivity implements ContactActionListener, ContactSearchFragment.OnContactSelectedListener {
    private final String tag = ContactListActivity.class.getSimpleName();
    private ApplicationController application;
    private ThreadBusiness dataManager;
    private ContactBusiness contactManager;

    /**
     * Set from data_frag. It stays -1 only when there are no extras; a missing key in present
     * extras gives 0. Both fall through to the default contact list.
     */
    private int fragmentType = -1;
    private int tabPosition = 0;
    private boolean shouldRefresh = true;
    // contact id waiting for the result of the system contact editor
    private String pendingNumber;
    /**
     * Holds the value returned by the permission request. onResume uses it so the reload starts
     * only once when the grant is first seen there.
     */
    private boolean contactsPermissionGranted;

    private void showContactsFragment(){
        ContactListFragment contactListFragment = ContactListFragment.newInstance();
        replaceFragment(contactListFragment, R.id.fragment_container, false, false);
    }

    private void showContactWithAction() {
        Fragment contactWithAction = ContactWithActionFragment.newInstance();
        replaceFragment(contactWithAction, R.id.fragment_container, false, false);
    }

    /**
     * Types 3, 4, 5 and 6 pick search, social friends, contacts with actions and the friend list;
     * any other value shows ContactListFragment.
     */
    private void showFragmentForType() {
        if(fragmentType == 3){
            showTabsFragment(false);
        }
        else if (fragmentType == 4) {
            showSocialFriendsFragment();
        } else if (fragmentType == 5) {
            showContactWithAction();
        } else if (fragmentType == 6) {
            showOfficialFragment();
        } else {
            showContactsFragment();
        }
    }

    private void showOfficialFragment() {
        FriendListFragment fragment = FriendListFragment.newInstance();
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    private void showTabsFragment(boolean isAddingBackStack) {
        ContactSearchFragment contactSearchFragment = ContactSearchFragment.newInstance(1);
        replaceFragment(contactSearchFragment, R.id.fragment_container, isAddingBackStack, isAddingBackStack);
    }

    private void showSocialFriendsFragment() {
        SocialFriendFragment socialFriendFragment = SocialFriendFragment.newInstance();
        replaceFragment(socialFriendFragment, R.id.fragment_container, false, true);
    }

    private void setupPlaceholder() {
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fragmentType = extras.getInt("data_frag");
            tabPosition = extras.getInt("tab_position");
        }
    }

    private void setupToolbar() {
        View parentView = findViewById(R.id.tool_bar);
        setToolBar(parentView);
    }

    @Override
    public void openInviteSocial() {
        application.getContactBusiness().addContactToDevice(this, null, null);
    }

    /**
     * The number, when given, is pre-listed in list_member. The chooser is launched with action
     * type 25 and request code 25, which the switch in onActivityResult does not handle.
     */
    @Override
    public void inviteContact(String number) {
        ArrayList<String> listCheck = new ArrayList<>();
        if (number != null) {
            listCheck.add(number);
        }
        Intent intent = new Intent(getApplicationContext(), ChooseContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list_member", listCheck);
        bundle.putInt("action_type", 25);
        intent.putExtras(bundle);
        startActivityForResultWith(intent, 25, true);
    }

    @Override
    public void openProfile(ChatThread thread) {
        AppNavigator.openThread(this, thread);
    }

    /**
     * Request 24: the chosen contact comes back as phone_id and is starred in onActivityResult.
     */
    @Override
    public void openChooseContact() {
        Intent intent = new Intent(getApplicationContext(), ChooseContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 24);
        intent.putExtras(bundle);
        startActivityForResultWith(intent, 24, true);
    }

    /**
     * Missing WRITE_CONTACTS triggers a request with code 6 and returns. Otherwise the id is kept
     * for the 1003 result, the observer action is set, and the screen is kept on while the system
     * editor runs; onActivityResult turns it off again.
     */
    @Override
    public void editContact(String number) {
        if (PermissionHelper.isPermissionDenied(this, android.Manifest.permission.WRITE_CONTACTS)) {
            PermissionHelper.requestPermissionWithRationale(this,
                    android.Manifest.permission.WRITE_CONTACTS, 6);
            return;
        }
        pendingNumber = number;
        ContactObserverManager.getInstance(this).setAction(1003);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // The content uri plus "/" plus the id addresses one contact row for ACTION_EDIT.
        intent.setData(Uri.parse(ContactsContract.Contacts.CONTENT_URI + "/" + number));
        intent.putExtra("finishActivityOnSaveCompleted", true);
        setActivityForResult(true);
        setKeepScreenOn(true);
        startActivityForResultWith(intent, 1003, true);
    }

    /**
     * The flags are cleared on every result before any branch runs. A cancelled or empty result
     * only resets the observer action for 1002 and 1003.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.logDebug(tag, "requestCode: " + requestCode + " resultCode: " + resultCode);
        setActivityForResult(false);
        setKeepScreenOn(false);
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
                case 1002:
                    ContactObserverManager.getInstance(this).setAction(-1);
                    break;
                case 1003: // edited in the system contact editor
                    // pendingNumber comes from editContact; if it is unset, there is nothing to
                    // merge.
                    if (pendingNumber == null) {
                        break;
                    }
                    // Merges the returned data into the stored contact, rebuilds the phone list
                    // and refreshes threads, then clears the observer action.
                    PhoneContact contact = contactManager.findContactById(pendingNumber);
                    contactManager.mergeContactFromIntent(intent, contact);
                    contactManager.initPhoneNumberList();
                    application.getMessageBusiness().refreshAllThreads();
                    ContactObserverManager.getInstance(this).setAction(-1);
                    break;
                case 24:
                    String phoneId = intent.getStringExtra("phone_id");
                    Contact mPhoneContact = contactManager.getContactByJid(phoneId);
                    contactManager.setStarred(mPhoneContact.getContactId(), true);
                    Logger.logDebug(tag, "requestCode: " + requestCode + " phoneId: " + phoneId);
                    break;
            }
        } else {
            Logger.logDebug(tag, "DATA null: ");
            if (requestCode == 1002 || requestCode == 1003) {
                ContactObserverManager.getInstance(this).setAction(-1);
            }
        }
    }

    /**
     * ContactListFragment gets the first chance to handle back; the default back runs only when it
     * returns false. Any other fragment, or an empty container, always gets the default.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        boolean CloseSearch = false;
        if (fragment != null) {
            if (fragment instanceof ContactListFragment)
                CloseSearch = ((ContactListFragment) fragment).handleBackPress();
        }
        Logger.logDebug(tag, "CloseSearch" + CloseSearch);
        if (!CloseSearch) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logVerbose(tag, " onCreate ... ");
        super.onCreate(savedInstanceState);
        application = (ApplicationController) getApplicationContext();
        dataManager = application.getMessageBusiness();
        contactManager = application.getContactBusiness();

        setLightStatusBar();
        setContentView(R.layout.activity_detail);

        setupPlaceholder();
        setupToolbar();
        readIntentExtras();
        if (savedInstanceState == null) {
            showFragmentForType();
        }
        onLogEvent(tag);

        // While this flag stays false, the grant is picked up later in onRequestPermissionsResult
        // or onResume.
        contactsPermissionGranted = PermissionHelper.requestContactsPermissions(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(tag, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 104 counts, and the permission is checked again rather than read from
        // grantResults.
        if (requestCode == 104
                && PermissionHelper.hasContactsPermissions(getApplicationContext())) {
            contactsPermissionGranted = true;
            application.startReloadContactThread();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a grant seen only on resume rather than through the 104 result; setting the flag
        // stops a second reload on later resumes.
        if (!contactsPermissionGranted
                && PermissionHelper.hasContactsPermissions(getApplicationContext())) {
            contactsPermissionGranted = true;
            application.startReloadContactThread();
        }
    }

    @Override
    protected void onStop() {
        Logger.logDebug(tag, "onDestroy: ");
        super.onStop();
    }

    /** A thread picked in the contact search (an official account): it opens. */
    @Override
    public void onContactSelected(ChatThread thread) {
        AppNavigator.openThread(this, thread);
    }
}
