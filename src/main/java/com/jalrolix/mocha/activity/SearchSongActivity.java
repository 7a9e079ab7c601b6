/*
 * Hosts a song or user picker and acts on the song the user picks. Intent extras on first
 * creation, or saved state after recreation, set the action code, the friend's details and two
 * flags. The flags choose one fragment: user search, the upload song list, or the listen-together
 * invite. onSaveInstanceState writes the same keys back. When a fragment reports a song,
 * onMediaSelected branches on actionCode. It may send share or play music messages into an
 * existing thread, or into a stranger thread it gets or creates. Otherwise it returns the song to
 * the caller as "song_object".
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.fragment.musickeeng.CreateInviteListenTogetherFragment;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.util.Logger;

import app.nearby.SearchSongFragment;
import app.nearby.SearchUserFragment;
import app.nearby.UploadSongFragment;

public class SearchSongActivity extends BaseSlidingFragmentActivity implements
        SearchSongFragment.OnSongSelectedListener, UploadSongFragment.MediaSelectListener,
        TextWatcher {
    private static final String TAG = "SearchSongActivity";
    private ApplicationController mApplication;
    private ThreadBusiness mThreadMessageBusiness;
    private String myNumber;
    private ChatThread mThread;
    private ContactBusiness contactBusiness;
    private int actionCode;
    /**
     * -1 is the default thread id whenever no "threadId" value is supplied.
     */
    private int threadId = -1;
    private String friendNumber;
    private String friendName;
    private String friendAvatar;
    private SearchUserFragment songSearchFragment;
    /**
     * These flags pick the fragment shown in onCreate. They are restored from saved state but are
     * not changed by onNewIntent.
     */
    private boolean searchUser = false;
    private boolean uploadSong = false;

    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Logger.logDebug(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the action code, thread id and friend details used by the next
        // song selection. It leaves the flags and the shown fragment unchanged.
        if(intent != null){
            actionCode = intent.getIntExtra("actionCode", -1);
            threadId = intent.getIntExtra("threadId", -1);
            friendNumber = intent.getStringExtra("friendNumber");
            friendName = intent.getStringExtra("friendName");
            friendAvatar = intent.getStringExtra("friendAvatar");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        mApplication = (ApplicationController) getApplicationContext();
        mThreadMessageBusiness = mApplication.getMessageBusiness();
        myNumber = mApplication.getAccountBusiness().getJidNumber();
        contactBusiness = mApplication.getContactBusiness();
        setContentView(R.layout.activity_search_song_v5);
        // get data
        Bundle whatIWantToBundle = getIntent().getExtras();
        // Extras are used only on a fresh start; after recreation the saved state wins. With
        // neither, the fields keep their defaults: action code 0, thread id -1 and both flags
        // false.
        if (whatIWantToBundle != null && savedInstanceState == null) {
            actionCode = whatIWantToBundle.getInt("actionCode");
            threadId = whatIWantToBundle.getInt("threadId", -1);
            friendNumber = whatIWantToBundle.getString("friendNumber");
            friendName = whatIWantToBundle.getString("friendName");
            friendAvatar = whatIWantToBundle.getString("friendAvatar");
            searchUser = whatIWantToBundle.getBoolean("search_user");
            uploadSong = whatIWantToBundle.getBoolean("uploadSong");
        } else if (savedInstanceState != null) {
            actionCode = savedInstanceState.getInt("actionCode");
            threadId = savedInstanceState.getInt("threadId", -1);
            friendNumber = savedInstanceState.getString("friendNumber");
            friendName = savedInstanceState.getString("friendName");
            friendAvatar = savedInstanceState.getString("friendAvatar");
            searchUser = savedInstanceState.getBoolean("search_user");
            uploadSong = savedInstanceState.getBoolean("uploadSong");
        }
        setupViews();
        loadData();
        // searchUser is checked first, so if both flags are set the user search is shown. With
        // neither set, the invite fragment is the default.
        if (searchUser) {
            showSearchUserFragment();
        } else if (uploadSong) {
            showSongList(false);
        } else {
            showInviteListenTogetherFragment();
        }
        onLogEvent(TAG);
    }

    private void showSearchUserFragment() {
        songSearchFragment = SearchUserFragment.newInstance();
        replaceFragment(songSearchFragment, R.id.fragment_container, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("actionCode", actionCode);
        outState.putInt("threadId", threadId);
        outState.putString("friendNumber", friendNumber);
        outState.putString("friendName", friendName);
        outState.putString("friendAvatar", friendAvatar);
        outState.putBoolean("search_user", searchUser);
        outState.putBoolean("uploadSong", uploadSong);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupViews() {
    }

    private void loadData() {
    }

    public void showInviteListenTogetherFragment() {
        CreateInviteListenTogetherFragment createInviteListenTogetherFragment = CreateInviteListenTogetherFragment.newInstance();
        replaceFragment(createInviteListenTogetherFragment, R.id.fragment_container, false, false);
    }

    /**
     * Opens the given thread when there is one; in every case this screen then finishes.
     */
    public void finishWithThread(ChatThread threadMessage) {
        if (threadMessage != null) {
            AppNavigator.openThread(this, threadMessage);
        }
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The user's own number opens the profile. A number with no stored contact, or with a contact
     * that has an empty contact id, opens as a stranger with the given contact's name, avatar
     * time, status and gender. Otherwise the stored contact is opened.
     */
    public void openContact(Contact contact) {
        Logger.logVerbose(TAG, "phoneNumber: " + contact.toString());
        if (contact.getJidNumber().equals(myNumber)) {
            AppNavigator.openProfile(SearchSongActivity.this);
        } else {
            Contact contactExits = contactBusiness.getContactByNumber(contact.getJidNumber());
            if (contactExits == null || TextUtils.isEmpty(contactExits.getContactId())) {
                openStrangerContact(contact.getJidNumber(), contact.getName(), contact.getLastChangeAvatar(), contact.getStatus(), contact.getGender());
            } else {
                openContactDetailWithNumber(contactExits);
            }
        }
    }

    public void showSongList(boolean animate) {
        replaceFragment(UploadSongFragment.newInstance(), R.id.fragment_container, animate, false);
    }

    /**
     * Passes the chosen song back under "song_object" with RESULT_OK and closes the screen. This
     * is the fallback for several action codes.
     */
    public void returnSongResult(MediaModel mediaModel) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("song_object", mediaModel);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public void onMediaSelected(MediaModel mediaModel) {
        // A null selection only shows an error toast; the screen stays open.
        if (mediaModel == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        Logger.logVerbose(TAG, " processResultSong : " + mediaModel.getName());
        boolean isAdmin = false;
        switch (actionCode) {
            // Shares the song into the thread with the given id and closes. If no such thread
            // exists, the song is returned to the caller instead.
            case 1033:
                mThread = mThreadMessageBusiness
                        .getThreadById2(threadId);
                if (mThread != null) {
                    mApplication.getMessageBusiness().sendShareMusicMessage(
                            mThread, mediaModel, this);
                    finish();
                } else {
                    returnSongResult(mediaModel);
                }
                break;
            case 1034:
                mThread = mThreadMessageBusiness
                        .getThreadById2(threadId);
                if (mThread != null) {
                    // The play message is sent with the inverse of the thread's isAdmin value, for
                    // example false for a thread whose isAdmin is true.
                    isAdmin = !mThread.isAdmin();
                    mApplication.getMessageBusiness().sendPlayMusicMessage(
                            mThread, mediaModel, this, isAdmin);
                    finish();
                } else {
                    returnSongResult(mediaModel);
                }
                break;
            // This code never sends anything; it always hands the song back.
            case 1035:
                returnSongResult(mediaModel);
                break;
            case 1036:
                // Without a friend number no stranger thread can be made, so the screen closes
                // without a result.
                if (TextUtils.isEmpty(friendNumber)) {
                    finish();
                    return;
                }
                mApplication.logSelectContentByIds(R.string.ga_category_stranger_music,
                        R.string.ga_action_interaction, R.string.ga_label_around_invite);
                String userNumber = mApplication.getAccountBusiness().getPhoneNumber();
                // Gets or creates a "music_stranger" thread between the user's phone number and
                // the friend, sends the share message there, and then opens that thread.
                mThread = mApplication.getDbBusiness().getOrCreateThreadForStranger(userNumber,
                        friendNumber, friendName, friendAvatar, "music_stranger");
                mApplication.getMessageBusiness().sendShareMusicMessage(
                        mThread, mediaModel, this);
                finishWithThread(mThread);
                break;
            case 1037:
                if (TextUtils.isEmpty(friendNumber)) {
                    finish();
                    return;
                }
                // Same stranger thread as 1036 but without the analytics event. Here a play
                // message with false follows the share message.
                userNumber = mApplication.getAccountBusiness().getPhoneNumber();
                mThread = mApplication.getDbBusiness().getOrCreateThreadForStranger(userNumber,
                        friendNumber, friendName, friendAvatar, "music_stranger");
                mApplication.getMessageBusiness().sendShareMusicMessage(
                        mThread, mediaModel, this);
                mApplication.getMessageBusiness().sendPlayMusicMessage(
                        mThread, mediaModel, this, false);
                finishWithThread(mThread);
                break;
            // Any other code, including the default 0 when no extras were given, just returns the
            // song.
            default:
                returnSongResult(mediaModel);
                break;
        }

    }
}
