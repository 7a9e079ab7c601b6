/*
 * Shows one news category as a paged list in a RecyclerView, with pull-to-refresh, a delayed
 * load-more, a move-to-top button and footer views for empty or failed loads. Requests go to the
 * presenter as (categoryId, page, lastTime). Page 1 with lastTime 0 starts over, and later pages
 * pass the timestamp of the last item held. onDataLoaded then replaces or appends items according
 * to isRefresh. newsList is handed to the adapter when it is built, so each change to it needs an
 * adapter notification. onCreateView binds the views and attaches the presenter before setupViews
 * sends the first request, and onDestroyView undoes the attach and the listener registration.
 */
package com.jalrolix.mocha.module.melvarex.ChildNews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.callback2.ItemActionListener2;

import music.MusicStateManager;

import mvp.NewsClickListener;

import newsadapter.NewsAdapter;

import newsmodel.NewsItem2;

import java.util.ArrayList;

import news.presenter.NewsContract;
import news.presenter.NewsPresenter;

import app.model.response.CommentResponse;

public class ChildNewsFragment extends BaseFragment implements NewsClickListener, BaseRecyclerAdapter.NewDetailsListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.layout_mark_read)
    View layoutMarkRead;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.imvMoveTop)
    ImageView imvMoveTop;
    @BindView(R.id.cbRead)
    CheckBox cbRead;
    /**
     * Created in newInstance, or in onCreateView when the fragment was built through the public
     * constructor; it is attached to this fragment only while the view exists.
     */
    NewsContract presenter;
    NewsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Page number sent with the next request; every refresh path resets it to 1 and onLoadMore
     * raises it by one.
     */
    int page = 1;
    int categoryId = 0;
    /**
     * When true, the next onDataLoaded clears the list before adding; the refresh paths set it and
     * only onLoadMore clears it.
     */
    boolean isRefresh;
    /**
     * Timestamp of the last item in newsList, sent as the paging cursor; 0 means no cursor, as on
     * a refresh.
     */
    long lastTime;
    private String categoryName;
    boolean isLoading;
    //tin noi bat category = 0, aka first category add to tab
    boolean isDefaultCategory;

    /**
     * Both are inflated at the end of setupViews; a click on either runs onRefresh, and failedView
     * becomes the adapter footer when a refresh fails.
     */
    View noDataView;
    View failedView;


    /**
     * The fragment adds itself to this listener registry in onCreateView and removes itself in
     * onDestroyView, so its callbacks stop once the view is gone.
     */
    private MusicStateManager networkManager;

    private void onNoDataClick(View view) {
        onRefresh();
    }

    private void onFailedClick(View view) {
        onRefresh();
    }

    private void scrollToTop(View view) {
        linearLayoutManager.scrollToPosition(0);
    }


    public ChildNewsFragment() {

    }

    /**
     * A fresh fragment has no arguments yet, so the bundle is normally set directly and the putAll
     * branch only merges into arguments already present. Any exception is logged, and the fragment
     * is still returned with a new presenter.
     */
    public static ChildNewsFragment newInstance(Bundle bundle) {
        ChildNewsFragment fragment = new ChildNewsFragment();
        try {
            if (fragment.getArguments() == null) {
                fragment.setArguments(bundle);
            } else {
                fragment.getArguments().putAll(bundle);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("ChildNewFragment", "Exception", e);
        }
        fragment.presenter = new NewsPresenter();
        return fragment;
    }

    @Override
    public void onNewsClick(NewsItem2 item) {
        // The chosen action and its position from the options dialog are passed on to
        // handleFeedAction.
        MoreOptionsDialogs.showBasicOptionsDialog(getSlidingActivity(), item,
                new ItemActionListener2() {
                    @Override
                    public void onItemAction(Object type, int position) {
                        handleFeedAction(type, position);
                    }
                });

    }

    // Marks the item as read and refreshes it
    @Override
    public void markRead(int position) {

        // The item is switched to view type 3, flagged as first only at position 0, tagged with
        // categoryName and handed to onFeedUpdated. A null item returns with no change, and a
        // position outside newsList is logged rather than thrown.
        try {
            NewsItem2 item = newsList.get(position);
            if (item == null) return;
            item.setViewType(3);
            if (position == 0) {
                item.setFirst(true);
            } else {
                item.setFirst(false);
            }
            item.setCategory(categoryName);
            onFeedUpdated(item);
        } catch (IndexOutOfBoundsException e) {
            Logger.logErrorWithThrowable("ChildNewFragment", "Exception", e);
        }
    }

    /**
     * A page of the category: the first page replaces the list, later pages are added to it; the
     * last item's time is where the next page starts.
     */
    public void onDataLoaded(CommentResponse response) {
        if (this.newsList == null) {
            this.newsList = new ArrayList<>();
        }
        // A null response leaves the list untouched but still stops the refresh spinner and clears
        // the loading flags below.
        if (response != null) {
            if (isRefresh) {
                this.newsList.clear();
            }
            this.newsList.addAll(response.getData());
            if (!this.newsList.isEmpty()) {
                // Example: a refresh that returns 20 items clears the old list and adds the 20,
                // and lastTime becomes the 20th item's timestamp, which onLoadMore then sends for
                // page 2.
                lastTime = this.newsList.get(this.newsList.size() - 1).getTimestamp();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        this.stopRefreshing();
        this.isDefaultCategory = false;
        this.isLoading = false;
    }

    ArrayList<NewsItem2> newsList = new ArrayList<>();

    public void onLoadComplete(boolean isSuccess) {
        // The loading view and spinner are hidden whatever the outcome; only a failure goes on to
        // showLoadError.
        loadingView.setVisibility(View.GONE);

        stopRefreshing();
        if (!isSuccess) {
            showLoadError();
        } else {
            loadFailed = isSuccess;
        }
    }

    public void showLoadError() {
        if (adapter != null) {
            // A failed refresh shows failedView as the footer so the user can retry, while a
            // failed later page only hides the footer and keeps the items already shown.
            if (isRefresh) {
                adapter.showFooterView(failedView);
            } else {
                adapter.hideFooterView();
            }
        }
    }

    public void loadFirstPage() {
        // Does the same reset as onRefresh and also marks a load as running; the literal 1 and 0
        // match the reset page and lastTime.
        this.isLoading = true;
        this.isRefresh = true;
        this.page = 1;
        this.lastTime = 0;
        if (presenter != null) {
            presenter.loadNews(categoryId, 1, 0);
        }
    }

    public void scrollToPosition(int position) {
        if (linearLayoutManager != null && recyclerView != null) {
            // Stops any running fling first so the smooth scroll starts from rest; nothing happens
            // until setupViews creates a linear layout manager, which category 7 with its
            // staggered grid never gets.
            recyclerView.stopScroll();
            linearLayoutManager.smoothScrollToPosition(recyclerView, null, position);
        }
    }


    protected void setupViews(View view) {
        // Missing arguments leave the category at 0, and categoryName may stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("CATEGORY_ID", 0);
            categoryName = bundle.getString("CATEGORY_NAME");
        }
        isRefresh = true;
        // Only an empty list triggers the first request, so a view rebuilt over a list that still
        // holds items shows them without reloading.
        if (this.newsList == null || this.newsList.size() == 0) {
            if (categoryId == 0) {
                this.isDefaultCategory = true;
            }
            loadingView.setVisibility(View.VISIBLE);
            lastTime = 0;
            presenter.loadNews(categoryId, page, 0);
        }

        layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layout_refresh.setOnRefreshListener(this);

        // Categories 3 and 135 get the same vertical list, large-item holder and divider as the
        // default branch; only category 7 differs, with the holder_lady_new layout, a two-column
        // staggered grid and extra right padding.
        if (categoryId == 3 || categoryId == 135) {
            // The layout manager and divider are set only while the RecyclerView has no
            // decoration, so running this again on the same RecyclerView doesn't stack a second
            // divider.
            if (recyclerView.getItemDecorationCount() <= 0) {
                linearLayoutManager = new CustomLinearLayoutManager(getSlidingActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(linearLayoutManager);
                DrawableDividerDecoration itemDecoration = new DrawableDividerDecoration(getSlidingActivity(), R.drawable.divider_default_tiin, true);
                recyclerView.addItemDecoration(itemDecoration);
            }
            adapter = new NewsAdapter(getSlidingActivity(), R.layout.holder_large_news, newsList, categoryId, this);
        } else if (categoryId == 7) {
            adapter = new NewsAdapter(getSlidingActivity(), R.layout.holder_lady_new, newsList, categoryId, this);
            staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.v5_spacing_normal), recyclerView.getPaddingBottom());
            recyclerView.setLayoutManager(staggeredLayoutManager);
        } else {
            if (recyclerView.getItemDecorationCount() <= 0) {
                linearLayoutManager = new CustomLinearLayoutManager(getSlidingActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(linearLayoutManager);
                DrawableDividerDecoration itemDecoration = new DrawableDividerDecoration(getSlidingActivity(), R.drawable.divider_default_tiin, true);
                recyclerView.addItemDecoration(itemDecoration);
            }
            adapter = new NewsAdapter(getSlidingActivity(), R.layout.holder_large_news, newsList, categoryId, this);
        }
        adapter.setAdapterCallback(new AdapterCallback());
        adapter.setClickListener(this);
        adapter.setMode(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        //setting scroll listener
        setupScrollListener();

        // Inflated against the RecyclerView's parent for its layout params but not attached; these
        // views only appear when passed to the adapter as a footer.
        noDataView = getSlidingActivity().getLayoutInflater().inflate(
                R.layout.item_nodata, (ViewGroup) recyclerView.getParent(), false);
        noDataView.setOnClickListener(this::onNoDataClick);
        failedView = getSlidingActivity().getLayoutInflater().inflate(
                R.layout.item_failed, (ViewGroup) recyclerView.getParent(), false);
        failedView.setOnClickListener(this::onFailedClick);
    }

    public void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The button is hidden while scrolling down; while scrolling up it shows
                    // unless item 0 is fully visible. Example: scrolling up with item 5 first
                    // fully visible shows it, and reaching item 0 hides it again.
                    if (linearLayoutManager != null) {
                        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (dy > 0) {
                            hideView(imvMoveTop);
                        } else if (dy <= 0) {
                            if (first == 0) {
                                hideView(imvMoveTop);
                            } else {
                                showView(imvMoveTop);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable("ChildNewFragment", "Exception", e);
                }
            }
        });
        //setting su kien tren itemview
        imvMoveTop.setOnClickListener(this::scrollToTop);
    }

    // Saves the timestamp of the newest item
    public void loadNewerNews() {
        if (newsList != null && newsList.size() > 0) {
            // The first item's timestamp is narrowed to int and passed with loadingHelper to the
            // presenter; an empty list sends nothing.
            presenter.saveLastNews(loadingHelper, (int) newsList.get(0).getTimestamp());
        }
    }

    private boolean loadFailed = false;

    @Override
    public void onLoadComplete() {
        // The refresh runs only when the network is connected, loadFailed is false, the view is
        // bound and a presenter exists; otherwise the call is ignored.
        if (NetworkHelper.isNetworkConnected(getSlidingActivity())
                && !loadFailed && ChildNewsFragment.this.recyclerView != null && presenter != null) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Page and isRefresh change only when the runnable runs a second later, so the resulting
        // onDataLoaded appends and the request carries the cursor. Example: after page 1 ends at
        // timestamp T, this asks for page 2 with T.
        int delay = 1000;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                isRefresh = false;
                presenter.loadNews(categoryId, page, lastTime);
            }
        }, delay);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_base, container, false);
        if (presenter == null) {
            this.presenter = new NewsPresenter();
        }
        // The views must be bound before attachView and setupViews, which read the bound fields.
        setUnbinder(ButterKnife.bind(this, rootView));
        presenter.attachView(this);
        networkManager = ApplicationController.getInstance().getCallbackHandler();
        if (networkManager != null) networkManager.addListener(this);

        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The detach and the unregistration happen before super.onDestroyView, mirroring the
        // attach and addListener in onCreateView.
        if (presenter != null) {
            presenter.detachView();
        }
        if (networkManager != null) {
            networkManager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Used by pull-to-refresh and both footer views; it resets page and cursor so onDataLoaded
        // replaces the list, and unlike loadFirstPage it leaves isLoading unchanged.
        isRefresh = true;
        page = 1;
        lastTime = 0;
        if (presenter != null) {
            presenter.loadNews(categoryId, page, 0);
        }
    }
}
