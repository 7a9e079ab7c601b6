/*
 * Lets the user search for other users by name and shows the results in a paged list, with the
 * contacts they recently opened shown before any search. Recent contacts are read from shared
 * preferences as a JSON array when the view is built, and written back in onStop. The IME search
 * action resets to page one and calls the contact search API, and scrolling near the end of the
 * list requests the next page, guarded by isLoading and isEndReached. Both lists go through one
 * adapter, wrapped with a header label and a loading footer, which is created on the first update
 * and refilled after that. Long-pressing a row opens that contact and records it as recent.
 */
package app.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SearchSongActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.OfficerViewerAdapter;
import app.backend.ContactApi;
import app.fragment.BaseEmptyFragment;
import headerfooter.HeaderFooterAdapter;
import app.ui.widget.ItemEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener, TextWatcher {
    private final String TAG = SearchUserFragment.class.getSimpleName();
    /**
     * Host activity, cast in onAttach; the list and search callbacks call its openContact,
     * onBackPressed and showToastResAsync.
     */
    private SearchSongActivity activity;
    private ApplicationController application;
    private View rootView;
    private AppCompatEditText searchEdit;
    private AppCompatImageView deleteIcon;
    private View loadMoreFooter;
    private LinearLayout loadMoreLayout;
    private LinearLayoutManager layoutManager;
    private Resources resources;
    private TextView headerText;
    private RecyclerView recyclerView;
    private OfficerViewerAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private String emptyText2;
    /**
     * Search rows gathered across pages. loadRecentUsers replaces it with a new empty list, each
     * page-one response clears it, and later pages append to it.
     */
    private ArrayList results;

    /**
     * Last page requested: 1 for a fresh search, raised by loadMore and lowered by onError when a
     * later page fails.
     */
    private int page = 1;
    /**
     * Set when a page comes back empty, which stops the scroll listener from loading more; cleared
     * when any request starts.
     */
    private boolean isEndReached = false;
    /**
     * Set only by loadMore and cleared by both callbacks, so repeated scroll events do not fire
     * duplicate next-page requests.
     */
    private boolean isLoading = false;
    /**
     * Trimmed query taken when the search action fires; later pages reuse it even if the text
     * field has changed since.
     */
    private String searchKeyword;
    /**
     * Recently opened contacts, newest first; saved in onStop and shown before any search.
     */
    private ArrayList<Contact> recentUsers = new ArrayList<>();
    private View headerView;
    private AppCompatImageView backIcon;
    private SharedPreferences preferences;

    public SearchUserFragment() {
        // Required empty public constructor
    }

    public static SearchUserFragment newInstance() {
        return new SearchUserFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a SearchSongActivity.
        this.activity = (SearchSongActivity) activity;
        this.application = (ApplicationController) activity.getApplication();
        this.resources = this.activity.getResources();
        // saveRecentUsers writes to the same preferences file and key that loadRecentUsers reads.
        preferences = this.activity.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_user_v5, container, false);
        // initViews must set headerText, the header and the footer before loadRecentUsers builds
        // the adapter, and the views must exist before setupClickListeners attaches to them.
        initViews(inflater, container);
        loadRecentUsers();
        setupClickListeners();
        return rootView;
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        searchEdit = rootView.findViewById(R.id.edtSearch);
        searchEdit.setHint(R.string.hint_type_name);
        backIcon = rootView.findViewById(R.id.icBackToolbar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        initEmptyView(inflater, recyclerView, this);
        loadMoreFooter = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        headerView = inflater.inflate(R.layout.view_header_search, container, false);
        loadMoreLayout = loadMoreFooter.findViewById(R.id.layout_loadmore);
        // The footer stays hidden until loadMore shows it for a next-page request.
        loadMoreLayout.setVisibility(View.GONE);
        emptyText2 = resources.getString(R.string.list_empty);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The progress view from the base fragment stays hidden until a search is submitted.
        emptyProgress.setVisibility(View.GONE);
        headerText = headerView.findViewById(R.id.tvw_search_user);
        deleteIcon = rootView.findViewById(R.id.icDeleteSearch);
    }

    private void loadRecentUsers() {
        results = new ArrayList<>();
        String savedata = preferences.getString("PREF_SAVE_SEARCH_USER", "");
        Logger.debug(TAG, "savedata: " + savedata);
        // An empty or missing preference leaves recentUsers empty and hides the header; on
        // malformed JSON the error is logged and any entries parsed before the failure are kept.
        if (!TextUtils.isEmpty(savedata)) {
            try {
                JSONArray jsonArray = new JSONArray(savedata);
                if (jsonArray.length() > 0) {
                    int numCode = jsonArray.length();
                    for (int i = 0; i < numCode; i++) {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        Contact user = new Contact();
                        user.setFromJson(entry, 0L);
                        user.setState(1);
                        recentUsers.add(user);
                    }
                }
            } catch (Exception e) {
                Logger.logError(TAG, "Exception", e);
            }
        }
        if (recentUsers.isEmpty()) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(resources.getString(R.string.search_user_recent));
        }
        // On the first call this creates the adapter with recentUsers itself as its list.
        updateAdapter(recentUsers);
    }

    private void loadMore() {
        // Paging continues only after a search has produced at least one row.
        if (results == null || results.isEmpty()) {
            return;
        }
        isLoading = true;
        loadMoreLayout.setVisibility(View.VISIBLE);
        page = page + 1;
        searchUsers(page);
    }

    private void searchUsers(int page) {
        // Cleared before every request, so a new search can page again after an earlier one
        // reached its end.
        isEndReached = false;
        ContactApi.getInstance(application).searchUser(searchKeyword, page,
                new ContactApi.ContactListListener() {
                    @Override
                    public void onError(int code) {
                        Logger.error(TAG, "error");
                        isLoading = false;
                        // Lowers the page only if no newer request has changed it. For example, if
                        // page 3 fails while page is still 3, it becomes 2, so the next scroll
                        // retries page 3.
                        if (page > 1 && SearchUserFragment.this.page == page) {
                            SearchUserFragment.this.page = page - 1;
                        }
                        emptyProgress.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.GONE);
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onSuccess(ArrayList list) {
                        isLoading = false;
                        emptyProgress.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.GONE);
                        if (!list.isEmpty()) {
                            // This checks the page passed to searchUsers, not the field.
                            if (page == 1) {
                                results.clear();
                                headerText.setVisibility(View.VISIBLE);
                                String title = resources.getString(R.string.search_user_with_name);
                                // The title uses the text in the field when the response arrives,
                                // not searchKeyword.
                                String nameSearch = searchEdit.getText().toString().trim();
                                title = String.format(title, nameSearch);
                                headerText.setText(title);
                            }
                            results.addAll(list);
                            updateAdapter(results);
                        } else {
                            if (page == 1) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText(resources.getString(R.string.search_not_found));
                                results.clear();
                                updateAdapter(results);
                            }
                            // An empty page, first or later, ends paging until the next search.
                            isEndReached = true;
                        }
                    }
                });
    }

    private void updateAdapter(ArrayList list) {
        if (list == null) {
            list = new ArrayList();
        }
        // The adapter, layout manager, header/footer wrapper and listeners are built once; later
        // calls only swap the items.
        if (adapter == null) {
            adapter = new OfficerViewerAdapter(application, list);
            layoutManager = new LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            wrapperAdapter = new HeaderFooterAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            wrapperAdapter.addFooter(loadMoreFooter);
            wrapperAdapter.addHeader(headerView);
            setupRecyclerListeners();
        } else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerListeners() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils2.hideKeyboard(activity);
                // Returns false so the touch still reaches the RecyclerView for scrolling and item
                // events.
                return false;
            }
        });
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int postition, Object model) {

            }

            @Override
            public void onItemLongClick(View view, int position, final Object model) {
                Contact contact = (Contact) model;
                if (contact == null) {
                    return;
                }
                // Opens the contact, then moves it to the front of recentUsers; the change reaches
                // preferences only in onStop.
                activity.openContact(contact);
                addRecentUser(contact);
            }
        });
        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (results == null || results.isEmpty()) {
                    return;
                }
                // No loading while the search field is empty, which covers the recent-users list.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    return;
                }
                if (layoutManager == null) return;
                int itemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Loads when the last visible row is within three of the end; with footer and
                // header rows counted, e.g. 23 rows loads once row 20 or later is last visible.
                boolean needToLoad = lastVisible >= (itemCount - 3);
                if (needToLoad && !isLoading && !isEndReached) {
                    Logger.debug(TAG, "needToLoad");
                    loadMore();
                }
            }
        }));
    }

    private void setupSearchListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts again at page one, so its response replaces results
                    // instead of appending to them.
                    page = 1;
                    searchKeyword = searchEdit.getText().toString().trim();
                    searchUsers(page);
                    emptyProgress.setVisibility(View.VISIBLE);
                }
                // Returns false so the action is not consumed and normal IME handling still runs.
                return false;
            }
        });
        searchEdit.addTextChangedListener(this);
    }

    private void setupClickListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        setupSearchListeners();
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this icon.
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop keeps the recent list across recreation of the fragment.
        saveRecentUsers();
    }

    private void saveRecentUsers() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Each contact is written with only these six fields and read back through
            // setFromJson.
            for (Contact item : recentUsers) {
                JSONObject entry = new JSONObject();
                entry.put("msisdn", item.getMsisdn());
                entry.put("name", item.getName());
                entry.put("status", item.getStatus());
                entry.put("gender", item.getGender());
                entry.put("birthdayStr", item.getBirthdayString());
                entry.put("lastChangeAvatar", item.getLastChangeAvatar());
                jsonArray.put(entry);
            }
            preferences.edit().putString("PREF_SAVE_SEARCH_USER", jsonArray.toString()).apply();
        } catch (Exception e) {
            Logger.logWarning(TAG, "Exception", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Moves the user to the front of the recent list, keeping at most three entries
    private void addRecentUser(Contact contact) {
        if (!recentUsers.isEmpty()) {
            int index = -1;
            // Matches by msisdn, so a contact already in the list is moved rather than duplicated.
            for (int i = 0; i < recentUsers.size(); i++) {
                Contact item = recentUsers.get(i);
                if (item.getMsisdn().equals(contact.getMsisdn())) {
                    index = i;
                    break;
                }
            }
            if(index != -1) recentUsers.remove(index);
            // Traced: [A,B,C] plus D drops C and gives [D,A,B], and [A,B,C] plus B removes B first
            // and gives [B,A,C].
            if(recentUsers.size() == 3){
                recentUsers.remove(2);
            }
            Logger.debug(TAG, "add phone:" + contact);
            recentUsers.add(0, contact);
        } else {
            recentUsers.add(contact);
        }
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete icon is shown only while the field has text.
        if (s != null && s.length() != 0) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
