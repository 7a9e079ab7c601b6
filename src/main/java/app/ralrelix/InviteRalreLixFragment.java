/*
 * Lets the user find a friend to invite, either by picking a phone contact or by typing a name or
 * number, and then shows the data packages offered for that target. Views are bound in
 * onCreateView, and onActivityCreated then wires the three lists, the buttons and the text watcher
 * before calling loadContacts. Loaded contacts feed the local search and trigger a server request
 * for suggested numbers. A selection from any list comes back through the ContactSelectionCallback
 * methods, which call getDataPackages. The flags textWatchEnabled, suggestVisible and inviteMode
 * are shared by all callbacks and decide which of the search, suggest-user and package lists is
 * visible.
 */
package app.ralrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.module.melrotor.activity.RalreLixActivity;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.melrotor.model.CommissionResult;

import app.adapter2.BaseRecyclerAdapter;
import app.base3.BaseFragment2;
import app.callback4.ContactSelectionCallback;
import app.callback4.ListResultCallback;
import app.callback4.SearchResultListener;
import app.melrotor.adapter.ContactSuggestAdapter;
import app.melrotor.adapter.SuggestDataAdapter;
import app.melrotor.adapter.SuggestUserAdapter;

import contact.task.GetAllContactsTask;
import contact.task.SearchContactsTask;

import search.SearchUtils;

/**
 * Receives selections from all three adapters, because each adapter is given this fragment as its
 * callback in onActivityCreated.
 */
public class InviteRalreLixFragment extends BaseFragment2 implements ContactSelectionCallback {

    private TextView titleText;
    private EditText searchEdit;
    private ImageView clearButton;
    private ProgressBar loadingView;
    private TextView messageView;
    private RecyclerView searchRecycler;
    private View suggestUserLayout;
    private RecyclerView suggestUserRecycler;
    private View suggestDataLayout;
    private RecyclerView suggestDataRecycler;
    private ApplicationController appController;
    private ContactSuggestAdapter searchAdapter;
    /**
     * Full contact list loaded by GetAllContactsTask and handed to every SearchContactsTask; it
     * stays null until the first load returns.
     */
    private ArrayList contactList;
    /**
     * The search adapter, the package adapter and the suggest-user adapter are given these lists
     * and read them; the code refills each list in place and then calls notifyDataSetChanged.
     */
    private ArrayList searchResults;
    private ArrayList suggestUsers;
    private ArrayList suggestDataList;
    private SuggestUserAdapter suggestUserAdapter;
    private SuggestDataAdapter suggestDataAdapter;
    private GetAllContactsTask contactLoadTask;
    private SearchContactsTask contactSearchTask;
    /**
     * Trimmed search text, or "" when the field is empty; it is updated only while
     * textWatchEnabled is true.
     */
    private String keySearch = "";
    /**
     * Either the Contact or the typed String behind the latest package request, used to rebuild
     * the field text once the request succeeds; it is reset to null when the field is cleared.
     */
    private Object selectedItem;
    /**
     * False while a package request is pending, so text set by the code, or typing in that time,
     * runs no contact search.
     */
    private boolean textWatchEnabled = true;
    /**
     * True only while no search or package request is active; a late suggest-user response can
     * show its list only when this is true.
     */
    private boolean suggestVisible = true;
    /**
     * Decides what the clear button does: true means clear the field, false means toggle between
     * text and phone input.
     */
    private boolean inviteMode = false;

    /**
     * Only one search runs at a time, because the previous task is cancelled before a new one
     * starts over contactList.
     */
    private void searchContacts(String keyword) {
        suggestVisible = false;
        cancelContactSearch();
        contactSearchTask = new SearchContactsTask(appController);
        contactSearchTask.setContacts(contactList);
        contactSearchTask.setNameComparator(SearchUtils.keyComparator());
        contactSearchTask.setWordComparator(SearchUtils.nameComparator());
        contactSearchTask.setListener(new SearchResultListener() {
            @Override
            public void onSearchResults(String keyword, ArrayList results) {
                if(searchResults == null){
                    searchResults = new ArrayList<>();
                } else {
                    searchResults.clear();
                }
                if(ListUtils.isNotEmpty(results)){
                    searchResults.addAll(results);
                }
                if(searchAdapter != null){
                    searchAdapter.notifyDataSetChanged();
                }
                if(loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
                if(searchResults.isEmpty()){
                    // getString needs an attached fragment, so the "no results" text is set only
                    // while isAdded() is true.
                    if(messageView != null && isAdded()){
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(getString(R.string.no_results_found_contact, keyword));
                    }
                    if(searchRecycler != null){
                        searchRecycler.setVisibility(View.GONE);
                    }
                } else {
                    if(messageView != null){
                        messageView.setVisibility(View.GONE);
                    }
                    if(searchRecycler != null){
                        searchRecycler.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onSearchCleared() {
                if(loadingView != null){
                    loadingView.setVisibility(View.VISIBLE);
                }
                if(messageView != null){
                    messageView.setVisibility(View.GONE);
                }
                if(suggestUserLayout != null){
                    suggestUserLayout.setVisibility(View.GONE);
                }
                if(suggestDataLayout != null){
                    suggestDataLayout.setVisibility(View.GONE);
                }
                if(searchRecycler != null){
                    searchRecycler.setVisibility(View.GONE);
                }
            }
        });
        contactSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyword);
    }

    /**
     * Returns the screen to its idle state: the suggest-user list is shown again if it holds
     * anything, and everything else is hidden.
     */
    private void hideSearchResults(){
        suggestVisible = true;
        if(suggestDataLayout != null){
            suggestDataLayout.setVisibility(View.GONE);
        }
        if(searchRecycler != null){
            searchRecycler.setVisibility(View.GONE);
        }
        if(suggestUserLayout != null){
            suggestUserLayout.setVisibility(ListUtils.isNotEmpty(suggestUsers) ? View.VISIBLE : View.GONE);
        }
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
        if(messageView != null){
            messageView.setVisibility(View.GONE);
        }
    }

    private void cancelContactLoad() {
        if (contactLoadTask != null) {
            // The listener is cleared before cancelling, and the field is nulled, so a second call
            // does nothing and the task no longer holds this fragment's callback.
            contactLoadTask.setListener(null);
            contactLoadTask.cancel(true);
            contactLoadTask = null;
        }
    }

    private void cancelContactSearch() {
        if (contactSearchTask != null) {
            contactSearchTask.setListener(null);
            contactSearchTask.cancel(true);
            contactSearchTask = null;
        }
    }

    /**
     * Uses the hosting RalreLixActivity's request object when there is one. Otherwise every
     * call builds a fresh MelroTorApi.
     */
    private MelroTorApi getRalreLixApi() {
        if (activity instanceof RalreLixActivity) {
            return ((RalreLixActivity) activity).getNetworkRequest();
        }
        return new MelroTorApi();
    }

    /**
     * Reads the whole contact list in the background; when it returns, it starts loadSuggestUsers
     * so suggestions can be matched to local contacts.
     */
    private void loadContacts() {
        cancelContactLoad();
        contactLoadTask = new GetAllContactsTask(ApplicationController.getInstance());
        contactLoadTask.setListener(new ListResultCallback() {
            @Override
            public void onRefresh() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                if (searchEdit != null) {
                    // The field stays disabled while contacts load, so no search can run against a
                    // contactList that is missing or only partly filled.
                    searchEdit.setEnabled(false);
                }
            }

            @Override
            public void onResults(ArrayList results, String requestTag) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (searchEdit != null) {
                    searchEdit.setEnabled(true);
                }
                // Spinner and field are restored before this check, so they are reset even when
                // the fragment has detached and the results are dropped.
                if (activity == null || !isAdded()) {
                    return;
                }
                if (contactList == null) {
                    contactList = new ArrayList();
                } else {
                    contactList.clear();
                }

                if (ListUtils.isNotEmpty(results)) {
                    // Results replace earlier ones, so a second loadContacts call on the same
                    // fragment does not add any contact twice.
                    contactList.addAll(results);
                }
                // The task's request tag is passed as the keyword of the suggest-user request.
                loadSuggestUsers(requestTag);
            }
        });
        contactLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the server for data packages for a number or name; the field is already disabled and
     * textWatchEnabled is false, set by the caller.
     */
    private void searchInviteTarget(String keyword) {
        suggestVisible = false;
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }
        if(messageView != null){
            messageView.setVisibility(View.GONE);
        }
        if(suggestDataLayout != null){
            suggestDataLayout.setVisibility(View.GONE);
        }
        getRalreLixApi().getDataPackages(keyword, new MelroTorCallback() {
            // The first argument is the message string passed through onResponse, which the
            // failure branch shows to the user.
            public void onInviteResult(String keyword, CommissionResult result) {
                if(result.isSuccess()){
                    inviteMode = true;
                    if(titleText != null){
                        titleText.setText(R.string.send_invite_to_friend);
                    }
                    if(clearButton != null){
                        clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_search_v2));
                    }
                    if(searchEdit != null){
                        searchEdit.setCursorVisible(false);
                        searchEdit.setFocusableInTouchMode(false);
                        // With textWatchEnabled still false, this setText runs no contact search.
                        // For example, a contact with number 0712 and name Ana becomes
                        // "0712(Ana)".
                        if(selectedItem instanceof Contact){
                            searchEdit.setText(((Contact)selectedItem).getNumber()+"("+((Contact)selectedItem).getName()+")");
                        } else if(selectedItem instanceof String){
                            searchEdit.setText((String) selectedItem);
                        }
                    }
                    // On success with no items, the field is still locked in invite mode, and only
                    // the "no data" message is shown.
                    if(ListUtils.isEmpty(result.getItems())){
                        if(messageView != null){
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setText(R.string.no_data);
                        }
                    } else {
                        if(suggestDataList == null){
                            suggestDataList = new ArrayList();
                        } else {
                            suggestDataList.clear();
                        }
                        suggestDataList.addAll(result.getItems());
                        if(suggestDataAdapter != null){
                            suggestDataAdapter.notifyDataSetChanged();
                        }
                        if(suggestDataLayout != null){
                            suggestDataLayout.setVisibility(View.VISIBLE);
                        }
                        if(suggestUserLayout != null){
                            suggestUserLayout.setVisibility(View.GONE);
                        }
                        if(searchRecycler != null){
                            searchRecycler.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On failure the watcher is switched back on so the user can edit and search
                    // again; onComplete re-enables the field.
                    textWatchEnabled = true;
                    if(searchEdit != null){
                        searchEdit.setEnabled(true);
                    }
                    if(activity != null){
                        activity.showMessage(keyword);
                    }
                }
            }

            @Override
            public void onResponse(String message, Object result) {
                // The result is cast directly, so this callback expects a CommissionResult from
                // getDataPackages.
                onInviteResult(message, (CommissionResult) result);
            }

            @Override
            public void onComplete() {
                if(loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
                if(searchEdit != null){
                    searchEdit.setEnabled(true);
                }
            }

            @Override
            public void onError(String error) {
                textWatchEnabled = true;
                if(activity != null){
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    /**
     * Turns the server's list of numbers into local contacts. Each number goes through
     * toE164IfValid and is then looked up with getContactByNumber, and numbers with no matching
     * contact are dropped.
     */
    private void loadSuggestUsers(String keyword) {
        getRalreLixApi().getListMsisdn(keyword, new MelroTorCallback() {
            public void onSuggestUsers(String keyword, ArrayList data) {
                // An empty or null response leaves any earlier suggestions as they were.
                if(ListUtils.isNotEmpty(data)){
                    ContactBusiness contactBusiness = ApplicationController.getInstance().getContactBusiness();
                    if(suggestUsers == null){
                        suggestUsers = new ArrayList();
                    } else {
                        suggestUsers.clear();
                    }
                    Contact contact;
                    // The cast assumes every element is a String; blank entries are skipped before
                    // the lookup.
                    for (String msisdn: (ArrayList<String>) data){
                        if(ListUtils.isNotEmptyString(msisdn)){
                            contact = contactBusiness.getContactByNumber(PhoneNumberHelper.getInstance().toE164IfValid(appController, msisdn));
                            if(contact != null){
                                suggestUsers.add(contact);
                            }
                        }
                    }
                    if(suggestUserAdapter != null){
                        suggestUserAdapter.notifyDataSetChanged();
                    }
                    // The suggest list replaces the current view only when no search or package
                    // request is active, so a slow response cannot hide search results.
                    if(suggestVisible && !suggestUsers.isEmpty()){
                        if(messageView != null){
                            messageView.setVisibility(View.GONE);
                        }
                        if(suggestUserLayout != null){
                            suggestUserLayout.setVisibility(View.VISIBLE);
                        }
                        if(suggestDataLayout != null){
                            suggestDataLayout.setVisibility(View.GONE);
                        }
                        if(searchRecycler != null){
                            searchRecycler.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onResponse(String message, Object result) {
                onSuggestUsers(message, (ArrayList) result);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle; it reads no arguments.
     */
    public static InviteRalreLixFragment newInstance() {
        Bundle args = new Bundle();
        InviteRalreLixFragment fragment = new InviteRalreLixFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onContactSelected(Contact entry) {
        selectedItem = entry;
        if(entry != null){
            textWatchEnabled = false;
            if(searchEdit != null) {
                searchEdit.setEnabled(false);
            }
            searchInviteTarget(entry.getNumber());
        }
    }

    @Override
    public void onNameEntered(String name) {
        selectedItem = name;
        if(name != null){
            textWatchEnabled = false;
            if(searchEdit != null) {
                searchEdit.setEnabled(false);
            }
            searchInviteTarget(name);
        }
    }

    /**
     * Runs after onCreateView, so the view fields used here are already bound, or null if the base
     * class gave no view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appController = ApplicationController.getInstance();

        KeyboardUtils2.attachHideKeyboardListener(titleText, activity);
        KeyboardUtils2.attachHideKeyboardListener(searchRecycler, activity);
        KeyboardUtils2.attachHideKeyboardListener(suggestDataLayout, activity);
        KeyboardUtils2.attachHideKeyboardListener(suggestUserLayout, activity);

        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }
        // Each adapter gets this fragment as callback and its list field as items; the lists are
        // created here if needed so the adapters never get null.
        searchAdapter = new ContactSuggestAdapter(activity);
        searchAdapter.setCallback(this);
        searchAdapter.setItems(searchResults);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, searchRecycler, null, searchAdapter, false);

        if(suggestDataList == null){
            suggestDataList = new ArrayList();
        }
        suggestDataAdapter = new SuggestDataAdapter(activity);
        suggestDataAdapter.setCallback(this);
        suggestDataAdapter.setItems(suggestDataList);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, suggestDataRecycler, null, suggestDataAdapter, false);

        if(suggestUsers == null){
            suggestUsers = new ArrayList();
        }
        suggestUserAdapter = new SuggestUserAdapter(activity);
        suggestUserAdapter.setCallback(this);
        suggestUserAdapter.setItems(suggestUsers);
        BaseRecyclerAdapter.setupVerticalListDefault(activity, suggestUserRecycler, null, suggestUserAdapter, false);

        // Whether inviteMode is true, read at click time, decides what a click does.
        if(clearButton!= null){
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In invite mode the button clears the field; otherwise it switches between text and dial pad input
                    if(inviteMode){
                        // Watching is re-enabled before setText(""), so the watcher sees the empty
                        // text: it cancels the search, clears selectedItem, sets inviteMode to
                        // false and shows the idle lists.
                        textWatchEnabled = true;
                        if(searchEdit != null){
                            searchEdit.setCursorVisible(true);
                            searchEdit.setFocusableInTouchMode(true);
                            searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            searchEdit.setText("");
                        }
                    } else if(searchEdit != null){
                        // Each click outside invite mode switches between the phone pad and the
                        // text keyboard, and then reopens the keyboard with the new type.
                        if(searchEdit.getInputType() == InputType.TYPE_CLASS_PHONE){
                            searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else {
                            searchEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                        }
                        KeyboardUtils2.showKeyboard(activity, searchEdit);
                    }
                }
            });
        }

        if(searchEdit != null){
            searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Pressing Done only asks the activity to run its delayed task; the text is already
            // handled by the watcher.
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        if(activity!= null){
                            activity.runDelayedTask();
                        }
                    }
                    // Returning false leaves the action unconsumed, so the default handling for
                    // the Done key still happens.
                    return false;
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {

                // Key from the previous change, used to skip a search when the trimmed text has
                // not changed.
                private String oldKeySearch;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // keySearch is trimmed, so "ana " and "ana" give the same key.
                    if(textWatchEnabled) {
                        if (TextUtils.isEmpty(s)) {
                            keySearch = "";
                        } else {
                            keySearch = s.toString().trim();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Logger.logVerbose(screenName, "afterTextChanged keySearch= '" + keySearch + "', oldKeySearch= '" + oldKeySearch + "'");
                    // Typed text is processed only while watching is on; text set during a package
                    // request is ignored.
                    if(textWatchEnabled) {
                        if (titleText != null) {
                            titleText.setText(R.string.find_friend_to_invite);
                        }
                        // An empty key, reached either by the user deleting text or by the clear
                        // button, resets the selection and returns to the idle suggestion view.
                        if (TextUtils.isEmpty(keySearch)) {
                            cancelContactSearch();
                            selectedItem = null;
                            inviteMode = false;
                            if (clearButton != null) {
                                clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_dialpad));
                            }
                            hideSearchResults();
                        } else {
                            inviteMode = true;
                            if (clearButton != null) {
                                clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_search_v2));
                            }
                            // Prevents repeat searches: typing "ana" and then a space gives the
                            // key "ana" again, which equals oldKeySearch, so no new task starts.
                            if (!keySearch.equals(oldKeySearch)) {
                                searchContacts(keySearch);
                            }
                        }
                    }
                    // Updated even while watching is off, so after a package request the next
                    // comparison uses the key that was current before it.
                    oldKeySearch = keySearch;
                }
            });
        }
        loadContacts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up only when the base class returns a view; otherwise every view field
        // stays null, which is why the other methods null-check them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            titleText = view.findViewById(R.id.tv_title_invite);
            searchEdit = view.findViewById(R.id.edit_search);
            clearButton  = view.findViewById(R.id.button_clear);
            loadingView = view.findViewById(R.id.loading_view);
            messageView = view.findViewById(R.id.tv_message);
            searchRecycler = view.findViewById(R.id.recycler_view);
            suggestUserLayout = view.findViewById(R.id.layout_suggest_user);
            suggestUserRecycler = view.findViewById(R.id.recycler_suggest_user);
            suggestDataLayout = view.findViewById(R.id.layout_suggest_data);
            suggestDataRecycler = view.findViewById(R.id.recycler_suggest_data);
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        // Both background tasks are cancelled and detached before the view is torn down, so
        // neither delivers results into removed views.
        cancelContactLoad();
        cancelContactSearch();
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "InviteRalreLixFragment";
    }

    @Override
    public int getLayoutId() {
        // Layout resource that provides every view id looked up in onCreateView.
        return R.layout.fragment_inviting_data_challenge;
    }

}
