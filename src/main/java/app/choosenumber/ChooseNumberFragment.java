/*
 * Shows a searchable, section-indexed contact list for the user to pick one entry from, then acts
 * on the pick according to the action type in the fragment arguments. Depending on the mode, the
 * pick opens a chat, shares a contact, assigns a guest book page, requests a call-out guide or a
 * package, starts a SIP or group call, or hands the contact back. Contacts load on a background
 * LoadContactsTask once app data is ready or the event dispatcher reports a change. Each change to
 * the toolbar search text starts a SearchContactTask over the loaded list, and results from both
 * tasks are rendered by showContacts. The host activity must implement ChooseNumberListener, and
 * choices confirmed in DialogManager dialogs come back through onItemClick2 by request code.
 * handler and dialogListener exist only from onResume until onPause and onStop, and both tasks are
 * cancelled on pause.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.CallHistoryManager;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.recyclerview.indexable.IndexableRecyclerView;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.GiftReceiverAdapter;
import headerfooter.HeaderFooterAdapter;
import app.backend.GuestBookManager;
import app.backend.InviteManager;
import app.callback2.ChatActionListener;
import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;
import app.search.model.SearchResult;
import app.ui.widget.ItemEventListener;

import search.SearchUtils;

import org.greenrobot.eventbus.EventBus;

import events.ContactEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChooseNumberFragment extends Fragment
        implements ClickItemListener, ChatActionListener, TransferReadyListener {

    /**
     * Request codes passed with DialogManager dialogs; onItemClick2 switches on them to tell which
     * confirmation came back.
     */
    private static final int ASSIGN_GUEST_PAGE_CONFIRM_REQUEST_CODE = 132;
    private static final int ACTION_ADD_PRESENT_REQUEST_CODE = 124;
    private static final int SHARE_CONTACT_REQUEST_CODE = 129;
    /**
     * Values of the "action_type" argument. Each one selects which contact list LoadContactsTask
     * loads and what a long-press on a contact does in setItemListener.
     */
    private static final int ACTION_CHOOSE_NUMBER_QUICK_CHAT = 20;
    private static final int ACTION_CHOOSE_NUMBER_ADD_VIP_PAY_CHAT = 23;
    private static final int ACTION_ADD_RECEIVE_ADVANCE_REQUEST = 24;
    private static final int ACTION_ASSIGN_GUEST_PAGE = 37;
    private static final int ACTION_CHOOSE_USER_NUMBER = 38;
    private static final int ACTION_CALLOUT_GUIDE = 41;
    private static final int ACTION_REGISTER_FREE_NUM_CALLCENTER = 45;
    private static final int ACTION_CALL_LIMIT = 46;
    private static final int ACTION_SIP_CALL = 47;
    private static final int ACTION_CREATE_GROUP_CALL = 49;
    private final String TAG = ChooseNumberFragment.class.getSimpleName();
    private View rootView;
    private View actionBarView;
    private IndexableRecyclerView listView;
    private ReengSearchView searchView;
    /**
     * At most one load runs at a time, because startLoadTask cancels the previous task before
     * starting another.
     */
    private LoadContactsTask loadTask;
    /**
     * Replaced on every search. searchContacts and onPause cancel the old task so its result is
     * never rendered.
     */
    private SearchContactTask searchTask;
    /**
     * Set in onAttach and package-private because CalloutGuideCallback and PackageAvnoCallback
     * reach the activity through this field.
     */
    BaseSlidingFragmentActivity activity;
    private Resources resources;
    private TextView noteText, broadcastNote;
    /**
     * The host activity, cast in onAttach and cleared in onDetach, so callbacks that arrive after
     * detach find it null.
     */
    private ChooseNumberListener chooseListener;
    private ImageView arrowIcon;
    private int actionType;
    private ImageView backButton, moreButton;
    private Button inviteButton;
    /**
     * Set in initData, and read directly by CalloutGuideCallback.
     */
    ApplicationController app;
    private ProgressLoading loadingBar;
    /**
     * Full list from the latest load. searchContacts filters this list and stays idle while it is
     * null, that is, before the first load has finished.
     */
    private ArrayList<Contact> searchResults;
    /**
     * Read back from the "thread_id" argument in initData, and 0 when no factory supplied one.
     */
    private int threadId;
    private ContactBusiness contactBusiness;
    private ThreadBusiness threadBusiness;
    private GiftReceiverAdapter contactAdapter;
    private HeaderFooterAdapter choiceAdapter;
    /**
     * Exists only between onResume and onPause. Dispatcher callbacks post to it so the list is
     * touched on the main thread.
     */
    private Handler handler;
    private String myNumber;
    /**
     * Section-index list built by LoadContactsTask on the background thread and handed to
     * choiceAdapter in showContacts.
     */
    private ArrayList<Contact> filteredContacts;
    private int threadType;
    private View headerView;
    private FrameLayout headerFrame;
    private LayoutInflater layoutInflater;
    private EllipsisTextView headerContent;
    private String guestBookId;
    private int guestBookPageId;
    private AccountBusiness account;
    private String message;
    /**
     * Points at this fragment from onResume to onStop. It is the listener given to DialogManager
     * dialogs, which report back through onItemClick2.
     */
    private ClickItemListener dialogListener;
    private String packageId;
    /**
     * Built in onAttach by addPresentItem.
     */
    private ArrayList<TextSpan> presetItems;
    private View buttonLayout;
    private View rootSearchView;

    /**
     * Called last in onCreateView, after initViews has found every view these listeners are
     * attached to.
     */
    private void bindListeners() {
        setupSearchListeners();
        setBackListener();
        setInviteListener();
    }

    private void setupSearchListeners() {
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence v, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable v) {
                String searchKey = v.toString();
                // The fast-scroll index is hidden while any search text is present and comes back
                // once the box is empty.
                listView.setHideFastScroll(!TextUtils.isEmpty(searchKey));
                // An empty key is still searched, so clearing the box runs a search over the full
                // loaded list.
                searchContacts(searchKey);
            }
        });
        // Both handlers return false, so the search view keeps its default editor and touch
        // handling.
        searchView.setOnEditorActionListener(this::onSearchEditorAction);

        searchView.setOnTouchListener(this::onSearchTouched);
    }


    /**
     * Runs after each load. The text set here is only seen when showContacts makes the note
     * visible for an empty result. With a loaded list, the note is a not-found message for
     * searches and the invite footer is shown. With nothing loaded, the note reads as an empty
     * list, with its own wording in quick-chat mode.
     */
    private void updateEmptyState() {
        if (searchResults != null && !searchResults.isEmpty()) {
            buttonLayout.setVisibility(View.VISIBLE);
            noteText.setText(resources.getString(R.string.not_find));
            inviteButton.setVisibility(View.VISIBLE);
        } else {
            if (actionType == ACTION_CHOOSE_NUMBER_QUICK_CHAT) {
                noteText.setText(resources.getString(R.string.list_choose_empty));
            } else {
                noteText.setText(resources.getString(R.string.list_empty));
            }
            buttonLayout.setVisibility(View.GONE);
            inviteButton.setVisibility(View.GONE);
        }
        // The free-call hint is shown only in call-limit and call-out-guide modes.
        if (actionType == ACTION_CALL_LIMIT
                || actionType == ACTION_CALLOUT_GUIDE) {
            broadcastNote.setVisibility(View.VISIBLE);
            broadcastNote.setText(resources.getString(R.string.msg_select_number_call_free));
        } else {
            broadcastNote.setVisibility(View.GONE);
        }
    }

    /**
     * The chat-more header, its avatar frame, text and arrow always change visibility together.
     */
    private void setHeaderVisibility(int visbility) {
        headerView.setVisibility(visbility);
        headerFrame.setVisibility(visbility);
        headerContent.setVisibility(visbility);
        arrowIcon.setVisibility(visbility);
    }

    /**
     * Asks before assigning a guest book page. Accepting comes back to onItemClick2 with
     * ASSIGN_GUEST_PAGE_CONFIRM_REQUEST_CODE, which calls assignGuestBook with this contact.
     */
    private void confirmAssign(Contact number) {
        String title = resources.getString(R.string.guest_book_title_assign);
        String positive = resources.getString(R.string.ok);
        String negative = resources.getString(R.string.cancel);
        String content = String.format(resources.getString(R.string.guest_book_confirm_assign), number.getName());
        DialogManager.getInstance().
                showDialog(activity, title, content, positive, negative, dialogListener, number, ASSIGN_GUEST_PAGE_CONFIRM_REQUEST_CODE);
    }

    /**
     * Used in call-out-guide mode only. The contact's number goes into the prompt, and the
     * positive button runs onCallOutGuideConfirmed for the same contact.
     */
    private void showChooseUserDialog(Contact number) {
        String textBody = String.format(resources.getString(R.string.call_subscription_confirm_choose_user), number.getNumber());
        String okStr = this.resources.getString(R.string.ok);
        String cancelStr = this.resources.getString(R.string.cancel);
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
        confirmDialog.setTitleText(null);
        confirmDialog.setMessageText(textBody);
        confirmDialog.setPositiveText(okStr);
        confirmDialog.setNegativeText(cancelStr);
        confirmDialog.setPositiveListener(dialog -> onCallOutGuideConfirmed(number, dialog));
        confirmDialog.show();
    }

    /**
     * When a custom message was supplied, "[msisdn]" and "[name]" are substituted in turn. A
     * message with neither placeholder is shown as it is.
     */
    private void showCallConfirmDialog(Contact number, String packageId) {
        KeyboardUtils2.hideKeyboardForView(searchView, activity);
        String textBody = "";
        // With no custom message, register-free-number mode uses its own text and call-limit mode
        // uses the choose-user text, each filled with the contact's number.
        if (TextUtils.isEmpty(message)) {
            if (actionType == ACTION_REGISTER_FREE_NUM_CALLCENTER) {
                textBody = String.format(resources.getString(R.string.register_free_num_call), number.getNumber());
            } else {
                textBody = String.format(resources.getString(R.string.call_subscription_confirm_choose_user), number.getNumber());
            }
        } else {
            textBody = message;
            // replace changes every occurrence. For example, "Add [name] on [msisdn]?" for contact
            // Ann with number 0712345678 becomes "Add Ann on 0712345678?".
            if (message.contains("[msisdn]")) {
                textBody = textBody.replace("[msisdn]", number.getNumber());
            }
            if (message.contains("[name]")) {
                textBody = textBody.replace("[name]", number.getName());
            }
        }
        String okStr = this.resources.getString(R.string.ok);
        String cancelStr = this.resources.getString(R.string.cancel);
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
        confirmDialog.setTitleText(null);
        confirmDialog.setMessageText(textBody);
        confirmDialog.setPositiveText(okStr);
        confirmDialog.setNegativeText(cancelStr);
        // The package id comes from the fragment arguments, which newPackageInstance set.
        confirmDialog.setPositiveListener(dialog -> assignPackage(number, packageId, dialog));
        confirmDialog.show();
    }

    /**
     * The message names the contact and the chat thread given by threadId. Accepting returns
     * through onItemClick2 with SHARE_CONTACT_REQUEST_CODE, which hands the contact to
     * chooseListener.onContactChosen.
     */
    private void shareContact(Contact number) {
        String contactName = number.getName();
        String content = buildShareMessage(contactName, threadId);
        String okStr = resources.getString(R.string.ok);
        String cancelStr = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.title_share_contact);
        DialogManager.getInstance().
                showDialog(activity, title, content, okStr, cancelStr, dialogListener, number, SHARE_CONTACT_REQUEST_CODE);
    }

    /**
     * Acts only in quick-chat mode, after each search result. When the search finds no contact and
     * the typed key passes the digit checks, the header offers to chat with the key itself. For
     * example, "abc" has no digits, so the header stays hidden and the empty note shows instead.
     */
    private void updateChatMoreHeader(final String key, ArrayList<Contact> list) {
        if (actionType == ACTION_CHOOSE_NUMBER_QUICK_CHAT) {
            int count = TextHelper.countDigits(key);
            if (!(list != null && !list.isEmpty())) {

                // The header is shown only if the key contains digits and PhoneNumberHelper reports
                // that the key has the minimum number of digits.
                if (count > 0 && PhoneNumberHelper.getInstance().hasMinimumDigits(key)) {

                    String NumchatMore = String.format(resources.getString(R.string.chat_more), key);
                    headerContent.setText(NumchatMore);
                    setHeaderVisibility(View.VISIBLE);
                    // The offer replaces the empty note, so the two messages never show at once.
                    noteText.setVisibility(View.GONE);
                } else {
                    setHeaderVisibility(View.GONE);
                    noteText.setVisibility(View.VISIBLE);
                }
            } else {
                // With matches, only the header is hidden; showContacts has already set the note's
                // visibility.
                setHeaderVisibility(View.GONE);
            }
        }
    }

    /**
     * Places the search-box layout into the activity toolbar first, then looks up the back, more
     * and search views inside that toolbar.
     */
    private void initViews(View v, ViewGroup container) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarView = activity.getToolBar();
        View actionBarSearch = layoutInflater.inflate(R.layout.ab_search_box, null);
        this.activity.setCustomViewToolBar(actionBarSearch);
        // Inflated against the container but not attached; showContacts adds the button layout as
        // a footer and headerView as a header of the list adapter.
        buttonLayout = layoutInflater.inflate(R.layout.button_layout, container, false);
        backButton = actionBarView.findViewById(R.id.ab_back_btn);
        moreButton = actionBarView.findViewById(R.id.ab_more_btn);
        searchView = actionBarView.findViewById(R.id.ab_search_view);
        listView = v.findViewById(R.id.fragment_choose_number_listview);
        listView.setHideFastScroll(true);
        noteText = v.findViewById(R.id.fragment_choose_number_note_text);
        loadingBar = v.findViewById(R.id.fragment_choose_number_loading_progressbar);
        inviteButton = buttonLayout.findViewById(R.id.button_invite);
        headerView = layoutInflater.inflate(R.layout.header_chat_more, container, false);
        headerFrame = headerView.findViewById(R.id.chat_more_avatar_frame);
        headerContent = headerView.findViewById(R.id.chat_more_number_content);
        arrowIcon = headerView.findViewById(R.id.chat_more_number_arrow_icon);
        broadcastNote = v.findViewById(R.id.choose_number_broadcast_note);
        rootSearchView = v.findViewById(R.id.root_search);
        if (rootSearchView != null) {
            rootSearchView.setVisibility(View.GONE);
        }

        // The header, note and progress bar start hidden, and later loads and searches reveal them
        // as needed.
        setHeaderVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
        loadingBar.setEnabled(false);
        loadingBar.setVisibility(View.GONE);
        KeyboardUtils2.attachHideKeyboardListener(v, activity);
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.requestFocus();
            }
        }, 150);
    }

    /**
     * Runs after initViews because it writes to noteText and moreButton. Without arguments,
     * actionType stays 0, which matches no mode: loadContacts then returns an empty list and a
     * long-press does nothing.
     */
    private void initData() {
        app = (ApplicationController) activity.getApplicationContext();
        account = app.getAccountBusiness();
        contactBusiness = app.getContactBusiness();
        threadBusiness = app.getMessageBusiness();
        myNumber = account.getAccountNumber();
        if (getArguments() != null) {
            actionType = getArguments().getInt("action_type");
            threadType = getArguments().getInt("thread_type");
            guestBookId = getArguments().getString("guest_book_id");
            guestBookPageId = getArguments().getInt("guest_book_page_id");
            packageId = getArguments().getString("package_id");
            message = getArguments().getString("msg");
            // The default is the current field value, so a threadId set directly by
            // newInstanceWithThreadId survives when the key is absent.
            threadId = getArguments().getInt("thread_id", threadId);
        }
        if (actionType == ACTION_CHOOSE_NUMBER_QUICK_CHAT) {
            noteText.setText(resources.getString(R.string.list_choose_empty));
        } else {
            noteText.setText(resources.getString(R.string.not_find));
        }
        moreButton.setVisibility(View.GONE);
    }


    /**
     * cancel(true) on an AsyncTask interrupts its worker and stops onPostExecute from running, so
     * only the newest load ever renders.
     */
    private void startLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadContactsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks the thread up by id and uses the message business to get the display name placed in
     * the share text.
     */
    private String buildShareMessage(String contactName, int threadId) {
        AppLogger.logVerbose(TAG, "contactName " + contactName + " ; threadId " + threadId);
        ChatThread chatThread = threadBusiness.getThreadById(threadId);
        String threadName = app.getMessageBusiness().getThreadName(chatThread);
        return String.format(resources.getString(R.string.msg_share_contact), contactName, threadName);

    }

    /**
     * Refuses a contact with no number, or the user's own account number, with a toast. Otherwise
     * it shows a waiting dialog and asks GuestBookManager to assign the page. Success reports the
     * contact to the host; failure shows an error toast and reports null, so the host learns of
     * the failure.
     */
    private void assignGuestBook(final Contact number) {
        if (number.getNumber() != null && !number.getNumber().equals(app.getAccountBusiness().getAccountNumber())) {
            activity.showLoadingRes(null, R.string.waiting);
            GuestBookManager.getInstance(app).requestAssignPage(guestBookId, guestBookPageId, number.getNumber(), new GuestBookManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingDialog();
                    chooseListener.onAssigned(number);
                }

                @Override
                public void onFailure(int errCode) {
                    activity.dismissLoadingDialog();
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                    chooseListener.onAssigned(null);
                }
            });
        } else {
            activity.showToastResAsync(R.string.guest_book_alert_assigned_me);
        }
    }

    /**
     * Builds a single "present" entry tagged with ACTION_ADD_PRESENT_REQUEST_CODE, the code
     * onItemClick2 handles by telling the host to cancel.
     */
    private void addPresentItem() {
        presetItems = new ArrayList<TextSpan>();
        TextSpan sentImageMess = new TextSpan(resources.getString(R.string.present),
                -1,
                null,
                ACTION_ADD_PRESENT_REQUEST_CODE);
        presetItems.add(sentImageMess);
    }

    @Override
    public void onRetry() {

    }

    /**
     * Ignores the passed list and only redraws the existing adapter on the main thread.
     */
    @Override
    public void onItemsLoaded(final ArrayList lists) {

        handler.post(() -> {
            notifyAdapterChanged();
        });
    }

    /**
     * Returns early when called after onPause has cleared handler. Otherwise it starts listening
     * for presence changes and reloads the contacts.
     */
    @Override
    public void onTransferReady() {
        if (handler == null) return;
        AppEventDispatcher.getInstance().addPresenceListener(this);
        handler.post(() -> {
            onContactsChanged();
        });
    }

    /**
     * The contact list is ready, so a fresh load starts on the main thread. This is how a screen
     * resumed before data was ready gets filled.
     */
    @Override
    public void onContactListReady() {
        handler.post(() -> {
            onContactsRefreshed();
        });
    }

    /**
     * Both refresh paths simply restart the load task, which cancels any load still running.
     */
    public void onContactsRefreshed() {
        startLoadTask();
    }

    public void onContactsChanged() {
        startLoadTask();
    }

    private void notifyAdapterChanged() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChanged(int value) {
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    /**
     * The invite button only reports cancel to the host activity.
     */
    private void onInviteClicked(View v) {
        if (chooseListener != null) {
            chooseListener.onCancel();
        }
    }

    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The Done action hides the keyboard, and returning false lets the view run its default
        // action as well.
        if (i == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils2.hideKeyboardForView(searchView, activity);
        }
        return false;
    }

    /**
     * Touching the box opens the keyboard. Returning false lets the touch still reach the view,
     * for example to place the cursor.
     */
    private boolean onSearchTouched(View v, MotionEvent motionEvent) {
        KeyboardUtils2.showKeyboard(activity, searchView);
        return false;
    }

    /**
     * Shows a loading dialog that CalloutGuideCallback closes on either outcome. The request
     * carries the contact's number, name and the "calloutguide" label.
     */
    private void onCallOutGuideConfirmed(final Contact user, Object dialog) {
        activity.showLoadingRes("", R.string.loading);
        CallHistoryManager.getInstance().callOutGuide(user.getNumber(), user.getName(), "calloutguide", new CalloutGuideCallback(ChooseNumberFragment.this, user));
    }

    /**
     * The call-limit mode uses setCallLimited. Every other mode that reaches this method
     * registers a free-number package.
     */
    private void assignPackage(final Contact user, final String packageId, Object dialog) {
        activity.showLoadingRes("", R.string.loading);
        // One callback instance serves both branches. In call-limit mode the contact's user type
        // is sent as a string.
        PackageAvnoCallback callback = new PackageAvnoCallback(this, user);
        if (actionType == ACTION_CALL_LIMIT) {
            BankScreens.getInstance(app).setCallLimited(packageId, user.getNumber(), String.valueOf(user.getUserType()), callback);
        } else {
            BankScreens.getInstance(app).registerFreeNumberPackage(user, packageId, callback);
        }
    }

    /**
     * Only the action type is set, so the other argument fields stay null, or 0 for the int
     * fields, after initData.
     */
    public static ChooseNumberFragment newInstance(int actionType) {
        ChooseNumberFragment fragment = new ChooseNumberFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the thread type, which onSaveInstanceState keeps across recreation.
     */
    public static ChooseNumberFragment newInstanceWithThread(int actionType, int threadType) {
        ChooseNumberFragment fragment = new ChooseNumberFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putInt("thread_type", threadType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this factory sets the threadId field, which buildShareMessage uses. initData reads
     * "thread_id" back, so a recreated fragment keeps the same threadId.
     */
    public static ChooseNumberFragment newInstanceWithThreadId(int actionType, int threadType, int threadId) {
        ChooseNumberFragment fragment = new ChooseNumberFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putInt("thread_type", threadType);
        args.putInt("thread_id", threadId);
        fragment.threadId = threadId;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies the book id and page id that assignGuestBook sends with the assign request.
     */
    public static ChooseNumberFragment newGuestBookInstance(int actionType, String bookId, int pageId) {
        ChooseNumberFragment fragment = new ChooseNumberFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putString("guest_book_id", bookId);
        args.putInt("guest_book_page_id", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The package id is passed on by assignPackage, and msg becomes the template for
     * showCallConfirmDialog.
     */
    public static ChooseNumberFragment newPackageInstance(int actionType, String packageId, String msg) {
        ChooseNumberFragment fragment = new ChooseNumberFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putString("package_id", packageId);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so a restored state replaces the action and
        // thread types that initData read from the arguments.
        if (savedInstanceState != null) {
            actionType = savedInstanceState.getInt("action_type");
            threadType = savedInstanceState.getInt("thread_type");
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The first call creates a GiftReceiverAdapter wrapped in a HeaderFooterAdapter with the
     * section list, then adds the chat-more header. The button footer is added only in quick-chat
     * mode. Later calls with fromSearch swap the items and section list in place, and without it
     * they only redraw. The note shows only for a null or empty list.
     */
    private void showContacts(ArrayList<Contact> list, boolean fromSearch) {
        if (list != null && !list.isEmpty()) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
        }
        if (contactAdapter == null) {
            contactAdapter = new GiftReceiverAdapter(app, list, null, 4);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setItemAnimator(new DefaultItemAnimator());
            choiceAdapter = new HeaderFooterAdapter(contactAdapter, app);
            choiceAdapter.setItems(filteredContacts);
            listView.setAdapter(choiceAdapter);
            //add header to list
            choiceAdapter.addHeaderView(headerView);
            if (actionType == ACTION_CHOOSE_NUMBER_QUICK_CHAT) choiceAdapter.addFooterView(buttonLayout);
            setItemListener();
        } else {
            if (!fromSearch) {
                contactAdapter.notifyDataSetChanged();
            } else {
                contactAdapter.replaceItems(list);
                choiceAdapter.setItems(filteredContacts);
                choiceAdapter.notifyDataSetChanged();
            }
            // Falls back to the bare contact adapter only when the list has no adapter at all.
            if (listView.getAdapter() == null) listView.setAdapter(contactAdapter);
            // After a search, the index sidebar is pointed at the contact adapter so it matches
            // the new items.
            if (fromSearch) listView.setIndexAdapter(contactAdapter);
        }
    }

    /**
     * Each call cancels the previous search and starts a new one over a copy of searchResults.
     * Before the first load, text changes are ignored; showLoadedContacts then reruns the search
     * with whatever text is in the box, so no typed key is lost.
     */
    private void searchContacts(String text) {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if (searchResults == null) {
            return;
        }
        searchTask = new SearchContactTask(app);
        searchTask.addSourceContacts(searchResults);
        searchTask.setNameComparator(SearchUtils.nameComparator());
        searchTask.setFilterComparator(SearchUtils.keyComparator());
        searchTask.setSortComparator(SearchUtils.contactComparator());
        searchTask.setPhoneComparator(SearchUtils.idComparator());
        searchTask.setResultListener(new SearchResultListener() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onSearchResult(final String key, final ArrayList<Contact> list) {
                showContacts(list, true);
                updateChatMoreHeader(key, list);
            }
        });
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
    }

    private void initPlaceholder() {

    }

    private void setBackListener() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void setInviteListener() {
        inviteButton.setOnClickListener(this::onInviteClicked);
    }

    /**
     * Called once, when showContacts first creates the adapters, so the item listener and the
     * scroll listener are each attached a single time.
     */
    private void setItemListener() {
        contactAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
            }

            // Selection happens on long-press only; a plain click does nothing. Section headers
            // (contacts with a null number) are ignored.
            @Override
            public void onItemLongClick(View view, int position, Object item) {
                Object contact = item;
                if (!(contact instanceof Contact)) return;
                Contact number = (Contact) contact;

                // Entries without a number, such as section headers, are skipped.
                if (number.getNumber() == null) return;

                if (actionType == ACTION_CHOOSE_NUMBER_QUICK_CHAT) {
                    String number1 = number.getNumber();
                    // Account info is refreshed before isAccountActive is read below.
                    app.getAccountBusiness().refreshAccountInfo();
                    if (!number1.equals(myNumber)) {
                        // A direct chat opens for a contact that is a Mocha user, or that is
                        // registered while the account is active. Any other contact goes through
                        // InviteManager.openChat. The user's own number is refused with a short
                        // toast.
                        if (!number.isMocha() && (!(app.getAccountBusiness().isAccountActive() && number.isRegistered()))) {
                            InviteManager.getInstance().openChat(app, activity, number.getName(), number.getNumber(), false);
                        } else {
                            chooseListener.onNumberChosen(number.getNumber());
                        }
                    } else {
                        activity.showMessageAsync(resources.getString(R.string.msg_not_send_me), Toast.LENGTH_SHORT);
                    }
                } else if (actionType == ACTION_CHOOSE_NUMBER_ADD_VIP_PAY_CHAT) {
                    shareContact(number);
                } else if (actionType == ACTION_ASSIGN_GUEST_PAGE) {
                    confirmAssign(number);
                } else if (actionType == ACTION_CHOOSE_USER_NUMBER) {

                    // This mode reads the account number afresh instead of using the myNumber
                    // field, and tolerates a null account number.
                    String myNumber = app.getAccountBusiness().getAccountNumber();
                    if (myNumber != null && myNumber.equals(number.getNumber())) {
                        activity.showToastResAsync(R.string.msg_not_select_me);
                    } else {
                        if (chooseListener != null) {
                            chooseListener.onContactChosen(number);
                        }
                    }
                } else if (actionType == ACTION_ADD_RECEIVE_ADVANCE_REQUEST) {
                    if (chooseListener != null) {
                        chooseListener.onContactAdded(number);
                    }
                } else if (actionType == ACTION_CALLOUT_GUIDE) {
                    showChooseUserDialog(number);
                } else if (actionType == ACTION_CALL_LIMIT || actionType == ACTION_REGISTER_FREE_NUM_CALLCENTER) {
                    showCallConfirmDialog(number, packageId);
                } else if (actionType == ACTION_SIP_CALL) {
                    chooseListener.onNumberChosen(number.getNumber());
                } else if (actionType == ACTION_CREATE_GROUP_CALL) {
                    // The event is posted sticky, so an EventBus subscriber that registers after
                    // this activity finishes still receives the chosen number.
                    activity.finish();
                    EventBus.getDefault().postSticky(new ContactEvent(number.getNumber()));
                }
            }
        });

        // The scroll listener is supplied by the application controller with a null argument.
        listView.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes any DialogManager menu popup, and onStop does the same.
        DialogManager.getInstance().dismissMenuPopup();
    }

    @Override
    public void onAttach(Activity activity) {
        AppLogger.logDebug(TAG, "onAttach :");
        // The activity must be a BaseSlidingFragmentActivity; resources are cached here for every
        // later string lookup.
        this.activity = (BaseSlidingFragmentActivity) activity;
        resources = this.activity.getResources();
        try {
            // The host must implement ChooseNumberListener; otherwise attaching fails with a
            // ClassCastException.
            chooseListener = (ChooseNumberListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        addPresentItem();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_number, container, false);
        initViews(rootView, container);
        initData();
        initPlaceholder();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        chooseListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters from the dispatcher and drops handler, so late dispatcher callbacks either
        // return early or are no longer delivered.
        AppEventDispatcher.getInstance().removeLoadListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        handler = null;

        // Cancelled tasks never reach onPostExecute, so neither can update views after the pause.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Override
    public void onResume() {
        AppLogger.logDebug(TAG, "onResume");
        // handler is created before any dispatcher registration, so posted callbacks have a
        // handler to run on.
        handler = new Handler();
        dialogListener = this;
        AppEventDispatcher.getInstance().addLoadListener(this);
        // When data is not ready yet, only the progress bar is shown, and the list loads later
        // from a dispatcher callback.
        if (app.isDataReady()) {
            AppEventDispatcher.getInstance().addPresenceListener(this);
            startLoadTask();
            AppLogger.logDebug(TAG, "isDataReady");
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setEnabled(true);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the action and thread types are saved; the other values are read again from the
        // arguments.
        outState.putInt("action_type", actionType);
        outState.putInt("thread_type", threadType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        DialogManager.getInstance().dismissMenuPopup();
        // Cleared here and recreated in onResume.
        dialogListener = null;
        super.onStop();
    }

    /**
     * This receives the request codes given to DialogManager dialogs. The item is the Contact
     * that was passed when the dialog opened.
     */
    @Override
    public void onItemClick2(View view, Object item, int itemId) {
        switch (itemId) {
            case ACTION_ADD_PRESENT_REQUEST_CODE://preset
                if (chooseListener != null) {
                    chooseListener.onCancel();
                }
                break;
            case SHARE_CONTACT_REQUEST_CODE:
                // The cast relies on the dialog having been opened with a Contact as its item, as
                // in shareContact and confirmAssign.
                Contact number = (Contact) item;
                chooseListener.onContactChosen(number);
                break;
            case ASSIGN_GUEST_PAGE_CONFIRM_REQUEST_CODE:
                Contact number1 = (Contact) item;
                assignGuestBook(number1);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity. onAssigned receives null when a guest book assignment
     * fails.
     */
    public interface ChooseNumberListener {
        void onAssigned(Contact number);

        void onNumberChosen(String number);

        void onCancel();

        void onContactChosen(Contact number);

        void onContactAdded(Contact contact);
    }

    /**
     * Static, and holding the application only through a WeakReference, so a running search keeps
     * no reference to the fragment. The result reaches the fragment only through its listener.
     */
    private static class SearchContactTask extends AsyncTask<String, Void, ArrayList<Contact>> {
        private final String TAG = "SearchContactTask";
        private WeakReference<ApplicationController> controllerRef;
        private Comparator nameComparator;
        private Comparator filterComparator;
        private Comparator sortComparator;
        private Comparator phoneComparator;
        /**
         * Filled by addSourceContacts with a copy of the list's elements, so a later load that
         * replaces searchResults does not change a running search.
         */
        private CopyOnWriteArrayList<Contact> sourceContacts;
        private int existingCount;
        private SearchResultListener listener;
        private String query;
        private long startTime;

        public SearchContactTask(ApplicationController application) {
            super();
            controllerRef = new WeakReference<>(application);
            sourceContacts = new CopyOnWriteArrayList<>();
        }

        /**
         * Returns an empty list when the application is gone or there are no source contacts.
         * Otherwise it keeps only the Contact entries from the SearchUtils results and adopts
         * SearchUtils' key as the query.
         */
        @Override
        protected ArrayList<Contact> doInBackground(String... params) {
            this.startTime = System.currentTimeMillis();
            this.existingCount = 0;
            ArrayList<Contact> results = new ArrayList<>();
            query = params[0];
            if (ListUtils.isReferenceSet(controllerRef) && ListUtils.isNotEmpty(sourceContacts)) {
                ApplicationController application = controllerRef.get();
                this.existingCount = sourceContacts.size();
                SearchResult searchResult = SearchUtils.searchAll(application, query, sourceContacts, nameComparator,
                        filterComparator, phoneComparator, sortComparator);
                if (searchResult != null) {
                    query = searchResult.getKeySearch();
                    ArrayList<Object> list = searchResult.getResults();
                    if (ListUtils.isNotEmpty(list)) {
                        for (Object obj : list) {
                            if (obj instanceof Contact) {
                                results.add((Contact) obj);
                            }
                        }
                    }
                }
            }
            return results;
        }

        /**
         * Passes the possibly rewritten query with the results, which updateChatMoreHeader uses as
         * the key.
         */
        private void notifyResult(ArrayList<Contact> results) {
            if (listener != null) {
                listener.onSearchResult(query, results);
            }
        }

        public void setSortComparator(Comparator sortComparator) {
            this.sortComparator = sortComparator;
        }

        public void setNameComparator(Comparator nameComparator) {
            this.nameComparator = nameComparator;
        }

        public void setPhoneComparator(Comparator phoneComparator) {
            this.phoneComparator = phoneComparator;
        }

        public void setFilterComparator(Comparator filterComparator) {
            this.filterComparator = filterComparator;
        }

        /**
         * A null list is skipped, and repeated calls append rather than replace.
         */
        public void addSourceContacts(ArrayList<Contact> list) {
            if (sourceContacts != null && list != null) {
                sourceContacts.addAll(list);
            }
        }

        public void setResultListener(SearchResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onSearchStarted();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> results) {
            notifyResult(results);
        }
    }

    private interface SearchResultListener {
        void onSearchResult(String query, ArrayList<Contact> results);

        void onSearchStarted();
    }

    /**
     * An inner class so it can read fragment fields such as actionType and contactBusiness.
     * onPreExecute shows the progress bar on the main thread before loading starts.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<Contact>> {

        @Override
        protected void onPreExecute() {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setEnabled(true);
            super.onPreExecute();
        }

        /**
         * Runs on the worker thread. It returns an empty list when there are no contacts or no
         * phone numbers, and also for any action type it does not list. It writes filteredContacts
         * here, which showContacts reads later on the main thread.
         */
        protected ArrayList<Contact> loadContacts(Void... params) {
            if (contactBusiness.getContacts().isEmpty() || contactBusiness.getPhoneNumbers().isEmpty()) {
                return new ArrayList<>();
            }
            if (actionType == ACTION_CHOOSE_NUMBER_QUICK_CHAT ||
                    actionType == ACTION_CHOOSE_NUMBER_ADD_VIP_PAY_CHAT ||
                    actionType == 26 ||
                    actionType == ACTION_ASSIGN_GUEST_PAGE ||
                    actionType == ACTION_SIP_CALL ||
                    actionType == ACTION_CREATE_GROUP_CALL
            ) {
                // These modes use the full display list with its ready-made section indexes.
                filteredContacts = contactBusiness.getSectionIndexes();
                return contactBusiness.getDisplayList();
            } else if (actionType == ACTION_CHOOSE_USER_NUMBER) {
                // The remaining modes build fresh section indexes over the list they show.
                filteredContacts = contactBusiness.buildSectionIndexes(contactBusiness.getFakeContacts());
                return contactBusiness.getFakeContacts();
            } else if (actionType == ACTION_CALLOUT_GUIDE || actionType == ACTION_CALL_LIMIT) {
                filteredContacts = contactBusiness.buildSectionIndexes(contactBusiness.getFakeContacts());
                return contactBusiness.getFakeContacts();
            } else if (actionType == ACTION_ADD_RECEIVE_ADVANCE_REQUEST) {
                filteredContacts = contactBusiness.buildSectionIndexes(contactBusiness.getContactsWithHeaders());
                return contactBusiness.getContactsWithHeaders();
            } else if (actionType == ACTION_REGISTER_FREE_NUM_CALLCENTER) {
                filteredContacts = contactBusiness.buildSectionIndexes(contactBusiness.getFakeContacts());
                return contactBusiness.getFakeContacts();
            }


            return new ArrayList<>();
        }

        /**
         * Stores the list and refreshes the empty state. If the box already holds text, it
         * searches again so the filter survives the reload; otherwise it shows the whole list.
         */
        protected void showLoadedContacts(final ArrayList<Contact> list) {
            loadingBar.setVisibility(View.GONE);
            loadingBar.setEnabled(false);
            searchResults = list;
            updateEmptyState();
            String key = searchView.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                searchContacts(key);
            } else {
                showContacts(searchResults, true);
            }
            super.onPostExecute(list);
        }

        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            return loadContacts(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> list) {
            showLoadedContacts(list);
        }
    }
}
