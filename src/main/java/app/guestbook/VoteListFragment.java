/*
 * Shows one tab of guest book vote rankings as a paged list and lets the user vote for an entry.
 * initData takes the tab type from saved state or the arguments and shows any votes the manager
 * already holds. It requests page 1 after each attach, or when nothing is cached.
 * firstLoadCallback replaces the list and resets paging, while loadMoreCallback appends the next
 * page that loadMore requests when scrolling reaches the end. The page, isLoading and noMoreFeed
 * fields, shared by these paths, keep at most one load-more request in flight and stop paging once
 * a page comes back empty or fails.
 */
package app.guestbook;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VoteListAdapter;
import app.backend.GuestBookManager;
import app.fragment.BaseEmptyFragment;
import app.guestbook2.VoteHolder;
import app.model.SerializableModel;
import headerfooter.HeaderFooterAdapter;
import app.ui.widget.ItemEventListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class VoteListFragment extends BaseEmptyFragment
        implements BaseEmptyFragment.RetryListener, VoteHolder.VoteListener, View.OnClickListener {
    private static final String TAG = "h";
    private GuestBookActivity activity;
    private ApplicationController application;
    private GuestBookManager guestBookManager;
    private Resources resources;
    private EllipsisTextView titleView;

    /**
     * Shared with the adapter. Load-more appends to it in place, and a first load replaces it with
     * the returned list.
     */
    private ArrayList items;
    private VoteListAdapter adapter;
    /**
     * Wraps the vote adapter so that footerView, which holds the load-more layout, can be added
     * after the rows.
     */
    private HeaderFooterAdapter loadMoreAdapter;
    private View footerView;
    private LinearLayout loadMoreLayout;

    private RecyclerView recyclerView;
    /**
     * Values read in onScrolled on each downward scroll, used only for the end-of-list check.
     */
    private int visibleCount;
    private int totalCount;
    private int firstVisible;

    /**
     * Set in every onAttach, so the first view built after attaching asks the server for page 1
     * even when cached votes are already shown.
     */
    private boolean needReload = false;
    private boolean isLoading;
    private boolean noMoreFeed;
    /**
     * One-based page index. It is 1 after a first load and goes up by one before each load-more
     * request.
     */
    private int page = 1;
    /**
     * Selects which vote list the manager returns and requests. It is saved across recreation.
     */
    private int tabType;

    private GuestBookManager.VoteListCallback firstLoadCallback = new GuestBookManager.VoteListCallback() {
        @Override
        public void onFailure(int errorCode) {
            // If nothing is shown yet, the error view replaces the loading state. If a list is
            // already on screen it stays, and only the empty view is hidden.
            if (items == null) {
                showError(resources.getString(R.string.request_send_error));
            } else {
                hideEmptyView();
            }
        }

        @Override
        public void onLoaded(ArrayList votes) {
            // A fresh first page restarts paging, so the next load-more asks for page 2.
            page = 1;
            noMoreFeed = false;
            items = votes;
            refreshList();
        }
    };

    private GuestBookManager.VoteListCallback loadMoreCallback = new GuestBookManager.VoteListCallback() {
        @Override
        public void onFailure(int errorCode) {
            isLoading = false;
            loadMoreLayout.setVisibility(View.GONE);
            // A failed page ends paging for this list. Only a later successful first load clears
            // the flag.
            noMoreFeed = true;
        }

        @Override
        public void onLoaded(ArrayList votes) {
            isLoading = false;
            loadMoreLayout.setVisibility(View.GONE);
            // An empty page marks the end of the list. The items are still appended and the list
            // redrawn.
            if (votes.isEmpty()) noMoreFeed = true;
            items.addAll(votes);
            refreshList();
        }
    };
    private OnFragmentInteractionListener listener6;


    public VoteListFragment() {

    }

    public static VoteListFragment newInstance(int tabType) {
        VoteListFragment fragment = new VoteListFragment();
        Bundle args = new Bundle();
        args.putInt("vote_tab_type", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Logger.logDebug(TAG, "onAttach");
        this.activity = (GuestBookActivity) context;
        application = (ApplicationController) activity.getApplicationContext();
        resources = activity.getResources();
        needReload = true;
        try {
            // Gives a clearer message when the host lacks the interface. A host that is not a
            // GuestBookActivity has already failed at the earlier cast.
            listener6 = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener6 = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setupToolbar(inflater);
        initViews(rootView, container, inflater);
        initData(savedInstanceState);
        setupPlaceholder();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("vote_tab_type", tabType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ab_back_btn) {
            activity.onBackPressed();
        }
    }

    private void setupToolbar(LayoutInflater inflater) {
        View customToolbarView = inflater.inflate(R.layout.ab_detail_no_action, null);
        activity.setCustomViewToolBar(customToolbarView);
        View toolbarContainer = activity.getToolBar();
        titleView = toolbarContainer.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.guest_book_vote_title));
        ImageView backButton = toolbarContainer.findViewById(R.id.ab_back_btn);
        backButton.setOnClickListener(this);
    }

    private void initViews(View view, ViewGroup container, LayoutInflater layoutInflater) {
        footerView = layoutInflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreLayout = footerView.findViewById(R.id.layout_loadmore);
        loadMoreLayout.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler_view);
        // The empty view is attached and hidden at once. initData then chooses between the loading
        // view, the list or, through the callback, the error view.
        initEmptyView(layoutInflater, recyclerView, this);
        hideEmptyView();
    }

    private void setupPlaceholder() {

    }

    private void initData(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments. With neither, tabType keeps its default
        // of 0.
        if (savedInstanceState != null) {
            tabType = savedInstanceState.getInt("vote_tab_type");
        } else if (getArguments() != null) {
            tabType = getArguments().getInt("vote_tab_type");
        }
        guestBookManager = GuestBookManager.getInstance(application);
        // When the view is recreated, items still holds the previous list, so the manager's cache
        // is read only while the field is null.
        if (items == null) {
            items = guestBookManager.getVotes(tabType);
        }
        if (items == null) {
            showLoading();
        } else {
            refreshList();
        }
        // Example: attaching and then creating the view with 30 cached votes shows them at once
        // and still requests page 1. If the view is rebuilt later without a new attach, the same
        // list is shown and no request is made.
        if (needReload || items == null) {
            page = 1;
            needReload = false;
            guestBookManager.requestVotes(tabType, page, firstLoadCallback);
        }
    }

    private void loadMore() {
        if (isLoading) {
            Logger.logVerbose(TAG, "onLoadMore isLoading");
        } else if (!noMoreFeed) {
            // Shows the footer on the UI thread. Both paging callbacks hide it again.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            });

            Logger.logVerbose(TAG, "onLoadMore " + page);
            // The page number goes up before the request, so a successful response is appended as
            // that next page.
            page++;
            isLoading = true;
            guestBookManager.requestVotes(tabType, page, loadMoreCallback);
        } else {
            Logger.logVerbose(TAG, "onLoadMore nomorefeed");
        }
    }

    private void refreshList() {
        hideEmptyView();
        setupAdapter();
    }

    private void setupAdapter() {
        // A full rebuild runs on first display, or when the RecyclerView has no adapter, as
        // happens after the view is recreated. Otherwise the existing adapter gets the current
        // list.
        if (adapter == null || loadMoreAdapter == null || recyclerView.getAdapter() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(application);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            adapter = new VoteListAdapter(application, items, this);
            loadMoreAdapter = new HeaderFooterAdapter(adapter);
            recyclerView.setAdapter(loadMoreAdapter);
            loadMoreAdapter.addFooter(footerView);
            setupScrollListener();
        } else {
            adapter.setItems(items);
            // The wrapping adapter is notified because it is the one attached to the RecyclerView.
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    private void setupScrollListener() {
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
            }

            @Override
            public void onItemLongClick(View view, int position, Object object) {

            }
        });
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.logDebug(TAG, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can start paging.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) VoteListFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager == null) return;
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // Example: 5 rows visible from position 15, with a layout item count of 20,
                    // gives 5 + 15 = 20. That reaches the total and calls loadMore. The call is
                    // skipped while a request runs, when the list is empty, or after paging has
                    // ended.
                    if ((visibleCount + firstVisible) >= totalCount && !isLoading && !items.isEmpty() && !noMoreFeed) {
                        Logger.logVerbose(TAG, "needToLoad");
                        loadMore();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(scrollListener));
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void onVote(SerializableModel data) {
        activity.showLoadingRes(null, R.string.waiting);
        // Sends the entry's title to voteBook. On success the shown count goes up by one locally
        // instead of being reloaded, and the list is redrawn.
        guestBookManager.voteBook(data.getTitle(), new GuestBookManager.ActionCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingDialog();
                data.setCount(data.getCount() + 1);
                refreshList();
            }

            @Override
            public void onFailure(int errorCode) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.request_send_error);
            }
        });
    }

    public interface OnFragmentInteractionListener {
    }
}
