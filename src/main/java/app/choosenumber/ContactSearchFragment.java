/*
 * Shows official accounts in a RecyclerView, filters them by the text typed in the toolbar search
 * field, and opens a conversation when an entry is long-pressed. onAttach takes the host activity
 * and the list manager. onCreateView wires the toolbar views and their listeners. onResume either
 * loads the list or shows loading until the data-ready event arrives. loadContacts shows the
 * manager's cached items first and then requests a fresh list from the official room manager.
 * Typed text goes through scheduleSearch, which reposts searchRunnable so that only the last term
 * typed within a second is queried. Each result ends in setupAdapter or updateAdapter, which also
 * switch the empty view using emptyMessage.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.adapter2.ContactAdapter;
import app.backend.OfficialRoomManager;
import app.callback2.TransferReadyListener;
import app.fragment.BaseEmptyFragment;
import app.ui.widget.ItemEventListener;

/**
 * TransferReadyListener supplies onTransferReady, which reloads once data is ready. RetryListener
 * is the callback handed to initEmptyView.
 */
public class ContactSearchFragment extends BaseEmptyFragment
        implements TransferReadyListener, BaseEmptyFragment.RetryListener {

    private static final String TAG = "w2";
    private ImageView backButton;
    private int displayType;
    private View emptyView3;
    private ApplicationController app;
    private ContactListActivity activity;
    private Resources resources;
    private ItemListManager contactBusiness;
    /**
     * Holds the list currently shown. Every load or search callback replaces it, and a callback
     * can leave it null, so readers check for null before isEmpty.
     */
    private ArrayList contacts;
    private ContactAdapter adapter;
    /**
     * Created in onAttach and onStart, and set to null in onStop and onDetach. scheduleSearch
     * recreates it when it is null, and onTransferReady skips posting when it is null.
     */
    private Handler handler;
    /**
     * setSearchMode switches this between the not-found text and the empty-list text, so an empty
     * result reads differently in search mode.
     */
    private String emptyMessage;
    private View searchLayout;
    private ReengSearchView searchView;
    private RecyclerView recyclerView;
    /**
     * When false, typed text does not start a search. A long-press selection sets it false through
     * setSearchMode, and it stays false until setSearchMode is called again with true.
     */
    private boolean searchEnabled = true;
    private ImageView moreButton;
    private ImageView searchButton;
    private ImageView searchBackButton;
    private EllipsisTextView titleView;
    private View rootView;
    private View toolbarView;
    private OnContactSelectedListener selectionListener;

    /**
     * Runs on the handler's thread one second after the last scheduleSearch call. It reads the
     * term from the field when it runs, not when it was scheduled.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            // A pending search is dropped if the search field is no longer visible, for example
            // after leaving search mode.
            if (searchView.getVisibility() != View.VISIBLE) {
                return;
            }
            final String term = searchView.getText().toString();
            // Cleared text is handled in afterTextChanged, which restores the cached list, so no
            // query is sent for an empty term.
            if (TextUtils.isEmpty(term)) {
                return;
            }
            ItemListManager.ListCallback listener = new ItemListManager.ListCallback() {

                @Override
                public void onListLoaded(ArrayList list) {

                    Logger.logVerbose(TAG, "size: " + list.size());

                    // The first result creates the adapter and later results swap its items.
                    // updateAdapter also toggles the empty view, and the check below repeats that
                    // using the same emptyMessage.
                    contacts = list;
                    if (adapter == null) {
                        setupAdapter(contacts);
                    } else {
                        updateAdapter(contacts);
                    }
                    if (contacts == null || contacts.isEmpty()) {
                        showError(emptyMessage);
                    } else {
                        hideEmptyView();
                    }
                }

                @Override
                public void onError(int errorCode, String des) {
                    // Hides the loading view. The error message appears only when nothing is
                    // already listed, so earlier results stay on screen without a toast.
                    hideEmptyView();
                    if (contacts == null || contacts.isEmpty()) {
                        activity.showMessageAsync(resources.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
                    }
                }
            };

           // Asynchronous; one of the two callbacks above receives the outcome.
           OfficialRoomManager.getInstance(app).searchOfficerAccount(term, listener);
        }
    };

    // listener navigation to screen chat
    public interface OnContactSelectedListener {
        /**
         * Receives the thread for a type-0 account chosen by long-press. onAttach requires the
         * host activity to implement it.
         */
        void onContactSelected(ChatThread chatThread);
    }

    /**
     * Loads in two stages: the manager's cached items are shown at once, then a fresh list from
     * the official room manager replaces them when it arrives.
     */
    private void loadContacts() {
        contacts = contactBusiness.getMainItems();

        if (contacts == null) {
            contacts = new ArrayList();
        }
        // An empty cache leaves whatever is on screen, such as the loading view from onResume,
        // until the fresh list arrives.
        if (!contacts.isEmpty()) {
            hideEmptyView();
        }
        String searchKey = searchView.getText().toString();
        // While a search term is active, the search is rerun so the full list does not overwrite
        // the matching results.
        if (searchLayout.getVisibility() == View.VISIBLE
                && searchKey != null
                && searchKey.trim().length() > 0) {
            scheduleSearch(searchKey.trim());
        } else {
            refreshList(contacts);
        }
        // refreshList again respects an active search term, so a fresh list that arrives during a
        // search reschedules the search instead of replacing its results.
        ItemListManager.ListCallback listener = new ItemListManager.ListCallback() {
            @Override
            public void onListLoaded(ArrayList list) {
                contacts = list;
                refreshList(contacts);
                if (contacts == null || contacts.isEmpty()) {
                    showError(emptyMessage);
                } else {
                    hideEmptyView();
                }
            }

            @Override
            public void onError(int errorCode, String des) {
                hideEmptyView();
                if (contacts == null || contacts.isEmpty()) {
                    activity.showMessageAsync(resources.getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
                }
            }
        };
        OfficialRoomManager.getInstance(app).getOfficerAccounts(listener);
    }

    /**
     * Chooses one of three paths. With a visible search layout and a non-blank term it reschedules
     * the search. With no adapter yet it builds one. Otherwise it swaps the adapter's items.
     */
    private void refreshList(ArrayList list) {
        String searchKey = searchView.getText().toString();
        if (searchLayout.getVisibility() == View.VISIBLE && searchKey != null && searchKey.trim().length() > 0) {
            scheduleSearch(searchKey.trim());
        } else if (adapter == null) {
            setupAdapter(list);
        } else {
            updateAdapter(list);
        }
    }

    /**
     * Must run after initToolbar, because the buttons and the search field come from the toolbar
     * inflated there.
     */
    private void initListeners() {
        setBackListener();
        setSearchListener();
        setSearchBackListener();
        setupSearchListeners();
    }

    /**
     * All views except the RecyclerView are looked up in the activity's toolbar after the custom
     * layout is installed, not in rootView.
     */
    private void initToolbar(View rootView, ViewGroup container, LayoutInflater inflater) {
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_contacts, null));
        toolbarView = activity.getToolBar();
        backButton = toolbarView.findViewById(R.id.ab_back_btn);
        moreButton = toolbarView.findViewById(R.id.ab_more_btn);
        searchButton = toolbarView.findViewById(R.id.ab_search_btn);
        searchButton.setVisibility(View.GONE);
        titleView = toolbarView.findViewById(R.id.ab_title);
        searchBackButton = toolbarView.findViewById(R.id.ab_search_back);
        emptyView3 = toolbarView.findViewById(R.id.ab_detail_ll);
        searchLayout = toolbarView.findViewById(R.id.ab_search_ll);
        searchView = toolbarView.findViewById(R.id.ab_search_view);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The empty view is attached to the RecyclerView, with this fragment as the retry
        // callback.
        initEmptyView(inflater, recyclerView, this);
        emptyMessage = resources.getString(R.string.list_empty);

        moreButton.setVisibility(View.GONE);

        KeyboardUtils2.attachHideKeyboardListener(rootView, activity);

        // Starts outside search mode: the search layout is hidden, the detail area is shown and
        // emptyMessage is the empty-list text.
        setSearchMode(false, true);
    }

    /**
     * The type is stored under "display_type_list". onCreateView reads it back with a default of
     * 1.
     */
    public static ContactSearchFragment newInstance(int type) {
        ContactSearchFragment fragment = new ContactSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("display_type_list", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setBackListener() {
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    private void setSearchBackListener() {
        searchBackButton.setOnClickListener(view -> onSearchBackClick(view));
    }

    private void setSearchListener() {
        searchButton.setOnClickListener(view -> onSearchClick(view));
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onSearchBackClick(View view) {
        KeyboardUtils2.hideKeyboardForView(searchView, activity);
        setSearchMode(false, true);
    }

    /**
     * The first argument picks which of the search layout and the detail area is visible and sets
     * the matching empty text. The second sets searchEnabled.
     */
    private void setSearchMode(boolean search, boolean searchEnable) {
        searchEnabled = searchEnable;
        // Clearing the text fires afterTextChanged with an empty string. That restores the cached
        // list when the cache is not empty, and does not start a search.
        searchView.setText("");
        if (search) {
            searchLayout.setVisibility(View.VISIBLE);
            emptyView3.setVisibility(View.GONE);
            emptyMessage = resources.getString(R.string.not_find);
        } else {
            searchLayout.setVisibility(View.GONE);
            emptyView3.setVisibility(View.VISIBLE);
            emptyMessage = resources.getString(R.string.list_empty);
        }
    }

    private void onSearchClick(View view) {
        setSearchMode(true, true);
        searchView.requestFocus();
        searchView.setSelection(0);
        KeyboardUtils2.showKeyboard(activity, searchView);
    }

    /**
     * Hides the keyboard on any touch. Returning false lets the RecyclerView still handle the
     * touch for scrolling.
     */
    private boolean onRecyclerTouch(View view, MotionEvent event) {
        KeyboardUtils2.hideKeyboard(activity);
        return false;
    }

    /**
     * Only the Done action hides the keyboard. Returning false keeps the default editor handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils2.hideKeyboardForView(searchView, activity);
        }
        return false;
    }

    private boolean onSearchTouch(View view, MotionEvent event) {
        KeyboardUtils2.showKeyboard(activity, searchView);
        return false;
    }

    private void setupSearchListeners() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // For non-empty text with search enabled it shows loading and debounces a search.
            // Empty text restores the cached list and cancels any pending search, but only when
            // the cache has items. If the cache is empty the pending runnable is left, and it
            // stops at its own empty-term check.
            @Override
            public void afterTextChanged(Editable s) {
                String keySearch = s.toString();
                if (!TextUtils.isEmpty(keySearch)) {
                    if (searchEnabled) {
                        showLoading();
                        scheduleSearch(keySearch);
                    }
                } else {
                    if (contactBusiness.getMainItems() != null && !contactBusiness.getMainItems().isEmpty()) {
                        contacts = contactBusiness.getMainItems();
                        updateAdapter(contacts);
                        handler.removeCallbacks(searchRunnable);
                    }
                }
            }
        });
        searchView.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));

        searchView.setOnTouchListener((view, event) -> onSearchTouch(view, event));
    }

    /**
     * Runs from every setupAdapter call, because the item listener belongs to the newly created
     * adapter.
     */
    private void setupRecyclerListeners() {
        recyclerView.setOnTouchListener((view, event) -> onRecyclerTouch(view, event));

        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object entry) {
            }

            // Only a long-press selects an account; a plain click does nothing.
            @Override
            public void onItemLongClick(View view, int position, Object entry) {
                OfficialAccount officialAccount = (OfficialAccount) entry;
                if (officialAccount != null
                        && !TextUtils.isEmpty(officialAccount.getServiceId())) {
                    // Leaves search mode with search disabled, so the text cleared here and any
                    // later typing start no search.
                    setSearchMode(false, false);

                    // Type 0 opens or creates an official chat thread and passes it to the host.
                    // Type 1 opens a thread for the service id through the deep link router. Any
                    // other type is ignored.
                    if (officialAccount.getType() == 0) {
                        ChatThread chatThread = app.getMessageBusiness().getOrCreateOfficialThread(officialAccount.getServiceId(), officialAccount.getName(), officialAccount.getAvatarUrl(), 0);
                        if (chatThread != null){
                            selectionListener.onContactSelected(chatThread);
                        }
                    } else if (officialAccount.getType() == 1) {
                        DeepLinkRouter.getInstance().openThreadForNumber(app, activity, officialAccount.getServiceId(), officialAccount.getName(), officialAccount.getAvatarUrl());
                    }

                }
            }
        });
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    /**
     * First shows or hides the empty view, then delivers the items. A new adapter is built when
     * none exists or the RecyclerView holds a different one. Otherwise the items are swapped in
     * place and a full refresh is issued.
     */
    private void updateAdapter(ArrayList list) {
        if (list == null || list.isEmpty()) {
            // Skips calling showError again while the empty view is already up.
            if (!isEmptyShown()) {
                showError(emptyMessage);
            }
        } else {
            hideEmptyView();
        }
        if (adapter == null || recyclerView.getAdapter() != adapter) {
            setupAdapter(list);
        } else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new adapter around the list, with a fresh layout manager and animator, and then
     * reattaches the item and touch listeners.
     */
    private void setupAdapter(ArrayList list) {
        adapter = new ContactAdapter(app, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setupRecyclerListeners();
    }


    /**
     * Debounces searches. Each call cancels the pending run and reposts it one second later. For
     * example, typing a, ab and abc within a second sends a single query for abc, one second after
     * the last key. The argument is only logged, because the runnable reads the field itself.
     */
    private void scheduleSearch(String keySearch) {
        Logger.logDebug(TAG, "searchContactAsynctask ");
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 1000L);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = ((ContactListActivity) activity);
        this.app = (ApplicationController) this.activity.getApplication();

        try {
            this.selectionListener = (OnContactSelectedListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

        resources = this.activity.getResources();
        // The group business object from the application serves as the source of cached items.
        contactBusiness = app.getGroupBusiness();

        handler = new Handler();

        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open menu popup is dismissed when the configuration changes.
        DialogManager.getInstance().dismissMenuPopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        // Arguments take precedence over saved state. The saved value is read only when no
        // arguments exist, and either source defaults to 1.
        if (getArguments() != null) {
            displayType = getArguments().getInt("display_type_list", 1);
        } else if (savedInstanceState != null) {
            displayType = savedInstanceState.getInt("display_type_list", 1);
        }

        initToolbar(rootView, container, inflater);
        initListeners();
        titleView.setText(resources.getString(R.string.menu_officials));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.selectionListener = null;
        this.handler = null;
    }

    @Override
    public void onPause() {
        Logger.logDebug(TAG, "OnPause");
        // Paired with the registration in onResume, so data-ready events arrive only while the
        // fragment is resumed.
        AppEventDispatcher.getInstance().removeLoadListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.logDebug(TAG, "OnResume");
        AppEventDispatcher.getInstance().addLoadListener(this);
        // When data is not ready, loading stays visible until onTransferReady posts loadContacts.
        if (this.app.isDataReady()) {
            loadContacts();
        } else {
            showLoading();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreateView can restore the type when no arguments are present.
        outState.putInt("display_type_list", displayType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The data-ready callback is registered between onResume and onPause. The handler made here
        // lets that callback post work.
        handler = new Handler();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Setting the handler to null stops onTransferReady from posting after the fragment stops.
        handler = null;
        DialogManager.getInstance().dismissMenuPopup();
        super.onStop();
    }

    @Override
    public void onTransferReady() {
        Logger.logDebug(TAG, "load data complate");
        // A local copy is used so that the null check and the post act on the same handler, even
        // if another call clears the field in between.
        Handler currentHandler = handler;
        if (currentHandler == null) return;
        currentHandler.post(() -> loadContacts());
    }

    @Override
    public void onRetryClick() {

    }
}
