/*
 * Shows a paged list of news items in a RecyclerView with pull-to-refresh and load-more paging.
 * onCreateView binds the views, attaches the presenter and calls initView, which builds the
 * adapter over newsList and asks for the current page when no items are held. onLoadNewsResult and
 * onLoadDataFinished take the results. The isRefreshing flag decides whether the list is replaced
 * or appended, and whether an exhausted feed shows the failed view or ends load-more. onRefresh
 * resets paging to page 1, while onLoadMore advances one page after a one-second delay.
 */
package com.jalrolix.mocha.module.melvarex.MostNews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.util.AppLogger;

import listener.NewsClickListener;

import newsmodel.NewsItem2;

import java.util.ArrayList;

import app.model.response.CommentResponse;
import melvarex.MelvaRexContract;
import melvarex.MelvaRexPresenter;
import newsdetails.NewsAdapter;

public class MostNewsFragment extends BaseFragment implements NewsClickListener, BaseRecyclerAdapter.NewDetailsListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.imvMoveTop)
    ImageView imvMoveTop;
    LinearLayoutManager layoutManager;

    NewsAdapter adapter;
    MelvaRexContract presenter;
    /**
     * Next page to request: starts at 1, onLoadMore adds one before each request, and onRefresh
     * sets it back to 1.
     */
    int page = 1;
    ArrayList<NewsItem2> newsList = new ArrayList<>();
    long lastId;
    /**
     * True while the current request is a refresh: onLoadNewsResult then clears the list before
     * adding, and showLoadMoreState shows failedView instead of ending load-more.
     */
    boolean isRefreshing;
    boolean isLoadingMore;
    /**
     * Items per request; initView sets it to 100 before the first loadData call.
     */
    int pageSize;
    View emptyView;
    View failedView;

    /**
     * A page of the most read: the first page replaces the list, later pages are added to it.
     */
    public void onLoadNewsResult(CommentResponse body) {
        // Recreates the list if it is null, so the addAll below has a target.
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        if (body != null) {
            // On refresh the old items are cleared first so the new page replaces them; during
            // load-more isRefreshing is false and the page is appended, e.g. 100 held items plus a
            // second page of 100 gives 200.
            if (isRefreshing) newsList.clear();
            newsList.addAll(body.getData());
            // The adapter is created in initView only after the first request is sent, hence the
            // null check.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // Refresh and load-more state are reset even when body is null, so a failed response still
        // ends the current round.
        stopRefreshing();
        isLoadingMore = false;
    }

    @Override
    public void onNewsUpdated(NewsItem2 newsItem) {

    }

    public void onLoadDataFinished(boolean hasMoreData) {
        // Hides the loading view that initView shows for the first request; only an exhausted feed
        // goes on to change the adapter.
        loadingView.setVisibility(View.GONE);
        stopRefreshing();
        if (!hasMoreData) {
            showLoadMoreState();
        }
    }

    public void showLoadMoreState() {
        // During a refresh, failedView becomes the adapter's empty view, and tapping it calls
        // onRefresh again; after a load-more, the adapter is only told that paging has ended.
        if (isRefreshing) {
            adapter.setEmptyView(failedView);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onItemPositionChanged(int position) {
        // Gives the item at the reported position view type 3 and flags only position 0 as first
        // before passing it to onFeedUpdated; a position outside newsList, e.g. 5 in a list of 3,
        // is caught and logged instead.
        try {
            NewsItem2 item = newsList.get(position);
            if (item == null) return;
            item.setViewType(3);
            if (position == 0) {
                item.setFirst(true);
            } else {
                item.setFirst(false);
            }
            onFeedUpdated(item);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            AppLogger.logErrorWithThrowable(tag, "Exception", indexOutOfBoundsException);
        }
    }

    protected void initView(View view) {
        pageSize = 100;
        // Starts in refresh mode so the first result replaces the list rather than appending to
        // it.
        isRefreshing = true;
        // A request goes out only when no items are held; if the view is recreated while the
        // fragment still has items, they are shown again without reloading.
        if (newsList == null || newsList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            lastId = 0;
            presenter.loadData(pageSize, page, 0);
        }
        layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layout_refresh.setOnRefreshListener(this);


        layoutManager = new LinearLayoutManager(getSlidingActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Only the top padding changes, to the padding_news dimension; left, right and bottom keep
        // their current values.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), getResources().getDimensionPixelOffset(R.dimen.padding_news), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        adapter = new NewsAdapter(getSlidingActivity(), R.layout.item_news_home_normal, newsList, this);
        adapter.setAdapterCallback(new AdapterCallback());
        adapter.setNewDetailsListener(this);
        adapter.setLoadAnimation(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        setupListeners();

        // Both state views are inflated against the list's parent for layout parameters but not
        // attached; tapping either one retries through onRefresh.
        emptyView = getSlidingActivity().getLayoutInflater().inflate(R.layout.item_nodata, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        failedView = getSlidingActivity().getLayoutInflater().inflate(R.layout.item_failed, (ViewGroup) recyclerView.getParent(), false);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

    }

    public void setupListeners() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, which
                    // counts as away from the top and shows the button while scrolling up.
                    int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // The move-to-top button shows only while scrolling up away from the first item
                    if (dy <= 0) {
                        if (currentPosition == 0) {
                            hideView(imvMoveTop);
                        } else {
                            showView(imvMoveTop);
                        }
                    } else {
                        hideView(imvMoveTop);
                    }
                } catch (Exception e) {
                    // Any failure in the visibility update is logged rather than thrown out of the
                    // scroll callback.
                    AppLogger.logErrorWithThrowable(tag, "Exception", e);
                }
            }

        });

        // Jumps straight to the first item without smooth scrolling.
        imvMoveTop.setOnClickListener(v -> layoutManager.scrollToPosition(0));
    }

    @Override
    public void onLoadMore() {
        // The request fires one second later on the list's handler, and page and isRefreshing
        // change only when it runs; e.g. after page 1, the first call requests page 2.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                isRefreshing = false;
                presenter.loadData(pageSize, page, lastId);
            }
        }, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_child_base, container, false);

        // The presenter is kept across view recreation; only the first onCreateView creates it.
        if (presenter == null) {
            presenter = new MelvaRexPresenter();
        }
        // Views must be bound before initView, which uses loadingView, recyclerView and
        // imvMoveTop.
        Unbinder mUnbinder = ButterKnife.bind(this, rootView);
        setUnbinder(mUnbinder);

        // Attached before initView because initView may call loadData right away.
        presenter.attachView(this);

        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in onCreateView and runs before the base class tears down the
        // view.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next result replaces the list with page 1; the presenter check
        // covers a call before onCreateView has run.
        isRefreshing = true;
        page = 1;
        lastId = 0;
        if (presenter != null) {
            presenter.loadData(pageSize, page, 0);
        }
    }
}
