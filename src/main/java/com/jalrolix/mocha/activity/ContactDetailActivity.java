/*
 * Shows the profile of one contact or stranger in a single fragment container, and routes that
 * fragment's callbacks to chats, feeds, albums, movies and the system contact editor. onCreate
 * reads the target from intent extras, or from saved state when there are none, into fields that
 * decide which profile fragment is shown. If the application data is not ready yet, a progress
 * view stays up and any existing fragment is removed. onTransferReady arrives through the load
 * listener registered between onResume and onPause, then hides the progress view and shows the
 * fragment on the main thread. Results of launched screens come back through onActivityResult by
 * request code.
 */
package com.jalrolix.mocha.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.PhoneContact;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.ListImageProfileActivity;

import java.util.ArrayList;

import app.callback2.ConnectionFeedListener;
import app.callback2.TransferReadyListener;

import app.choosenumber.ContactProfileFragment;
import app.choosenumber.StrangerProfileFragment;

public class ContactDetailActivity extends BaseSlidingFragmentActivity
        implements ContactProfileFragment.ProfileListener, StrangerProfileFragment.ProfileListener,
        ConnectionFeedListener, TransferReadyListener {
    private final String tag = ContactDetailActivity.class.getSimpleName();
    private ApplicationController application;
    private ThreadBusiness dataManager;
    private ContactBusiness contactManager;
    private AccountBusiness userSettings;
    private OnMediaFeedManager feedManager;
    private Resources resources;
    /**
     * thread holds the saved-contact match and contact the non-contact record; showContactFragment
     * prefers thread when both exist.
     */
    private ContactModel contact;
    private Contact thread;
    /**
     * number is the non-contact key passed to getNonContact, numberId the jid used for type 1, and
     * notificationNumber the number used for types 2 and 5.
     */
    private String number;
    private String notificationNumber;
    private String numberId;
    private String name, strangerPhoneNumber, avatar, status, birthday;
    private int gender;
    /**
     * Type 1 looks up by numberId, types 3 and 4 show a stranger profile, and type 5 is refused;
     * every other value, including 2, uses the notificationNumber lookup.
     */
    private int detailType;
    private FacebookHelper facebookHelper;
    private int officialUserType;
    // contact id waiting for the result of the system contact editor
    private String pendingNumber;
    /**
     * Non-null only from onResume until onPause; onTransferReady treats null as the sign that the
     * activity is paused and drops the event.
     */
    private Handler handler5;
    private ProgressLoading progressLoading;

    /**
     * Looks up the saved contact and the non-contact record separately. ContactProfileFragment
     * then opens by the saved contact's id when there is one, otherwise by the non-contact's
     * server id; with neither found the activity closes.
     */
    private void showContactFragment() {
        if (detailType == 1) {
            thread = contactManager.getContactByJid(numberId);
        } else {
            thread = contactManager.getContactByNumber(notificationNumber);
        }
        contact = contactManager.getNonContact(number);
        if (thread == null && contact == null) {
            finish();
        } else {
            if (thread != null) {
                // name is kept so that onSaveInstanceState stores the saved contact's name.
                name = thread.getName();
                replaceFragment(ContactProfileFragment.newInstanceById(thread.getId()), R.id.fragment_container, false, false);
            } else {
                replaceFragment(ContactProfileFragment.newInstance(contact.getServerId()), R.id.fragment_container, false, false);
            }
        }
    }

    /**
     * Types 3 and 4 show a stranger profile; type 5 gets a generic error toast and the activity
     * closes; all other types go to the contact lookup.
     */
    private void showFragmentByType() {
        if (detailType == 4 ||
                detailType == 3) {
            showStrangerFragment();
        } else if (detailType == 5) {
            showToastResAsync(R.string.e601_error_but_undefined);
            finish();
        } else {
            showContactFragment();
        }
    }

    /**
     * finish() does not return, so with an empty stranger number the method returns right after
     * it and no fragment is replaced.
     */
    private void showStrangerFragment() {
        // A null or empty stranger number closes the activity.
        if (TextUtils.isEmpty(strangerPhoneNumber)) {
            finish();
            return;
        }
        // Type 4 passes the full profile read from extras (gender defaults to -1 when absent);
        // type 3 passes only number and name.
        if (detailType == 4) {
            replaceFragment(StrangerProfileFragment.newInstanceFull(strangerPhoneNumber, name, avatar,
                    status, birthday, gender), R.id.fragment_container, false, false);
        } else {
            replaceFragment(StrangerProfileFragment.newInstance(strangerPhoneNumber, name),
                    R.id.fragment_container, false, false);
        }
    }

    /**
     * Fetches the shared business objects from the application once; the callbacks below all use
     * these fields.
     */
    private void initViews() {
        progressLoading = findViewById(R.id.progress_loading);

        application = (ApplicationController) getApplicationContext();
        contactManager = application.getContactBusiness();
        dataManager = application.getMessageBusiness();
        userSettings = application.getAccountBusiness();
        feedManager = application.getStickerBusiness();
        resources = getResources();
    }

    /**
     * Intent extras win: saved state is read only when the intent has no extras. From extras, each
     * type reads only the keys it uses; from saved state, every key written by onSaveInstanceState
     * is read back.
     */
    private void readIntentExtras(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            numberId = extras.getString("number_id");
            strangerPhoneNumber = extras.getString("STRANGER_PHONE_NUMBER");
            detailType = extras.getInt("CONTACT_DETAIL_TYPE");
            if (detailType == 3 || detailType == 4) {
                name = extras.getString("name");
                avatar = extras.getString("lc_avatar");
                status = extras.getString("status");
                birthday = extras.getString("birthday_string");
                gender = extras.getInt("gender", -1);
            } else if (detailType == 2) {
                notificationNumber = extras.getString("contact_notification_number");
            } else if (detailType == 5) {
                name = extras.getString("official_name");
                notificationNumber = extras.getString("official_id");
                avatar = extras.getString("official_avatar");
                officialUserType = extras.getInt("official_user_type");
            } else {
                number = extras.getString("number");
            }
        } else if (savedInstanceState != null) {
            numberId = savedInstanceState.getString("number_id");
            strangerPhoneNumber = savedInstanceState.getString("STRANGER_PHONE_NUMBER");
            detailType = savedInstanceState.getInt("CONTACT_DETAIL_TYPE");
            name = savedInstanceState.getString("name");
            avatar = savedInstanceState.getString("lc_avatar");
            status = savedInstanceState.getString("status");
            birthday = savedInstanceState.getString("birthday_string");
            gender = savedInstanceState.getInt("gender", -1);
            number = savedInstanceState.getString("number");
            notificationNumber = savedInstanceState.getString("contact_notification_number");
        }

        // No profile can be resolved until the data is ready, so the spinner stays visible and any
        // fragment restored into the container is removed; onResume or onTransferReady shows the
        // right fragment later.
        if (!application.isDataReady()) {
            progressLoading.setVisibility(View.VISIBLE);
            progressLoading.setEnabled(true);

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
            removeFragment(currentFragment);
        } else {
            progressLoading.setVisibility(View.GONE);
            progressLoading.setEnabled(false);

            showFragmentByType();
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added first because setStatusBarColor only takes effect
     * while the window draws its own system bar backgrounds. The bar is then made transparent, and
     * the window background gets the main color drawable.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        Drawable colorDrawable = activity.getResources().getDrawable(R.color.v5_main_color);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(colorDrawable);
    }

    @Override
    public void onTransferReady() {
        // A null handler means the activity is paused; the event is dropped, and onResume checks
        // readiness again instead.
        if (handler5 == null) return;

        // Posting moves the view changes and the fragment replacement onto the looper the handler
        // was created on in onResume.
        handler5.post(new Runnable() {
            @Override
            public void run() {
                progressLoading.setVisibility(View.GONE);
                progressLoading.setEnabled(false);

                showFragmentByType();
            }
        });
    }

    @Override
    public void navigateToWebView(FeedModelOnMedia feed) {
        ListUtils.openLink(application, ContactDetailActivity.this, feed.getFeedContent().getLink());
    }

    /**
     * Stores the entry as the next feed in feedManager before sharing its link.
     */
    public void openMediaFeed(FeedModelOnMedia entry) {
        feedManager.setNextFeed(entry);
        AppNavigator.shareFeedLink(ContactDetailActivity.this, entry, false);
    }

    @Override
    public void openLink(FeedModelOnMedia entry) {
        ListUtils.openLink(application, ContactDetailActivity.this, entry.getFeedContent().getLink());
    }

    @Override
    public void onContactSaved(ChatThread chatThread) {
        AppNavigator.openThread(ContactDetailActivity.this, chatThread);
    }

    /**
     * A null entry or null content is ignored. Content that converts to a Movie plays; otherwise
     * its link opens like any other feed.
     */
    @Override
    public void navigateToMovieView(FeedModelOnMedia entry) {
        if (entry == null || entry.getFeedContent() == null) {
            return;
        }
        Movie movie = FeedContent.convert2Movie(entry.getFeedContent());
        if (movie != null) {
            playMovie(movie);
        } else {
            ListUtils.openLink(application, ContactDetailActivity.this, entry.getFeedContent().getLink());
        }
    }

    @Override
    public void openChatByNumber(String number) {
        AppNavigator.openOnMediaListLikeShare(ContactDetailActivity.this, number, false);
    }

    @Override
    public void onOpenUrl(String url) {
        // The url string is passed as the number for the thread lookup, and that thread opens.
        AppNavigator.openThread(this, dataManager.getThreadByNumber(url));
    }

    /**
     * Both flags are cleared first, whatever the outcome. A cancelled or empty result still resets
     * the contact observer action for codes 1002 and 1003, so it does not keep the value set
     * before the editor launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setActivityForResult(false);
        setKeepScreenOn(false);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            Logger.logDebug(tag, "DATA null: ");
            if (requestCode == 1002 || requestCode == 1003) {
                ContactObserverManager.getInstance(this).setAction(-1);
            }
            return;
        }
        switch (requestCode) {
            // Requests 21, 31 and 39 return a thread id. The chat detail opens with it (-1 when
            // the extra is missing), and this profile closes.
            case 21:
            case 31:
            case 39:
                AppNavigator.openChatDetail(this, data.getIntExtra("thread_id", -1), 1);
                finish();
                break;
            // The picked phone id is looked up, and that contact is starred.
            case 24:
                String phoneId = data.getStringExtra("phone_id");
                Contact phoneContact = contactManager.getContactByJid(phoneId);
                contactManager.setStarred(phoneContact.getContactId(), true);
                Logger.logDebug(tag, "requestCode: " + requestCode + " phoneId: " + phoneId);
                break;
            case 1002:
                ContactObserverManager.getInstance(this).setAction(-1);
                break;
            case 1003: // edited in the system contact editor
                // pendingNumber is set in onEditContact; without it there is no stored contact to
                // merge into.
                if (pendingNumber == null) {
                    break;
                }
                // The editor's returned data is merged into the stored contact. The phone number
                // list is then rebuilt and all threads are refreshed before the observer action is
                // cleared.
                PhoneContact contact = contactManager.findContactById(pendingNumber);
                contactManager.mergeContactFromIntent(data, contact);
                contactManager.initPhoneNumberList();
                application.getMessageBusiness().refreshAllThreads();
                ContactObserverManager.getInstance(this).setAction(-1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(tag, " onCreate ... ");

        setTransparentStatusBar(this);

        setContentView(R.layout.activity_my_profile);
        // initViews must run before readIntentExtras, which uses progressLoading and application.
        initViews();
        readIntentExtras(savedInstanceState);
        onLogEvent(tag);
        facebookHelper = new FacebookHelper(this);
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(tag, "ondestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppEventDispatcher.getInstance().removeLoadListener(this);

        // Clearing the handler makes onTransferReady ignore events until onResume creates a new
        // one.
        handler5 = null;
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The handler is created before the listener is added, so any onTransferReady that arrives
        // after registration finds it.
        handler5 = new Handler();
        AppEventDispatcher.getInstance().addLoadListener(this);
        // Catches data that became ready while the activity was paused, when its event was
        // dropped; calling onTransferReady directly shows the fragment.
        if (progressLoading.getVisibility() == View.VISIBLE && application.isDataReady()) {
            onTransferReady();
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones readIntentExtras reads back from saved state.
        outState.putString("number_id", numberId);
        outState.putString("name", name);
        outState.putString("lc_avatar", avatar);
        outState.putString("number", number);
        outState.putString("status", status);
        outState.putString("birthday_string", birthday);
        outState.putInt("gender", gender);
        outState.putInt("CONTACT_DETAIL_TYPE", detailType);
        outState.putString("STRANGER_PHONE_NUMBER", strangerPhoneNumber);
        outState.putString("contact_notification_number", notificationNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onOpenChat(String number, String name) {
        // Does the same as onAddContact: adds the number and name to the device contacts.
        application.getContactBusiness().addContactToDevice(ContactDetailActivity.this, number, name);
    }

    @Override
    public void onOpenAlbum(ArrayList listAlbum, String id, String name) {
        ListImageProfileActivity.launchWithImages(ContactDetailActivity.this, listAlbum, id, name);
    }

    /** The contact's conversation (ContactProfileFragment). */
    @Override
    public void openChat(String phone) {
        AppNavigator.openThread(this, dataManager.findExistingOrCreateNewThread(phone));
    }

    /** Saves the number to the device's contacts. */
    @Override
    public void onAddContact(String number, String name) {
        application.getContactBusiness().addContactToDevice(ContactDetailActivity.this, number, name);
    }

    @Override
    public void openAlbum(ArrayList imageList, String name, String phone) {
        onOpenAlbum(imageList, name, phone);
    }

    @Override
    public void openMediaActivity(FeedModelOnMedia feed) {
        // Marks the feed as next in feedManager, then opens OnMediaActivityNew with the feed url
        // and fixed type values. show_menu_copy depends on whether feedManager supports the feed's
        // content.
        feedManager.setNextFeed(feed);
        Intent mediaIntent = new Intent(application, OnMediaActivityNew.class);
        mediaIntent.putExtra("type_fragment", 9);
        mediaIntent.putExtra("feed_type", 2);
        mediaIntent.putExtra("data", feed.getFeedContent().getUrl());
        mediaIntent.putExtra("feed_from", 2);
        mediaIntent.putExtra("show_menu_copy", feedManager.isSupportedContent(feed));
        startActivityWithIntent(mediaIntent, true);
    }

    @Override
    public void onEditContact(String number) {
        // Without WRITE_CONTACTS, the permission is requested with code 6 and the edit is not
        // started.
        if (PermissionHelper.isPermissionDenied(this, android.Manifest.permission.WRITE_CONTACTS)) {
            PermissionHelper.requestPermissionWithRationale(this,
                    android.Manifest.permission.WRITE_CONTACTS, 6);
            return;
        }
        // The id is remembered and the observer action set to 1003 before launch, so the 1003
        // result can merge into this contact and reset the action.
        pendingNumber = number;
        ContactObserverManager.getInstance(this).setAction(1003);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // The edit uri is the contacts content uri with the id appended as its last segment.
        // finishActivityOnSaveCompleted asks the contacts editor to return here after saving.
        intent.setData(Uri.parse(ContactsContract.Contacts.CONTENT_URI + "/" + number));
        intent.putExtra("finishActivityOnSaveCompleted", true);
        setActivityForResult(true);
        startActivityForResultWith(intent, 1003, true);
    }
}
