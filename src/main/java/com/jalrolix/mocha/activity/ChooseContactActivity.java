/*
 * Hosts one of several chooser fragments for picking contacts, numbers or chat threads, and hands
 * the choice back either as an activity result or by opening a conversation. If application data
 * is not loaded yet, onCreate waits for it through the load listener and onTransferReady.
 * readArguments then reads the launch extras, and the integer action type decides which fragment
 * goes into R.id.fragment_container. The fragments report back through the listener methods
 * implemented here. Most of these set RESULT_OK with extras and then finish or go back, while
 * onNumbersSelected and onThreadCreated may first send messages queued in the launching intent.
 * The fields hold the launch arguments and are written to the saved state so a recreated activity
 * can read them back.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.invite2.ThreadListFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.fragment.home.tabmobile.AddFriendFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

import app.choosenumber.ChooseNumberFragment;
import app.choosenumber.ChooseNumberFragment2;
import app.choosenumber.CreateChatFragment;
import app.choosenumber.ThreadAllMessageFragment;
import app.callback2.TransferReadyListener;

public class ChooseContactActivity extends BaseSlidingFragmentActivity implements
        ChooseNumberFragment2.ChooseNumberListener,
        ChooseNumberFragment.ChooseNumberListener,
        ThreadAllMessageFragment.ForwardListener,
        CreateChatFragment.CreateChatListener,
        TransferReadyListener{

    private final String tag = ChooseContactActivity.class.getSimpleName();
    /**
     * Set only when onCreate finds data not ready, to the savedInstanceState of that call, so
     * onTransferReady can read the arguments later; on the other start paths it stays null.
     */
    private Bundle savedBundle;
    private ApplicationController appController;
    /**
     * Chooses the fragment in readArguments; onCancel overwrites it with 25, so a later save
     * records the switch.
     */
    private int actionType;
    private int threadId;
    private String guestBookId;
    private int guestBookPageId;
    /**
     * Starts at -1, but readArguments replaces it with getInt's default of 0 whenever a bundle or
     * extras exist without the thread_type key.
     */
    private int threadType = -1;
    /**
     * Raw list filled through getStringArrayList; it is null when the key is absent and is handed
     * to the fragments as it is.
     */
    private ArrayList listMember;
    private ChatMessage reengMessage;
    private MediaModel dataTogetherMusic;
    private String deeplinkCampaign;
    private MessageList arrayMessage;
    private boolean contactsGranted;
    private String packageId;
    private String roomId;
    private String message;
    /**
     * Package-private flag; when true, onNumbersSelected and onThreadCreated send the messages in
     * the intent's list_reeng_message extra into the chosen thread.
     */
    boolean autoForward;

    private void clearState() {
    }

    /**
     * Each show helper below replaces whatever fragment is in R.id.fragment_container with one new
     * instance, passing its two booleans straight to replaceFragment.
     */
    private void showMessageFragment(int actionType, int threadType, ChatMessage chatMessage) {
        ThreadAllMessageFragment fragment = ThreadAllMessageFragment.newInstanceWithMessage(actionType, threadType, chatMessage);
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    private void showArrayMessageFragment(int actionType, int threadType, MessageList messageList, boolean isForwardingOnmedia) {
        ThreadAllMessageFragment fragment = ThreadAllMessageFragment.newInstanceWithMessages(actionType, threadType, messageList, isForwardingOnmedia);
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    private void showMusicFragment(int actionType, MediaModel data) {
        ThreadAllMessageFragment fragment = ThreadAllMessageFragment.newInstanceWithMusic(actionType, data);
        replaceFragment(fragment, R.id.fragment_container, false, false);
    }

    private void showContactFragment(int actionType, ArrayList mListMember, int threadId, boolean isInvite) {
        replaceFragment(ChooseNumberFragment2.newInstance2(mListMember, actionType, threadId), R.id.fragment_container, false, isInvite);
    }
    /**
     * Same as showContactFragment, but the fragment also receives a message through newInstance3.
     */
    private void showContactFragmentWithMessage(int actionType, ArrayList mListMember, int threadId, boolean isInvite, ChatMessage msg) {
        replaceFragment(ChooseNumberFragment2.newInstance3(mListMember, actionType, threadId, msg), R.id.fragment_container, false, isInvite);
    }
    private void showThreadFragment(int actionType, int threadType) {
        replaceFragment(ChooseNumberFragment.newInstanceWithThread(actionType, threadType), R.id.fragment_container, false, false);
    }
    private void showFragmentByAction(int actionType) {
        replaceFragment(ChooseNumberFragment.newInstance(actionType), R.id.fragment_container, false, false);
    }

    private void showFragmentByType(int threadType) {
        replaceFragment(ChooseNumberFragment.newInstance(threadType), R.id.fragment_container, false, false);
    }

    private void showThreadFragmentWithIds(int action, int type, int threadId) {
        replaceFragment(ChooseNumberFragment.newInstanceWithThreadId(action, type, threadId), R.id.fragment_container, false, false);
    }

    private void showStringFragment(int actionType, String message, boolean isInvite) {
        replaceFragment(ChooseNumberFragment2.newInstance(actionType, message), R.id.fragment_container, false, isInvite);
    }

    /**
     * Hands the fragment the roomId field rather than a parameter, so readArguments must have set
     * roomId first; showListFragment does the same.
     */
    private void showRoomFragment(int actionType, ArrayList mListMember, int threadId, boolean isInvite) {
        replaceFragment(ChooseNumberFragment2.newInstance4(mListMember, actionType, threadId, roomId), R.id.fragment_container, false, isInvite);
    }

    private void showListFragment(int actionType, ArrayList mListMember, int threadId, boolean isInvite) {
        replaceFragment(ThreadListFragment.newInstance(mListMember, actionType, threadId, roomId), R.id.fragment_container, false, isInvite);
    }

    private void showAddFriendFragment() {
        replaceFragment(AddFriendFragment.newInstance(), R.id.fragment_container, false, false);
    }

    private void showGroupFragment() {
        replaceFragment(CreateChatFragment.newInstance(), R.id.fragment_container, false, false);
    }

    private void showGuestBookFragment(int actionType, String id, int pageId) {
        replaceFragment(ChooseNumberFragment.newGuestBookInstance(actionType, id, pageId), R.id.fragment_container, false, false);
    }

    private void showPackageFragment(int actionType, String id, String msg) {
        replaceFragment(ChooseNumberFragment.newPackageInstance(actionType, id, msg), R.id.fragment_container, false, false);
    }

    /**
     * With a non-null saved bundle it only restores fields and places no fragment; a fragment is
     * picked only on a fresh start, from the intent extras. For example, extras with action_type
     * 29 show ThreadAllMessageFragment with arrayMessage and the data_show_share_onmedia flag,
     * while an action type with no case, such as 42, leaves the container empty.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            actionType = bundle.getInt("action_type");
            threadId = bundle.getInt("thread_id");
            threadType = bundle.getInt("thread_type");
            guestBookId = bundle.getString("guest_book_id");
            guestBookPageId = bundle.getInt("guest_book_page_id");
            // Only the fields written in onSaveInstanceState survive a restore. reengMessage,
            // arrayMessage, roomId, deeplinkCampaign, packageId, message and autoForward are among
            // them.
            listMember = bundle.getStringArrayList("list_member");
            // getSerializable gives null for a missing key, and casting null is allowed, so absent
            // objects simply stay null.
            reengMessage = (ChatMessage) bundle.getSerializable("reeng_message");
            arrayMessage = (MessageList) bundle.getSerializable("array_message");
            dataTogetherMusic = (MediaModel) bundle.getSerializable("data_together_music");
            roomId = bundle.getString("data_room_id");
            deeplinkCampaign = bundle.getString("deeplink_campaign");
            packageId = bundle.getString("package_id");
            message = bundle.getString("msg");
            autoForward = bundle.getBoolean("auto_forward", false);
        } else {
            // get from intent extras
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                actionType = extras.getInt("action_type");
                threadId = extras.getInt("thread_id");
                threadType = extras.getInt("thread_type");
                guestBookId = extras.getString("guest_book_id");
                guestBookPageId = extras.getInt("guest_book_page_id");
                listMember = extras.getStringArrayList("list_member");
                reengMessage = (ChatMessage) extras.getSerializable("reeng_message");
                arrayMessage = (MessageList) extras.getSerializable("array_message");
                dataTogetherMusic = (MediaModel) extras.getSerializable("data_together_music");
                roomId = extras.getString("data_room_id");
                deeplinkCampaign = extras.getString("deeplink_campaign");
                packageId = extras.getString("package_id");
                message = extras.getString("msg");
                autoForward = extras.getBoolean("auto_forward", false);
                // Read only here and not saved in onSaveInstanceState, so it affects only the
                // fragment chosen at a fresh start.
                boolean isForwardingOnmedia = extras.getBoolean("data_show_share_onmedia");
                // Several action types share a helper: 21, 30, 31 and 40 all open the contact
                // chooser with threadId -1, while 22 and 32 pass the real threadId.
                switch (actionType) {
                    case 20:
                        Logger.logDebug(tag, actionType + "," + threadType);
                        showThreadFragment(actionType, threadType);
                        break;

                    case 21:
                        showContactFragment(actionType, listMember, -1, false);
                        break;

                    case 22:
                        showContactFragment(actionType, listMember, threadId, false);
                        break;

                    case 23:
                        showThreadFragmentWithIds(actionType, threadType, threadId);
                        break;

                    case 24:
                        showThreadFragment(actionType, -1);
                        break;

                    case 25:
                    case 34:
                    case 35:
                        showListFragment(actionType, listMember, -1, false);
                        // The banner request follows placing the fragment; its callback checks
                        // isFinishing and isDestroyed, so the dialog is not shown on an activity
                        // that is closing or gone.
                        BannerPopupHelper.INSTANCE.showBanner(28, appResponse -> {
                            if (!isFinishing() && !isDestroyed())
                                BannerAppDialog.Companion.newInstance(appResponse).show(getSupportFragmentManager(), "dialogAppBannerV2");
                        });
                        break;

                    case 26:
                        showMessageFragment(actionType, threadType, reengMessage);
                        break;
                    case 27:
                        showContactFragmentWithMessage(actionType, listMember, -1, false, reengMessage);
                        break;

                    case 28:
                        showMusicFragment(actionType, dataTogetherMusic);
                        break;

                    case 29:
                        showArrayMessageFragment(actionType, threadType, arrayMessage, isForwardingOnmedia);
                        break;

                    case 30:
                        showContactFragment(actionType, listMember, -1, false);
                        break;

                    case 31:
                        showContactFragment(actionType, listMember, -1, false);
                        break;

                    case 32:
                        showContactFragment(actionType, listMember, threadId, false);
                        break;

                    case 33:
                        showRoomFragment(actionType, listMember, -1, false);
                        break;

                    case 36:
                        showStringFragment(actionType, deeplinkCampaign, false);
                        break;

                    case 37:
                        showGuestBookFragment(actionType, guestBookId, guestBookPageId);
                        break;

                    case 38:
                        showFragmentByAction(actionType);
                        break;

                    case 39:
                        showGroupFragment();
                        break;

                    case 40:
                        showContactFragment(actionType, listMember, -1, false);
                        break;

                    case 41:
                        showFragmentByAction(actionType);
                        break;

                    case 43:
                        showAddFriendFragment();
                        break;

                    case 45:
                        showPackageFragment(actionType, packageId, message);
                        break;

                    case 46:
                        showPackageFragment(actionType, packageId, message);
                        break;

                    case 47:
                        showFragmentByAction(actionType);
                        break;

                    case 49:
                        showFragmentByType(actionType);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onTransferReady() {
        Logger.logVerbose(tag, "onDataReady");
        dismissLoadingDialog();
        clearState();
        readArguments(savedBundle);
    }

    @Override
    public void returnResult() {
        // The result intent carries no extras; the caller learns only RESULT_OK.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNumbersSelected(ArrayList phoneNumbers) {
        // Only the first entry is used; the list needs at least one element, or get(0) throws.
        String number = (String) phoneNumbers.get(0);
        // The thread is looked up or created before the own-number check, so this step runs in
        // both outcomes below.
        ChatThread chatThread = appController.getMessageBusiness().findOrCreateThread(number);

        // Queued messages from the launching intent are sent into the thread before navigation.
        // This is skipped when the number is the user's own, in which case the screen stays open
        // with a toast.
        String mynumber = appController.getAccountBusiness().getPhoneNumber();
        if (autoForward && !(mynumber != null && mynumber.equals(number))) {
            Intent intentMain = this.getIntent();
            if (intentMain != null) {
                ArrayList<ChatMessage> list = null;
                // Any exception while reading or casting the extra leaves list null, and then
                // nothing is sent.
                try {
                    Serializable serializable =
                            intentMain.getSerializableExtra("list_reeng_message");
                    if (serializable != null) {
                        list = (ArrayList<ChatMessage>) serializable;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (ListUtils.isNotEmpty(list)) {
                    for (ChatMessage messageObj : list) {
                        if (messageObj != null) {
                            // The send call is chosen per message: forwarded messages and new ones
                            // go through different MessageBusiness methods.
                            if (messageObj.isForwardingMessage()) {
                                appController.getMessageBusiness()
                                        .sendForwardingMessage(this, chatThread, messageObj, null);
                                Logger.logInfo(tag, "returnCreatedThread sendForwardingMessage");
                            } else {
                                appController.getMessageBusiness()
                                        .sendNewMessage(this, chatThread, messageObj, null);
                                Logger.logInfo(tag, "returnCreatedThread sendNewMessage");
                            }
                        }
                    }
                }
            }
        }

        if(mynumber != null && mynumber.equals(number)){
            showToastResAsync(R.string.msg_not_send_me);
        }else {
            AppNavigator.openThread(this, chatThread);
            finish();
        }
    }

    @Override
    public void onThreadSelected(ChatThread thread) {
        // Opens ChatActivity with the thread id, the thread type under THREAD_IS_GROUP, the thread
        // itself and arrayMessage; this method leaves the activity open, and onMessageSent
        // finishes it.
        Intent i = new Intent(getApplicationContext(), ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", thread.getThreadId());
        bundle.putInt("THREAD_IS_GROUP", thread.getThreadType());
        bundle.putSerializable("thread_message", thread);
        bundle.putSerializable("array_message", arrayMessage);
        i.putExtras(bundle);
        startActivityWithIntent(i, true);
    }

    /** A music invite went to the thread: the conversation opens on it. */
    @Override
    public void onMessageSent(ChatThread thread) {
        onThreadSelected(thread);
        finish();
    }

    @Override
    public void onContactChosen(Contact contact) {
        // A null contact sets no result here, so the caller gets no contact extras, but the screen
        // still goes back.
        if (contact != null) {
            Intent intent = new Intent();
            intent.putExtra("contact_name", contact.getName());
            intent.putExtra("contact_number", contact.getNumber());
            this.setResult(RESULT_OK, intent);
        }
        onBackPressed();

    }

    @Override
    public void onNumberChosen(String phoneNumber) {
        Intent intent = new Intent();
        intent.putExtra("contact_number", phoneNumber);
        this.setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onNumberSelected(String phoneNumber) {
        // Unlike onNumberChosen, this also returns reengMessage and calls finish directly instead
        // of going back.
        Intent intent = new Intent();
        intent.putExtra("contact_number", phoneNumber);
        intent.putExtra("reeng_message", reengMessage);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onContactSelected(ChatThread thread) {
        // Opens the thread but, unlike onNumbersSelected, leaves this activity running.
        AppNavigator.openThread(this, thread);
    }

    @Override
    public void onActionRequested(int actionType){
        // Swaps in the contact chooser for the requested action, with no preselected members and
        // threadId -1.
        showContactFragment(actionType, new ArrayList<>(), -1, false);
    }

    /** The chooser's invite entry: the screen switches to the invite flow. */
    @Override
    public void onCancel(){
        KeyboardUtils2.hideKeyboard(this);
        // Stored in the field so onSaveInstanceState keeps the switched action.
        actionType = 25;
        showContactFragment(25, new ArrayList<>(), -1, true);
    }

    @Override
    public void onThreadReturned(ChatThread thread) {
        Intent intent = new Intent();
        intent.putExtra("thread_id", thread.getThreadId());
        intent.putExtra("thread_type", thread.getThreadType());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMessageChosen(ChatThread thread) {
        Intent intent = new Intent();
        // Returns the chosen thread together with the message that was passed in at launch.
        intent.putExtra("thread_message", thread);
        intent.putExtra("reeng_message", reengMessage);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_detail);
        setToolBar(findViewById(R.id.tool_bar));
        LayoutInflater inflater = getLayoutInflater();
        View customNav = inflater.inflate(R.layout.ab_search_box, null);
        setCustomViewToolBar(customNav);
        appController = (ApplicationController) getApplicationContext();
        // wait data
        Logger.logVerbose(tag, "intent: " + (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) +
                " data: " + appController.isDataReady());
        // When launched from recents, readArguments is not called and no fragment is placed here;
        // onInfoSaved takes over.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Logger.logVerbose(tag, "gotohome");
            onInfoSaved();
        } else if (!appController.isDataReady()) {
            Logger.logVerbose(tag, "data not ready");
            AppEventDispatcher.getInstance().addLoadListener(this);
            showLoadingAsync("", getResources().getString(R.string.loading), false);
            savedBundle = savedInstanceState;
        } else {
            // Data already loaded, so the arguments are read and the fragment placed at once.
            clearState();
            readArguments(savedInstanceState);
            onLogEvent(tag);
        }
        // Recorded on every start path, so onResume can notice a grant that happens later.
        contactsGranted = PermissionHelper.isContactGranted(this);
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(tag, "onDestroy: ");
        // Removed in every case, although only the data-not-ready branch of onCreate adds it.
        AppEventDispatcher.getInstance().removeLoadListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 104 is handled, and the live permission state is checked instead of
        // grantResults.
        if (requestCode == 104) {
            if (PermissionHelper.isContactPermissionGranted(getApplicationContext())) {
                contactsGranted = true;
                appController.startReloadContactThread();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a grant made while the activity was in the background; once contactsGranted is
        // true the check is skipped, so this path reloads contacts at most once.
        if (!contactsGranted) {
            if (PermissionHelper.isContactPermissionGranted(getApplicationContext())) {
                contactsGranted = true;
                appController.startReloadContactThread();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones readArguments reads; a missing or renamed key comes back as
        // null, 0 or false after recreation.
        outState.putInt("action_type", actionType);
        outState.putInt("thread_id", threadId);
        outState.putInt("thread_type", threadType);
        outState.putString("guest_book_id", guestBookId);
        outState.putInt("guest_book_page_id", guestBookPageId);
        outState.putStringArrayList("list_member", listMember);
        outState.putSerializable("data_together_music", dataTogetherMusic);
        outState.putSerializable("reeng_message", reengMessage);
        outState.putSerializable("array_message", arrayMessage);
        outState.putString("data_room_id", roomId);
        outState.putString("deeplink_campaign", deeplinkCampaign);
        outState.putString("package_id", packageId);
        outState.putString("msg", message);
        outState.putBoolean("auto_forward", autoForward);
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
    public void onContactAdded(Contact entry) {
        // As in onContactChosen, a null entry sets no result, but the screen still goes back.
        if(entry != null){
            Intent intent = new Intent();
            intent.putExtra("contact_name", entry.getName());
            intent.putExtra("contact_number", entry.getNumber());
            this.setResult(RESULT_OK, intent);
        }
        onBackPressed();
    }

    @Override
    public void onAssigned(Contact entry) {
        if(entry != null){
            Intent intent = new Intent();
            // Only the contact's phone id is returned, not its name or number.
            intent.putExtra("phone_id", entry.getPhoneId());
            this.setResult(RESULT_OK, intent);
        }
        onBackPressed();
    }

    @Override
    public void onThreadCreated(ChatThread chatThread) {
        // Same send loop as onNumbersSelected, but without the own-number check.
        if (autoForward) {
            Intent intentMain = this.getIntent();
            if (intentMain != null) {
                ArrayList<ChatMessage> list = null;
                try {
                    Serializable serializable =
                            intentMain.getSerializableExtra("list_reeng_message");
                    if (serializable != null) {
                        list = (ArrayList<ChatMessage>) serializable;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (ListUtils.isNotEmpty(list)) {
                    for (ChatMessage messageObj : list) {
                        if (messageObj != null) {
                            if (messageObj.isForwardingMessage()) {
                                appController.getMessageBusiness()
                                        .sendForwardingMessage(this, chatThread, messageObj, null);
                                Logger.logInfo(tag, "returnCreatedThread sendForwardingMessage");
                            } else {
                                appController.getMessageBusiness()
                                        .sendNewMessage(this, chatThread, messageObj, null);
                                Logger.logInfo(tag, "returnCreatedThread sendNewMessage");
                            }
                        }
                    }
                }

            }
        }

        // The caller receives the created thread's type and id, whether or not messages were sent.
        Intent intent = new Intent();
        intent.putExtra("thread_type", chatThread.getThreadType());
        intent.putExtra("thread_id", chatThread.getThreadId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
