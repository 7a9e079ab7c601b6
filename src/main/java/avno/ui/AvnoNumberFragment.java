/*
 * Shows a pageable list of numbers the user can pick, switching between server-suggested numbers
 * and the results of a typed search. onCreateView wires up the views, the footer-wrapped
 * RecyclerView adapter and the listeners, then requests the first page of suggestions. When a
 * downward scroll reaches the end of the list, the next page is requested for whichever mode the
 * search field's visibility selects. The loading and endReached flags, together with the page and
 * searchPage counters, keep scroll events from starting overlapping or pointless requests.
 * Long-presses go to NumberItemListener, which with the other callback classes in this package
 * reads and writes this fragment's package-private fields.
 */
package avno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.OtpAvnoDialog;
import com.jalrolix.mocha.util.AppLogger;

import app.fragment.BaseEmptyFragment;

import adapter.NumberAdapter;

import headerfooter.HeaderFooterAdapter;

import java.util.ArrayList;

public class AvnoNumberFragment extends BaseEmptyFragment {
    
    static final String TAG = "a";
    private NumberAdapter adapter;
    private EllipsisTextView titleView;
    private ImageView searchIcon;
    private TextView suggestText;
    private TextView searchButton;
    private LinearLayout loadMoreLayout;
    Resources resources;
    private HeaderFooterAdapter footerAdapter;
    /**
     * True while a page request is outstanding. It is set by the load-more paths and by
     * searchNumbers, cleared in every result and error callback, and checked before the scroll
     * listener starts another request.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back empty, which stops further scroll loading. Only searchNumbers
     * sets it back to false, so once the suggestion list has ended it stays set until a search
     * runs.
     */
    private boolean endReached;
    /**
     * Page numbers start at 1 for both suggestions and searches. Each is incremented before a
     * load-more request and decremented again if that request fails.
     */
    private int page = 1;
    private int searchPage = 1;
    private ReengSearchView searchView;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    /**
     * Read from the "call_back" argument that newInstance sets; it stays 0 when the fragment has
     * no arguments.
     */
    private int callBack;
    AVNOActivity activity;
    ApplicationController app;
    /**
     * These are package-private so the registration callbacks can reach them. progressDialog holds
     * the open OTP dialog, while sessionToken and tokenReceived carry the token for the next OTP
     * submission.
     */
    OtpAvnoDialog progressDialog;
    String sessionToken;
    boolean tokenReceived = false;
    /**
     * Scratch values rewritten by the scroll listener on every downward scroll.
     */
    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;

    /**
     * Requests the suggestion page held in page and appends any non-empty result. It does not set
     * loading itself; loadMoreNumbers does that before calling it.
     */
    private void loadNumbers() {
        BankScreens.getInstance(app).getSuggestNumberAvno(new BankScreens.SearchCallback() {
            @Override
            public void onResults(ArrayList list) {
                AppLogger.logVerbose(AvnoNumberFragment.TAG, "onSuccess: " + list.size());
                loadMoreLayout.setVisibility(View.GONE);
                loading = false;
                
                hideEmptyView();
                suggestText.setVisibility(View.VISIBLE);
                
                // An empty page marks the end of the list, so the scroll listener stops asking for
                // more suggestions.
                if (list.isEmpty()) {
                    endReached = true;
                    
                } else {
                    adapter.addItems(list);
                    adapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onError(int code, String message) {
                // The loading flag is cleared and the page rolled back, so scrolling retries this page.
                loading = false;
                // For example, a failed request for page 3 leaves page at 2, and the next
                // qualifying scroll asks for page 3 again.
                page--;
                hideEmptyView();
                loadMoreLayout.setVisibility(View.GONE);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        }, page);
    }
    
    /**
     * Searches for the trimmed query at searchPage. A blank query makes no request and leaves
     * loading and endReached unchanged. Page 1 replaces the list; later pages append to it.
     */
    private void searchNumbers() {
        String input = searchView.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
    
            // Only the first page shows the full loading view; later pages rely on the footer
            // layout that loadMoreSearch has already made visible.
            if (searchPage == 1) {
                showLoading();
            }

            loading = true;
            // Cleared for every new request, so a search can page again even after the suggestions
            // or an earlier search reached the end.
            endReached = false;
            BankScreens.getInstance(app).searchAvnoNumber(input, new BankScreens.SearchCallback() {
                @Override
                public void onResults(ArrayList list) {
                    AppLogger.logVerbose(AvnoNumberFragment.TAG, "onSuccess: " + list.size());
                    loading = false;
                    loadMoreLayout.setVisibility(View.GONE);
                    
                    hideEmptyView();
                    if (list.isEmpty()) {
                        
                        // When page 1 has no hits, the list is replaced by the empty result, so
                        // earlier suggestions or results are not left on screen beside the
                        // no-result text.
                        if (searchPage == 1) {
                            suggestText.setText(String.format(resources.getString(R.string.avno_search_no_result), input));
                            adapter.setItems(list);
                            adapter.notifyDataSetChanged();
                        }
    
                        // An empty page, whether first or later, ends paging for this query.
                        endReached = true;
                        
                    }
                    else {
                        // Page 1 replaces the list and names the query in the header text; later
                        // pages append below the existing items.
                        if (searchPage == 1) {
                            suggestText.setText(String.format(resources.getString(R.string.avno_search_result), input));
                            adapter.setItems(list);
                            
                        } else {
                            adapter.addItems(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                
                @Override
                public void onError(int code, String message) {
                    // As with suggestions, the loading flag is cleared and the page rolled back, so
                    // scrolling retries this page.
                    loading = false;
                    searchPage--;
                    hideEmptyView();
                    loadMoreLayout.setVisibility(View.GONE);
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }, searchPage);
        }
    }
    
    /**
     * Passes callBack through the fragment arguments under "call_back", where onCreateView reads
     * it back.
     */
    public static AvnoNumberFragment newInstance(int callBack) {
        AvnoNumberFragment fragment = new AvnoNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("call_back", callBack);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * Shows the footer layout, then advances searchPage and fetches that page. A blank query
     * returns before any state changes.
     */
    private void loadMoreSearch() {
        if (TextUtils.isEmpty(searchView.getText().toString().trim())) return;
        loadMoreLayout.setVisibility(View.VISIBLE);
        loading = true;
        searchPage++;
        searchNumbers();
    }
    
    /**
     * Advances page and fetches the next suggestion page. loading is set here, before the request,
     * so repeated scroll events cannot start a second one.
     */
    private void loadMoreNumbers() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        loadNumbers();
    }
    
    private void setListeners() {
        adapter.setItemEventListener(new NumberItemListener(this));
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // There is nothing to page through until the first results have arrived.
                if (adapter.getItems() == null || adapter.getItems().isEmpty()) return;
                
                // Only downward scrolls can reach the end of the list.
                if (dy > 0) {
                    
                    LinearLayoutManager layoutManager = (LinearLayoutManager) AvnoNumberFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager == null) return;
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // This is true once the last visible row reaches the adapter's item count. For
                    // example, 8 visible rows starting at position 12 with 20 items gives 8 + 12 =
                    // 20 >= 20, so the next page loads.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        
                        if (!loading && !endReached) {
                            // The search field's visibility selects the mode: hidden means
                            // suggestions, visible means search results.
                            if (searchView.getVisibility() != View.VISIBLE) {
                                loadMoreNumbers();
                            } else {
                                AppLogger.logVerbose(AvnoNumberFragment.TAG,"onLoadMoreSearch");
                                loadMoreSearch();
                            }
                        }
                    }
                    
                }
            }
        }));
        
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either a hardware Enter key or the keyboard's Done action starts a fresh search
                // from page 1. Returning false leaves the event unconsumed.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    searchPage = 1;
                    searchNumbers();
                }
                return false;
            }
        });
        
    }

    /**
     * Shows a single-button dialog with the given text, and does nothing if the fragment has no
     * cached activity.
     */
    final void showError2(String error) {
        if (activity == null) return;
        ConfirmDialog dialog = new ConfirmDialog(activity, false);
        dialog.setMessage(error);
        dialog.setPositiveText(activity.getResources().getString(R.string.close));
        dialog.show();
    }
        
    /**
     * Looks up the action-bar views and sets the starting state: the title is shown and the search
     * field hidden, so the scroll listener begins in suggestion mode.
     */
    public void initViews(View view) {
        
        searchIcon = view.findViewById(R.id.img_search);
        searchButton = view.findViewById(R.id.btnSearch);
        searchView = view.findViewById(R.id.ab_search_view);
        searchView.setVisibility(View.GONE);
        ImageView backButton = view.findViewById(R.id.ab_back_btn);
        titleView = view.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.avno_title_select));
        titleView.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        
        // Swaps the title for the search field and forces the soft keyboard open; from then on,
        // scrolling pages through search results.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.requestFocus();
                searchButton.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                InputMethodManager inputMethodManager=(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only the button colour reflects empty text; clicks on a blank query still reach
                // searchNumbers, which ignores them.
                if(TextUtils.isEmpty(text)){
                    searchButton.setTextColor(ContextCompat.getColor(activity,R.color.color_un_sub));
                }else{
                    searchButton.setTextColor(ContextCompat.getColor(activity,R.color.bg_mocha));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to page 1 makes the new query replace the list rather than append to
                // it.
                searchPage = 1;
                searchNumbers();
                activity.runDelayedTask();
            }
        });
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AVNOActivity, or this cast throws. The activity, app and resources
        // cached here are used by initViews and by every callback, which relies on the fragment
        // lifecycle calling onAttach before onCreateView.
        this.activity = (AVNOActivity) activity;
        app = (ApplicationController) this.activity.getApplicationContext();
        resources = this.activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            callBack = getArguments().getInt("call_back");
        }
        View view = inflater.inflate(R.layout.fragment_list_number_avno, container, false);
        this.inflater = inflater;
        // The order matters: initRecyclerView creates the adapter and footer that setListeners and
        // the first loadNumbers callback use.
        initViews(view);
        initRecyclerView(view, inflater, container);
        setListeners();
        loadNumbers();
        AppLogger.logVerbose(AvnoNumberFragment.TAG,"onCreateView");
        return view;
    }
   
    

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logVerbose(AvnoNumberFragment.TAG,"onResume");
    }

    /**
     * Wraps the NumberAdapter in a HeaderFooterAdapter whose footer holds loadMoreLayout, which
     * stays hidden until a load-more request shows it. The suggestion text stays hidden until the
     * first results arrive, and showLoading runs for the initial load.
     */
    public void initRecyclerView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerView = view.findViewById(R.id.recycler_view_list_number_avno);

        initEmptyView(inflater, recyclerView, null);
        suggestText = view.findViewById(R.id.tvw_mocha_suggest);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));

        View footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreLayout = footerView.findViewById(R.id.load_more_layout);
        loadMoreLayout.setVisibility(View.GONE);
        adapter = new NumberAdapter(app, new ArrayList<>());
        footerAdapter = new HeaderFooterAdapter(adapter);
        footerAdapter.setFooter(footerView);
        recyclerView.setAdapter(footerAdapter);
        suggestText.setVisibility(View.GONE);
        showLoading();
    }
}
