/*
 * Shows the new-message picker: a searchable contact list headed by a favourites strip and group
 * and broadcast options. A chosen chat thread is either opened directly or handed to the host
 * activity through CreateChatListener, together with fixed action codes for the header options.
 * onAttach stores the activity, resources and listener, onCreateView builds the views and
 * adapters, and onResume either loads at once or waits for onTransferReady from
 * AppEventDispatcher. LoadFavoriteTask fills recentContacts from the display list, and each edit
 * of the search box runs a SearchContactTask over that list, whose result showContacts draws. The
 * fields contacts, recentContacts, favoriteContacts, searchText and the two task fields are shared
 * between UI-thread callbacks and these background tasks.
 */
package app.choosenumber;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.feed2.MixedFeedAdapter;
import app.search.model.SearchResult;
import app.callback2.AdapterListener;
import app.callback2.ChatActionListener;
import app.callback2.TransferReadyListener;
import app.backend.InviteManager;

import headerfooter.HeaderFooterAdapter;

import search.SearchUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Must be attached to a BaseSlidingFragmentActivity that also implements CreateChatListener;
 * onAttach casts to both.
 */
public class CreateChatFragment extends Fragment implements ChatActionListener,
    TransferReadyListener,
    View.OnClickListener {
    private final String TAG = CreateChatFragment.class.getSimpleName();

    /**
     * Bundle key shared by the arguments and the saved state for actionType; a missing key reads
     * back as Bundle's default 0.
     */
    private static final String ACTION_TYPE_KEY              = "action_type";

    private ApplicationController     application;
    private RecyclerView              contactsRecycler;
    private RecyclerView              favoriteRecycler;
    /**
     * Full list from the last LoadFavoriteTask, shown when the search box is empty.
     */
    private ArrayList<Object>         contacts = new ArrayList<>();
    private MixedFeedAdapter          adapter;
    private ReengSearchView           searchView;
    private TextView                  noteText;
    private ImageView                 searchIcon;
    private View                      groupHeader;
    private View                      broadcastHeader;
    private View                      chatMoreHeader;
    private TextView                  searchToText;
    private BaseSlidingFragmentActivity activity;
    private ProgressLoading           progressLoading;
    private CreateChatListener        listener;
    private int                       actionType;
    private Resources resources;
    /**
     * Last keyword searched, later replaced by the key that SearchResult reports; the chat-more
     * header reads it to pick the number to open.
     */
    private String searchText;
    private TextView chatMoreNumber;
    private View favoriteView;
    private MixedFeedAdapter favoriteAdapter;
    private HeaderFooterAdapter favoriteAdapterWrapper;
    private HeaderFooterAdapter mainAdapterWrapper;
    private View favoriteLayout;
    private View optionCreateChat;
    /**
     * Written on a background thread by reloadFavoriteContacts and read on the UI thread once that
     * task finishes; null until the first load.
     */
    private ArrayList<Object> favoriteContacts;
    /**
     * Source list that each SearchContactTask searches, replaced by each LoadFavoriteTask result,
     * so a search started before the first load finds nothing.
     */
    private ArrayList recentContacts = new ArrayList();
    /**
     * At most one search and one load are kept here; starting a new one cancels the previous one,
     * so a stale result cannot overwrite newer data.
     */
    private SearchContactTask searchTask;
    private LoadFavoriteTask loadTask;
    /**
     * Click handling for the favourites strip: a click opens the thread directly instead of going
     * through CreateChatListener, and a long click offers an invite.
     */
    private AdapterListener searchCallback = new AdapterListener() {
        @Override
        public void onItemSelected(Object item) {
            super.onItemSelected(item);
        }

        @Override
        public void onItemClick(Object item) {
            super.onItemClick(item);
            if (item instanceof Contact) {
                Contact contact = (Contact) item;
                String myNumber = application.getAccountBusiness().getMyNumber();
                // myNumber may be null before the account is known, so it is checked before
                // equals.
                if (myNumber != null && myNumber.equals(contact.getNumber())) {
                    activity.showToastResAsync(R.string.msg_not_send_me);
                } else {
                    ChatThread thread = application.getMessageBusiness().getThreadByNumber(contact.getNumber());
                    ContactHelper.openThreadFromScreen(activity, thread, 1);
                    ControllerUtil.trackScreen(application, "chat_click", null);
                }
            }
        }


        @Override
        public void onItemLongClick(Object item) {
            super.onItemLongClick(item);
            if (item instanceof Contact) {
                Contact contact = (Contact) item;
                InviteManager.getInstance().showInviteDialog(application, activity,
                    contact.getName(), contact.getNumber(),
                    false);
            }
        }
    };

    /**
     * Shows the favourites block only when favoriteContacts holds at least one item, then binds
     * it; null and empty both hide it.
     */
    private void updateFavoriteVisibility() {
        if (favoriteContacts == null || favoriteContacts.isEmpty()) {
            Logger.logDebug(TAG, "favorite empty");
            favoriteLayout.setVisibility(View.GONE);
        } else {
            Logger.logDebug(TAG, "favorite size: " + favoriteContacts.size());
            favoriteLayout.setVisibility(View.VISIBLE);
            showFavoriteContacts();
        }
    }

    /**
     * Builds the toolbar and the search field and inflates favoriteView, which setupContactsList
     * later adds as a list header; it relies on activity having been set in onAttach.
     */
    private void setupCreateChatViews(View root, ViewGroup container, LayoutInflater inflater) {
        View toolBar = activity.getToolBar();
        View toolBarView = inflater.inflate(R.layout.ab_detail, null);
        activity.setCustomViewToolBar(toolBarView);

        // The back arrow is hidden and an underlined Cancel text is shown instead; both lead to
        // onBackPressed.
        View btnBack = toolBar.findViewById(R.id.ab_back_btn);
        btnBack.setVisibility(View.GONE);
        btnBack.setOnClickListener(v -> CreateChatFragment.this.onBackClicked(v));
        TextView btnCancel = toolBar.findViewById(R.id.ab_cancel_text);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setPaintFlags(btnCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnCancel.setOnClickListener(v -> CreateChatFragment.this.onCancelClicked(v));
        View addFriendBtn = toolBar.findViewById(R.id.ab_more_btn);
        addFriendBtn.setVisibility(View.GONE);
        EllipsisTextView actionBarTitle = toolBar.findViewById(R.id.ab_title);
        RelativeLayout.LayoutParams paramTitle = (RelativeLayout.LayoutParams) actionBarTitle.getLayoutParams();
        paramTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);

        actionBarTitle.setText(R.string.new_message);
        View divider = toolBar.findViewById(R.id.vDivider);
        divider.setVisibility(View.GONE);

        // The search box starts with no hint and its icon hidden, with a "to" label shown in its
        // place.
        searchView = root.findViewById(R.id.etSearch);
        searchView.setHint("");
        searchIcon = (ImageView) root.findViewById(R.id.ivSearch);
        searchIcon.setVisibility(View.GONE);
        searchToText = root.findViewById(R.id.tvSearchTo);
        searchToText.setVisibility(View.VISIBLE);
        contactsRecycler = root.findViewById(R.id.create_chat_recyclerview);
        noteText = (TextView) root.findViewById(R.id.create_chat_note_text);
        progressLoading = (ProgressLoading) root.findViewById(R.id.create_chat_progressbar);
        chatMoreHeader = root.findViewById(R.id.create_chat_header_chat_more);
        chatMoreNumber = root.findViewById(R.id.create_chat_header_chat_more_number);
        noteText.setVisibility(View.GONE);
        chatMoreHeader.setVisibility(View.GONE);
        // The spinner stays hidden until a search starts or onResume finds the data not ready.
        progressLoading.setEnabled(false);
        progressLoading.setVisibility(View.GONE);
        KeyboardUtils2.attachHideKeyboardListener(root, activity);
        // The keyboard is requested 300 ms later through the search view's message queue rather
        // than at once, while the view is still being built and not yet attached.
        searchView.postDelayed(() -> CreateChatFragment.this.showKeyboard(), 300);

        // Header view holding the group and broadcast options and the favourites strip; it is not
        // attached here but added to mainAdapterWrapper in setupContactsList.
        favoriteView = inflater.inflate(R.layout.item_recent_favourite_contact, null);
        optionCreateChat = favoriteView.findViewById(R.id.llOptionCreateChat);
        optionCreateChat.setVisibility(View.VISIBLE);
        groupHeader = favoriteView.findViewById(R.id.create_chat_header_group);
        broadcastHeader = favoriteView
            .findViewById(R.id.create_chat_header_broadcast);

        favoriteRecycler = favoriteView.findViewById(R.id.rvFavorite);
        favoriteRecycler.setLayoutManager(new LinearLayoutManager(application));
        favoriteLayout = favoriteView.findViewById(R.id.llFavorite);
        root.findViewById(R.id.iv_keyboard).setVisibility(View.GONE);
    }

    /**
     * Reads actionType from the arguments first and falls back to saved state only when there are
     * none; a fragment made by newInstance has an empty bundle, so this reads 0.
     */
    private void initArguments(Bundle savedInstanceState) {
        application = (ApplicationController) activity.getApplicationContext();
        if (getArguments() != null) {
            actionType = getArguments().getInt(ACTION_TYPE_KEY);
        } else if (savedInstanceState != null) {
            actionType = savedInstanceState.getInt(ACTION_TYPE_KEY);
        }
        // noteText was found in setupCreateChatViews, so this must run after it.
        noteText.setText(resources.getString(R.string.not_find));
    }

    /**
     * Main list: an empty MixedFeedAdapter wrapped so that favoriteView sits as its first header
     * and scrolls with the contacts; items arrive later through showContacts.
     */
    private void setupContactsList() {
        adapter = new MixedFeedAdapter(application, new ArrayList<>(), false, true);
        mainAdapterWrapper = new HeaderFooterAdapter(adapter);
        contactsRecycler.setAdapter(mainAdapterWrapper);
        contactsRecycler.addOnScrollListener(application.createRecyclerScrollListener(null));
        contactsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        contactsRecycler.setItemAnimator(new DefaultItemAnimator());
        mainAdapterWrapper.addHeaderView(favoriteView);
        setupItemClickListener();
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    private void onCancelClicked(View v) {
        activity.onBackPressed();
    }

    private void showKeyboard() {
        KeyboardUtils2.showKeyboardForView(activity, searchView);
    }

    /**
     * The arguments are an empty bundle, so actionType starts at 0 unless saved state holds
     * another value.
     */
    public static CreateChatFragment newInstance() {
        CreateChatFragment fragment = new CreateChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts a placeholder Contact named by the menu_contacts string at the top of a non-empty list,
     * unless the first item is already a Contact with that name, then redraws and updates the
     * chat-more and not-found area. Example: results [A, B] become [placeholder, A, B], while an
     * empty list stays empty, so updateChatMoreVisibility still sees no items. The list is changed
     * in place, so for the unfiltered view the field contacts itself gains the placeholder, and
     * the name check keeps a second call from adding it twice.
     */
    private void showContacts(ArrayList<Object> items) {
        Contact everyoneMenu = new Contact(null, resources.getString(R.string.menu_contacts), -1);
        if (!items.isEmpty() && items.get(0) != null) {
            if (!(items.get(0) instanceof Contact) ||
                !((Contact) items.get(0)).getName().equals(resources.getString(R.string.menu_contacts))) {
                items.add(0, everyoneMenu);
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        updateChatMoreVisibility(searchText, items);
    }

    /**
     * Creates the favourites adapter lazily on the first non-empty list; after that it swaps in a
     * copy of favoriteContacts, so the adapter never shares the list the field points to.
     */
    private void showFavoriteContacts(){
        if (favoriteContacts == null || favoriteContacts.isEmpty()) {
            favoriteLayout.setVisibility(View.GONE);
        } else {
            favoriteLayout.setVisibility(View.VISIBLE);
            if (favoriteAdapter == null) {
                favoriteAdapter = new MixedFeedAdapter(application,
                    new ArrayList<>(favoriteContacts), false, true);
                favoriteAdapterWrapper = new HeaderFooterAdapter(favoriteAdapter);
                favoriteRecycler.setAdapter(favoriteAdapterWrapper);
                favoriteRecycler.addOnScrollListener(application.createRecyclerScrollListener(null));
                favoriteRecycler.setLayoutManager(new LinearLayoutManager(activity));
                favoriteRecycler.setItemAnimator(new DefaultItemAnimator());
                favoriteAdapter.setListener(searchCallback);
            } else {
                favoriteAdapter.setItems(new ArrayList<>(favoriteContacts));
                favoriteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches favourites off the UI thread and applies them in onPostExecute, which runs on the UI
     * thread.
     */
    private void reloadFavoriteContacts(){
        Logger.logVerbose(TAG, "reloadFavoriteRecentContact");
        final AsyncTask asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContactBusiness contactBusiness = application.getContactBusiness();
                favoriteContacts = contactBusiness.getFavoriteContacts();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                updateFavoriteVisibility();
            }
        };
        // THREAD_POOL_EXECUTOR lets this run alongside LoadFavoriteTask instead of queuing behind
        // it on AsyncTask's default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    /**
     * Static and holding the application only through a WeakReference, so it keeps no implicit
     * reference to the fragment; the fragment is reached only through callback.
     */
    private static class SearchContactTask extends AsyncTask<String, Void, ArrayList<Object>> {
        private final String TAG = "SearchContactTask";

        private WeakReference<ApplicationController> controllerRef;
        /**
         * Copy-on-write, so iteration during the search works on a snapshot even if addContacts
         * runs meanwhile.
         */
        private CopyOnWriteArrayList<Object>                  contactList;
        /**
         * The four comparators are passed unchanged to SearchUtils.searchAll; any left unset is
         * passed as null.
         */
        private Comparator                    sortComparator;
        private Comparator                    filterComparator;
        private Comparator                    rankComparator;
        private Comparator                    dedupComparator;
        private SearchCallback callback;
        private String                                keyword;
        private long startTime;
        private int initialCount;

        public SearchContactTask(ApplicationController application) {
            controllerRef = new WeakReference<>(application);
            contactList = new CopyOnWriteArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onSearchStarted();
            }
        }

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            startTime = System.currentTimeMillis();
            initialCount = 0;
            ArrayList<Object> result = new ArrayList<>();
            keyword = params[0];

            // Returns an empty list when the application has been collected or no contacts were
            // added, so the callback then gets an empty result with the raw keyword.
            if (!ListUtils.isValidReference(controllerRef) || !ListUtils.isNotEmpty(contactList)) {
                return result;
            }

            initialCount = contactList.size();
            SearchResult rs = SearchUtils.searchAll(
                controllerRef.get(),
                keyword,
                contactList,
                filterComparator,
                sortComparator,
                dedupComparator,
                rankComparator
            );

            if (rs != null) {
                // The keyword is replaced by the key SearchUtils actually searched, and that key
                // is what onSearchResult reports.
                keyword = rs.getKeySearch();
                if (ListUtils.isNotEmpty(rs.getResults())) {
                    result.addAll(rs.getResults());
                }
            }

            return result;
        }

        /**
         * Runs on the UI thread, and only when the task was not cancelled, so a cancelled search
         * never reaches the callback.
         */
        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            deliverResult(result);
        }


        private void deliverResult(ArrayList<Object> contacts) {
            if (callback != null) {
                callback.onSearchResult(keyword, contacts);
            }
        }

        public void setFilterComparator(Comparator filterComparator) {
            this.filterComparator = filterComparator;
        }

        public void setSortComparator(Comparator sortComparator) {
            this.sortComparator=sortComparator;
        }

        public void setRankComparator(Comparator rankComparator) {
            this.rankComparator = rankComparator;
        }

        public void setDedupComparator(Comparator dedupComparator) {
            this.dedupComparator = dedupComparator;
        }

        /**
         * Appends rather than replaces, and ignores null input; it should be filled before
         * execute, since the search reads whatever the list holds when it runs.
         */
        public void addContacts(ArrayList<Object> data) {
            if (contactList != null && data != null) {
                contactList.addAll(data);
            }
        }


        public void setCallback(SearchCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Called on the UI thread: onSearchStarted from onPreExecute and onSearchResult from
     * onPostExecute.
     */
    private interface SearchCallback {
        void onSearchStarted();
        void onSearchResult(String query, ArrayList<Object> results);
    }

    /**
     * Main-list clicks: a Contact whose number differs from the user's own is turned into its chat
     * thread and passed to CreateChatListener. An empty number or a non-Contact item shows the
     * generic error toast, and the user's own number shows a short message.
     */
    private void setupItemClickListener() {
        adapter.setListener(new AdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                super.onItemSelected(item);
            }

            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                if (item instanceof Contact) {
                    Contact contact = (Contact) item;
                    String number = contact.getNumber();
                    String myNumber = application.getAccountBusiness().getMyNumber();
                    if (TextUtils.isEmpty(number)) {
                        CreateChatFragment.this.activity.showToastResAsync(R.string.e601_error_but_undefined);
                    } else if (number.equals(myNumber)) {
                        CreateChatFragment.this.activity.showMessageAsync(CreateChatFragment.this.resources.getString(R.string.msg_not_send_me), Toast.LENGTH_SHORT);
                    } else {
                        listener.onContactSelected(application
                            .getMessageBusiness()
                            .getThreadByNumber(number));
                    }
                } else {
                    CreateChatFragment.this.activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    /**
     * Header clicks go to onClick; this needs the headers created in setupCreateChatViews.
     */
    private void setupClickListeners() {
        groupHeader.setOnClickListener(this);
        broadcastHeader.setOnClickListener(this);
        chatMoreHeader.setOnClickListener(this);
        setupSearchWatcher();
    }

    /**
     * Only afterTextChanged acts: every edit, clearing the box included, starts a search with the
     * trimmed text.
     */
    private void setupSearchWatcher() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CreateChatFragment.this.searchContacts(s.toString().trim());
            }
        });
    }

    /**
     * Cancels any running search first. An empty keyword restores the favourites block and reloads
     * the full list through initData; otherwise the block is hidden and a new task searches
     * recentContacts. Example: typing "09" then "091" starts two tasks, and the second call
     * cancels the first, so only results for "091" are drawn.
     */
    private void searchContacts(String keyword) {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        if (TextUtils.isEmpty(keyword)) {
            updateFavoriteVisibility();
            initData();
        } else {
            favoriteLayout.setVisibility(View.GONE);
            // searchText is both the task's input and what the chat-more header uses, until the
            // result replaces it with the searched key.
            searchText = keyword;
            searchTask = new SearchContactTask(application);
            searchTask.addContacts(recentContacts);
            searchTask.setFilterComparator(SearchUtils.nameComparator());
            searchTask.setSortComparator(SearchUtils.keyComparator());
            searchTask.setRankComparator(SearchUtils.contactComparator());
            searchTask.setDedupComparator(SearchUtils.idComparator());
            searchTask.setCallback(new SearchCallback() {
                @Override
                public void onSearchStarted() {
                    if (progressLoading != null) {
                        progressLoading.setEnabled(true);
                        progressLoading.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSearchResult(String query, ArrayList<Object> results) {
                    searchText = query;
                    if (progressLoading != null) {
                        progressLoading.setEnabled(false);
                        progressLoading.setVisibility(View.GONE);
                    }
                    showContacts(results);
                }
            });
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{searchText});
        }
    }

    /**
     * Chooses what sits below the list. Any result hides both the chat-more header and the
     * not-found note. With no results, text that TextHelper rates as type 0 and that has
     * PhoneNumberHelper's minimum digits offers a chat with that number, and anything else shows
     * the not-found note.
     */
    private void updateChatMoreVisibility(String numberSearchOrUrl, ArrayList<Object> results) {
        int type = TextHelper.getTextType(numberSearchOrUrl);
        if (results != null && !results.isEmpty()) {
            chatMoreHeader.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
        } else if (type == 0 && PhoneNumberHelper.getInstance()
            .hasMinimumDigits(numberSearchOrUrl)) {
            chatMoreHeader.setVisibility(View.VISIBLE);
            // The chat_more string is a format pattern filled with the searched text.
            chatMoreNumber.setText(String.format(resources.getString(R.string.chat_more), numberSearchOrUrl));
            noteText.setVisibility(View.GONE);
        } else {
            chatMoreHeader.setVisibility(View.GONE);
            noteText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner rather than static, because onContactsLoaded writes the fragment's contacts and
     * recentContacts and reads the search box.
     */
    private class LoadFavoriteTask extends AsyncTask<Void, Void, ArrayList<Object>> {
        private ArrayList favorite;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            return loadContacts(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Object> results) {
            onContactsLoaded(results);
        }

        /**
         * Copies ContactBusiness's display list into a new list, so a null or empty display list
         * gives an empty result; favorite keeps the original list for recentContacts.
         */
        private ArrayList<Object> loadContacts(Void... params) {
            ContactBusiness cb = application.getContactBusiness();
            ArrayList<Object> newContacts = new ArrayList<>();
            favorite = cb.getDisplayList();
            if (favorite != null && !favorite.isEmpty()) {
                newContacts.addAll(favorite);
            }
            return newContacts;
        }

        /**
         * Runs on the UI thread after loading. It stores the copy for display and the original as
         * the search source, then shows the full list, or reruns the search if the user typed
         * while loading, so the new data is what gets searched.
         */
        private void onContactsLoaded(ArrayList<Object> results) {
            super.onPostExecute(results);
            contacts = results;
            // recentContacts becomes null here when the display list was null; addContacts ignores
            // null, so later searches then find nothing.
            recentContacts = favorite;
            String searchKeyword = searchView.getText()
                .toString()
                .trim();
            if (TextUtils.isEmpty(searchKeyword)) {
                progressLoading.setEnabled(false);
                progressLoading.setVisibility(View.GONE);
                showContacts(contacts);
            } else {
                searchContacts(searchKeyword);
            }
        }
    }

    /**
     * Cancels any load still running and starts a fresh one, so only the newest load updates the
     * list.
     */
    private void initData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadFavoriteTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs when data becomes ready after onResume found it not ready; it registers for presence
     * events and then loads both lists through runOnUiThread, so the work never depends on the
     * thread the dispatcher calls from.
     */
    @Override
    public void onTransferReady() {
        AppEventDispatcher.getInstance()
            .addPresenceListener(this);
        activity.runOnUiThread(() -> {
            CreateChatFragment.this.initData();
            CreateChatFragment.this.reloadFavoriteContacts();
        });
    }

    /**
     * onItemsLoaded, onEmpty and onRetry all just reload the list on the UI thread; the items
     * passed in are not used.
     */
    @Override
    public void onItemsLoaded(ArrayList items) {
        activity.runOnUiThread(() -> CreateChatFragment.this.initData());
    }

    @Override
    public void onEmpty() {
        activity.runOnUiThread(() -> CreateChatFragment.this.initData());
    }

    /**
     * Status counts are ignored.
     */
    @Override
    public void onStatusChanged(int count) {
    }

    @Override
    public void onRetry() {
        activity.runOnUiThread(() -> CreateChatFragment.this.initData());
    }

    /**
     * Saved state, when present, overrides the value initArguments read from the arguments.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            actionType = savedInstanceState.getInt(ACTION_TYPE_KEY);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs before onCreateView, which depends on the activity, resources and listener set here; a
     * host that does not implement CreateChatListener fails at once with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        Logger.logDebug(TAG, "onAttach :");
        this.activity = (BaseSlidingFragmentActivity) activity;
        resources = activity.getResources();
        try {
            this.listener = (CreateChatListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(activity);
    }

    /**
     * Group and broadcast pass fixed codes to CreateChatListener.onActionRequested; the chat-more
     * header opens a thread for the searched number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;
            case R.id.create_chat_header_broadcast:
                listener.onActionRequested(31);
                break;
            case R.id.create_chat_header_chat_more: {
                // The header is made visible only by updateChatMoreVisibility after searchText
                // passed the minimum-digit check. The number is converted to the new prefix when
                // RulesDialogFactory returns one and is otherwise used as typed;
                // findExistingOrCreateNewThread then supplies the thread to open.
                String number = searchText.trim();
                String newPrefixNumber = RulesDialogFactory.getInstance(application).convertToNewPrefix(number);
                if (newPrefixNumber != null) number = newPrefixNumber;
                com.jalrolix.mocha.helper.AppNavigator.openThread(activity, application.getMessageBusiness().findExistingOrCreateNewThread(number));
                break;
            }
            case R.id.create_chat_header_group:
                listener.onActionRequested(21);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: views first, then initArguments, which needs noteText, then the adapters,
     * which need favoriteView and contactsRecycler, then the listeners, which need the headers and
     * searchView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_chat, container, false);

        setupCreateChatViews(rootView, container, inflater);
        initArguments(savedInstanceState);
        setupContactsList();
        setupClickListeners();

        return rootView;
    }

    /**
     * Cancels both tasks so that neither posts results into views being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * Registers for load events on every resume. With data ready it also registers for presence
     * and loads both lists; otherwise it shows the spinner and waits for onTransferReady.
     */
    @Override
    public void onResume() {
        Logger.logDebug(TAG, "onResume");
        AppEventDispatcher.getInstance().addLoadListener(this);
        if (application.isDataReady()) {
            AppEventDispatcher.getInstance().addPresenceListener(this);
            Logger.logDebug(TAG, "isDataReady");
            initData();
            reloadFavoriteContacts();
        } else {
            progressLoading.setVisibility(View.VISIBLE);
            progressLoading.setEnabled(true);
        }
        super.onResume();
    }

    /**
     * Keeps actionType across recreation; onActivityCreated reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ACTION_TYPE_KEY, actionType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Unregisters both listeners, pairing with onResume and onTransferReady; running tasks are
     * left to onDestroyView.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppEventDispatcher.getInstance()
            .removeLoadListener(this);
        AppEventDispatcher.getInstance()
            .removePresenceListener(this);
    }



    /**
     * Implemented by the host activity: onContactSelected receives the thread for a main-list
     * contact, and onActionRequested receives the fixed code of a header option.
     */
    public interface CreateChatListener {
        void onContactSelected(ChatThread thread);

        void onActionRequested(int actionType);
    }
}
