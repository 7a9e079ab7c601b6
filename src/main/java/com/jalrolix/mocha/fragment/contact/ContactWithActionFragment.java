/*
 * Shows a searchable list of contacts for starting a new call, with a dialpad header row and
 * actions on each contact. LoadContactsTask reads the display and favourite lists from
 * ContactBusiness on the thread pool. Its onPostExecute, on the UI thread, may prefix a section
 * header and hands both lists to updateContactList, which rebuilds items as favourites, then a
 * Divider, then contacts, and pushes them into the MixedFeedAdapter. Typing in etSearch cancels
 * the pending search and either reloads everything for blank text or starts a SearchContactTask
 * over allContacts, whose matches replace the list. The adapter is created in onCreateView before
 * the first reload starts, and onDestroyView cancels both tasks and removes the presence listener.
 */
package com.jalrolix.mocha.fragment.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.model.Divider;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.recyclerview.indexable.IndexableRecyclerView;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import app.callback2.AdapterListener;
import app.callback2.ChatActionListener;
import app.callback2.ContactActionListener;
import app.contacts.ContactManager;
import call.history.DialpadDialog;
import app.feed2.MixedFeedAdapter;
import headerfooter.HeaderFooterAdapter;
import app.backend.InviteManager;
import search.SearchUtils;
import app.search.model.SearchResult;
import headerfooter.AdapterWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host must be a ContactListActivity that also implements ContactActionListener, since
 * onAttach casts it to both types.
 */
public class ContactWithActionFragment extends Fragment implements
        ChatActionListener {

    private static final String TAG = ContactWithActionFragment.class.getSimpleName();
    /**
     * Set in onAttach; every method below assumes the fragment is attached when it runs.
     */
    private Resources resources;
    private ContactListActivity activity;
    private ApplicationController applicationController;

    @BindView(R.id.fragment_choose_number_listview)
    IndexableRecyclerView mRecyclerView;
    @BindView(R.id.tv_sms_out_to)
    EllipsisTextView tvSmsOutTo;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.etSearch)
    ReengSearchView etSearch;

    /**
     * Set by ButterKnife.bind in onCreateView; unbind in onDestroyView nulls the bound view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R.id.fragment_choose_number_loading_progressbar)
    ProgressLoading fragmentChooseNumberLoadingProgressbar;
    @BindView(R.id.create_chat_header_chat_more_number)
    TextView createChatHeaderChatMoreNumber;
    @BindView(R.id.ivSearch)
    View ivSearch;

    @BindView(R.id.tvSearchTo)
    TextView tvSearchTo;

    private ContactActionListener fragmentListener;
    /**
     * The list handed to the adapter. It is rebuilt in place by updateContactList, on the UI
     * thread only.
     */
    private ArrayList items;
    /**
     * The display list from ContactBusiness, possibly with a header Contact inserted at index 0 by
     * onPostExecute; it is also the input for every search.
     */
    private ArrayList allContacts;
    /**
     * May be null or empty, in which case updateContactList shows no favourites section.
     */
    private ArrayList favoriteContacts;
    private MixedFeedAdapter adapter;
    /**
     * At most one task of each kind is kept; starting a new one cancels the previous one with
     * interruption allowed.
     */
    private SearchContactTask searchTask;
    private LoadContactsTask reloadTask;

    /**
     * Redraws every row from the current items without rebuilding the list.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onCallHeaderClick(View view) {
        showDialog();
    }

    /**
     * Returns false so the action is not consumed and the view's default editor handling still
     * runs.
     */
    private boolean onSearchActionDone(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils2.hideKeyboardForView(etSearch, activity);
        }
        return false;
    }

    /**
     * Returns false so the touch event still reaches the search view after the keyboard is
     * requested.
     */
    private boolean onSearchTouch(View inputControl, MotionEvent me) {
        KeyboardUtils2.showKeyboard(activity, etSearch);
        return false;
    }

    private void showKeyboard() {
        KeyboardUtils2.showKeyboardForView(activity, etSearch);
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onCancelClick(View view) {
        activity.onBackPressed();
    }

    public static ContactWithActionFragment newInstance() {
        AppLogger.logVerbose(TAG, "ContactWithActionFragment newInstance ...");
        // The arguments bundle is empty; the fragment takes no parameters.
        ContactWithActionFragment f = new ContactWithActionFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPresenceChanged(ArrayList contacts) {
        // new Handler() binds to the looper of the calling thread, so the refresh is deferred to
        // that thread's queue; that thread must have a Looper.
        new Handler().post(this::refreshAdapter);
    }

    @Override
    public void onRosterChanged() {

    }

    @Override
    public void onInitContactListComplete(int position) {

    }

    @Override
    public void onContactsChanged() {
        // A full reload replaces whatever is shown, including search results, and cancels any load
        // still running.
        reloadData();
    }

    /**
     * Clears and refills items rather than replacing it, so the adapter keeps the same list
     * instance. Layout: favourites header, favourites, Divider, contacts. For example, 2
     * favourites and 3 contacts give 1 + 2 + 1 + 3 = 7 items. A null or empty favourites list
     * drops that whole section, while the Divider is still added before any contacts, which is how
     * search results are shown.
     */
    private void updateContactList(ArrayList contacts, ArrayList listFavorites) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        if (ListUtils.isNotEmpty(listFavorites)) {
            // A contact without an id is a section header; add one unless the list already starts with it
            if (((Contact) listFavorites.get(0)).getId() != null) {
                Contact contact = new Contact(null, resources.getString(R.string.list_favorite), -1);
                items.add(0, contact);
            }
            items.addAll(listFavorites);
        }
        if (ListUtils.isNotEmpty(contacts)) {
            items.add(new Divider());
            items.addAll(contacts);
        }
        // Null only before setupAdapter runs; in that case the rows stay in items until the
        // adapter is created.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancelling a task suppresses its onPostExecute, so only the newest load writes the list.
     * THREAD_POOL_EXECUTOR runs it in parallel rather than on AsyncTask's serial default executor.
     */
    private void reloadData() {
        AppLogger.logDebug(TAG, "reloadDataAsyncTask");
        if (reloadTask != null) {
            reloadTask.cancel(true);
            reloadTask = null;
        }
        reloadTask = new LoadContactsTask();
        reloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAttach(Activity activity) {
        // This cast runs before the listener check, so a host that is not a ContactListActivity
        // throws ClassCastException here.
        this.activity = (ContactListActivity) activity;
        this.applicationController = (ApplicationController) this.activity.getApplication();
        try {
            fragmentListener = (ContactActionListener) activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logVerbose(TAG, "ContactWithActionFragment onCreate ...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logDebug(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_choose_number, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // iv_keyboard is not a bound field, so it is looked up directly; the call would throw if
        // the layout lacked that id.
        View ivKeyboard = rootView.findViewById(R.id.iv_keyboard);
        ivKeyboard.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        tvSearchTo.setVisibility(View.VISIBLE);

        etSearch.setHint("");

        setupToolbar(inflater);
        // Must run before reloadData and setupItemListener, since both use adapter.
        setupAdapter(inflater);

        // The first load finishes later on the UI thread; until it creates items, searchContacts
        // ignores typed text.
        reloadData();

        setupSearchView();

        setupItemListener();

        // Registered here and removed in onDestroyView, so presence callbacks only arrive while
        // the view exists.
        AppEventDispatcher.getInstance().addPresenceListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling both tasks stops their onPostExecute callbacks from touching an adapter whose
        // views have been unbound.
        super.onDestroyView();

        if (unbinder != null) unbinder.unbind();

        if (reloadTask != null) {
            reloadTask.cancel(true);
            reloadTask = null;
        }

        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        AppEventDispatcher.getInstance().removePresenceListener(this);
    }

    /**
     * Routes row actions to ContactManager, the friend business or InviteManager, each after
     * calling the AdapterListener default.
     */
    private void setupItemListener() {
        adapter.setListener(new AdapterListener() {
            @Override
            public void onDetailClick(Object entry) {
                super.onDetailClick(entry);
                ContactManager.getInstance(applicationController).openDetail(activity, entry);
            }

            @Override
            public void onHeaderClick(Object entry) {
                super.onHeaderClick(entry);
            }

            @Override
            public void onFooterClick(Object entry) {
                super.onFooterClick(entry);
            }

            @Override
            public void onChatClick(Object entry) {
                super.onChatClick(entry);
                // Precondition: chat clicks come from Contact rows; any other entry type throws
                // ClassCastException.
                Contact contact = (Contact) entry;
                applicationController.getFriendBusiness().openChat(activity, contact, false);
            }

            @Override
            public void onItemClick(Object entry) {
                super.onItemClick(entry);
                ContactManager.getInstance(applicationController).onItemClick(activity, entry);
            }

            @Override
            public void onProfileClick(Object entry) {
                super.onProfileClick(entry);
                ContactManager.getInstance(applicationController).openProfile(activity, entry);
            }

            @Override
            public void onInviteClick(Object entry) {
                super.onInviteClick(entry);
                // Entries that are not Contact objects are ignored here instead of being cast.
                if (entry instanceof Contact) {
                    Contact contact = (Contact) entry;
                    InviteManager.getInstance().showInviteDialog(applicationController, activity, contact.getName(), contact.getNumber(), false);
                }
            }

        });

        KeyboardUtils2.attachHideKeyboardListener(mRecyclerView, activity);
    }

    /**
     * MixedFeedAdapter holds the rows and is wrapped by HeaderFooterAdapter, which the
     * RecyclerView sees. Row updates go to the inner adapter, while the call header is added to
     * the wrapper.
     */
    private void setupAdapter(LayoutInflater inflater) {
        mRecyclerView.setHideFastScroll(true);
        View headerView = inflater.inflate(R.layout.item_contact_with_action_header, null);
        headerView.findViewById(R.id.create_chat_header_call).setOnClickListener(view -> onCallHeaderClick(view));

        // Starts empty; updateContactList later supplies items through setItems.
        adapter = new MixedFeedAdapter(applicationController, new ArrayList<>());
        AdapterWrapper newAdapter = new HeaderFooterAdapter(adapter);
        mRecyclerView.setAdapter(newAdapter);
        mRecyclerView.addOnScrollListener(applicationController.createRecyclerScrollListener(null));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        newAdapter.addHeaderView(headerView);
    }

    private void setupSearchView() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as blank, which reloads the full list.
                String search = s.toString();
                search = search.trim();
                searchContacts(search);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });

        etSearch.setOnEditorActionListener((tv, actionId, event) -> onSearchActionDone(tv, actionId, event));

        etSearch.setOnTouchListener((inputControl, me) -> onSearchTouch(inputControl, me));

        // postDelayed runs the request 300 ms later, after onCreateView has returned the view.
        etSearch.postDelayed(() -> showKeyboard(), 300);
    }

    /**
     * Puts ab_detail into the activity toolbar and restyles it: a full-width centred title, hidden
     * back, more and divider views, and an underlined Cancel that calls onBackPressed.
     */
    private void setupToolbar(LayoutInflater inflater) {
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail, null));
        View toolbar = activity.getToolBar();
        EllipsisTextView tvTitle = toolbar.findViewById(R.id.ab_title);
        tvTitle.setText(resources.getString(R.string.title_new_call));

        // The cast assumes the title sits inside a RelativeLayout; the params are changed in
        // place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setGravity(Gravity.CENTER);

        ImageView btnBack = toolbar.findViewById(R.id.ab_back_btn);
        toolbar.findViewById(R.id.ab_more_btn).setVisibility(View.GONE);
        btnBack.setOnClickListener(v -> onBackClick(v));
        btnBack.setVisibility(View.GONE);

        TextView btnCancel = toolbar.findViewById(R.id.ab_cancel_text);
        btnCancel.setVisibility(View.VISIBLE);
        // OR keeps the existing paint flags and adds underlining.
        btnCancel.setPaintFlags(btnCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnCancel.setOnClickListener(v -> onCancelClick(v));

        View vDivider = toolbar.findViewById(R.id.vDivider);
        vDivider.setVisibility(View.GONE);
    }

    private void showDialog() {
        Dialog dialog = new DialpadDialog(activity, "");
        // getWindow() can be null, so the animation style is set only when a window exists, and
        // before show().
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogKeyBoardAnimation;
        }
        dialog.show();
    }

    /**
     * Each text change cancels the previous search. Blank text reloads from ContactBusiness.
     * Otherwise the running load is cancelled so it cannot overwrite the matches, and a new
     * SearchContactTask is given allContacts and four comparators and run with the keyword. Its
     * matches go to updateContactList without favourites, so the list becomes a Divider followed
     * by the matches.
     */
    private void searchContacts(String search) {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        // Until the first load has created items, typed text is dropped; the load then shows the
        // full list whatever the text is.
        if (items == null) return;

        if (TextUtils.isEmpty(search)) {
            reloadData();
        } else {
            if (reloadTask != null) {
                reloadTask.cancel(true);
                reloadTask = null;
            }
            searchTask = new SearchContactTask(applicationController);
            // addAll copies the list's references into the task's own list, so a later reload that
            // reassigns allContacts does not change this search's input. A null allContacts adds
            // nothing, and the search then returns an empty list.
            searchTask.addContacts(allContacts);
            searchTask.setNameComparator(SearchUtils.nameComparator());
            searchTask.setActivityComparator(SearchUtils.keyComparator());
            // contactComparator is the favourite comparator and idComparator the recent one.
            searchTask.setFavoriteComparator(SearchUtils.contactComparator());
            searchTask.setRecentComparator(SearchUtils.idComparator());
            searchTask.setCallback(new SearchCallback() {
                @Override
                public void onSearchStart() {
                }

                @Override
                public void onSearchResult(String keyword, ArrayList contacts) {
                    updateContactList(contacts, null);
                }
            });
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, search);
        }
    }

    /**
     * Inner class, so doInBackground writes the fragment's allContacts and favoriteContacts
     * directly and onPostExecute applies them on the UI thread.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadContacts(voids);
        }

        protected Void loadContacts(Void... params) {
            ContactBusiness business = applicationController.getContactBusiness();
            // The number list is initialised only when ContactBusiness reports that its sections
            // are not ready.
            if (!business.isSectionsReady()) {
                business.initPhoneNumberList();
            }

            // Creating items here lets searchContacts accept input before onPostExecute has run.
            if (items == null) {
                items = new ArrayList<>();
            }

            allContacts = business.getDisplayList();
            favoriteContacts = business.getFavoriteContacts();
            AppLogger.logDebug(TAG, "listFavorites: " + (favoriteContacts != null ? favoriteContacts.size() : "null"));
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            // A header is inserted only when the list already starts with an id-less Contact whose
            // name differs from menu_contacts. For example, [header "A", c1] becomes
            // [menu_contacts header, header "A", c1]. A list starting with a real contact, or one
            // already headed by menu_contacts, is left as it is.
            if (ListUtils.isNotEmpty(allContacts)) {
                Contact firstContact = (Contact) allContacts.get(0);

                boolean isHeaderContact = firstContact.getId() == null;

                boolean isValueEqualToStringResource = resources
                        .getString(R.string.menu_contacts)
                        .equals(firstContact.getName());

                if (isHeaderContact && !isValueEqualToStringResource) {
                    Contact newContact = new Contact(null, resources.getString(R.string.menu_contacts), -1);
                    allContacts.add(0, newContact);
                }
            }


            updateContactList(allContacts, favoriteContacts);
            super.onPostExecute(o);
        }
    }

    /**
     * Both methods are called on the UI thread, from onPreExecute and onPostExecute.
     */
    private interface SearchCallback {
        void onSearchStart();

        void onSearchResult(String keyword, ArrayList contacts);
    }

    /**
     * Static nested task; it reaches the fragment only through the callback and holds the
     * application in a WeakReference. Call addContacts, the comparator setters and setCallback
     * before execution, and pass the keyword as the first parameter.
     */
    private static class SearchContactTask extends AsyncTask<String, Void, ArrayList> {
        private final String tag = SearchContactTask.class.getSimpleName();
        private long startTime;
        private String keyword;

        private WeakReference<ApplicationController> contextRef;
        private SearchCallback callback;
        private Comparator nameComparator;
        private Comparator activityComparator;
        private Comparator recentComparator;
        private Comparator favoriteComparator;
        /**
         * Filled on the UI thread by addContacts and read on the background thread during the
         * search.
         */
        private CopyOnWriteArrayList contacts;
        private int previousCount;

        public SearchContactTask(ApplicationController app) {
            contextRef = new WeakReference<>(app);
            contacts = new CopyOnWriteArrayList();
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onSearchStart();
            }
        }

        /**
         * Keeps only the Contact objects among SearchUtils' results. It takes the keyword from the
         * SearchResult, so the callback receives the key that was actually searched. With no
         * contacts it returns an empty list without calling SearchUtils.
         */
        protected ArrayList searchInBackground(String... params) {
            startTime = System.currentTimeMillis();
            previousCount = 0;
            ArrayList<Contact> result = new ArrayList();
            // Executing the task with no parameters throws here.
            keyword = params[0];
            if (ListUtils.isNotNull(contextRef) && ListUtils.isNotEmpty(contacts)) {
                previousCount = this.contacts.size();
                SearchResult searchItems = SearchUtils.searchAll(contextRef.get(), keyword, contacts, nameComparator, activityComparator, recentComparator, favoriteComparator);
                if (searchItems != null) {
                    keyword = searchItems.getKeySearch();
                    if (ListUtils.isNotEmpty(searchItems.getResults())) {
                        for (Object obj : searchItems.getResults()) {
                            if (obj instanceof Contact) {
                                result.add((Contact) obj);
                            }
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Runs from onPostExecute, so it is skipped when the task was cancelled.
         */
        protected void notifyResult(ArrayList result) {
            if (callback != null) {
                callback.onSearchResult(keyword, result);
            }
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            return searchInBackground(params);
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            notifyResult(result);
        }

        public void setFavoriteComparator(Comparator favoriteComparator) {
            this.favoriteComparator = favoriteComparator;
        }

        /**
         * Null input is ignored; repeated calls append, so duplicates are kept.
         */
        public void addContacts(ArrayList<Contact> contacts) {
            if (contacts != null && this.contacts != null) {
                this.contacts.addAll(contacts);
            }
        }


        public void setCallback(SearchCallback callback) {
            this.callback = callback;
        }

        public void setNameComparator(Comparator nameComparator) {
            this.nameComparator = nameComparator;
        }

        public void setActivityComparator(Comparator activityComparator) {
            this.activityComparator = activityComparator;
        }

        public void setRecentComparator(Comparator comparator) {
            this.recentComparator = comparator;
        }


    }

}
