/*
 * Shows a paged, pull-to-refresh news list for one category and opens a tapped item through
 * onFeedUpdated. onCreateView binds views, attaches the presenter and runs loadInitialData, which
 * starts the first request and then builds adapter and layout in setupAdapter. page, offset and
 * isRefreshing are shared by onRefresh, onLoadMore and updateFooter, and decide the next request
 * and the footer.
 */
package com.jalrolix.mocha.module.melvarex.CategoryNews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.util.ListUtils;

import app.news.CategoryNewsContract;
import app.news.CategoryNewsPresenter;
import newsmodel.NewsItem2;
import news.NewsListAdapter;
import recycler.RecyclerItemClickListener;
import app.model.response.CommentResponse;

import java.util.ArrayList;

public class CategoryNewsFragment extends BaseFragment implements BaseRecyclerAdapter.NewDetailsListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.ll_check_view)
    LinearLayout llCheckView;
    @BindView(R.id.sc_new)
    SwitchCompat scNew;

    /**
     * Passed to every adapter setupAdapter builds, so the adapter and the click listener index the
     * same list.
     */
    ArrayList<NewsItem2> newsList;
    NewsListAdapter adapter;
    RecyclerItemClickListener itemClickListener;

    /**
     * True for a first load or a refresh, false once a delayed load-more runs; updateFooter reads
     * it to pick the footer.
     */
    boolean isRefreshing;
    CategoryNewsContract presenter;
    /**
     * Reset to 0 on the first load and on refresh; load-more sends it unchanged.
     */
    long offset;
    /**
     * Two load-more calls request pages 2 and 3; a refresh then requests page 1 again.
     */
    int page = 1;
    int categoryId = 0;
    String categoryName = "MelvaRex";

    View noDataView;
    View failedView;

    /**
     * args must be non-null, since loadInitialData reads it without a check; the presenter is set
     * before any view exists.
     */
    public static CategoryNewsFragment newInstance(Bundle args) {
        CategoryNewsFragment fragment = new CategoryNewsFragment();
        fragment.setArguments(args);
        fragment.presenter = new CategoryNewsPresenter();
        return fragment;
    }

    public CategoryNewsFragment() {
        newsList = new ArrayList<>();
    }

    /**
     * Picks row layout and layout manager from categoryId and installs a fresh adapter over
     * newsList. isNewMode matters only for category 7: true gives one column, false a two-column
     * staggered grid.
     */
    private void setupAdapter(boolean isNewMode) {
        if (categoryId == 3 || categoryId == 135) {
            adapter = new NewsListAdapter(getSlidingActivity(), R.layout.holder_large_news, newsList, categoryId);
            // An existing decoration shows the layout and divider are already set, so repeat calls
            // don't stack dividers.
            if (recyclerView.getItemDecorationCount() <= 0) {
                CustomLinearLayoutManager layout1 = new CustomLinearLayoutManager(getSlidingActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layout1);
                recyclerView.addItemDecoration(new DrawableDividerDecoration(getSlidingActivity(), R.drawable.divider_default_tiin, true));
            }
        } else if (categoryId == 7) {
            // this category lets the user switch between a grid and a list layout
            llCheckView.setVisibility(View.VISIBLE);
            // setChecked notifies only on a change, and when this runs from the listener below the
            // value already matches, so no rebuild loop starts.
            scNew.setChecked(isNewMode);
            if (!isNewMode) {

                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
                recyclerView.setLayoutManager(layoutManager);
                // Sets the right padding rather than adding to it, so repeated toggles don't grow
                // it.
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.v5_spacing_normal), recyclerView.getPaddingBottom());
                adapter = new NewsListAdapter(getSlidingActivity(), R.layout.holder_lady_new, newsList, categoryId);
            } else {
                adapter = new NewsListAdapter(getSlidingActivity(), R.layout.holder_normal_news, newsList, categoryId);
                LinearLayoutManager layout1 = new LinearLayoutManager(getSlidingActivity());
                recyclerView.setLayoutManager(layout1);
            }
            // Stores the mode under CHECK_VIEW for loadInitialData and reruns setupAdapter to swap
            // the adapter and the layout manager.
            scNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppPreferences.getInstance().put("CHECK_VIEW", isChecked);
                    setupAdapter(isChecked);
                }
            });
        } else {
            if (recyclerView.getItemDecorationCount() <= 0) {
                CustomLinearLayoutManager layout1 = new CustomLinearLayoutManager(getSlidingActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layout1);
                recyclerView.addItemDecoration(new DrawableDividerDecoration(getSlidingActivity(), R.drawable.divider_default_tiin, true));
            }
            adapter = new NewsListAdapter(getSlidingActivity(), R.layout.holder_large_news, newsList, categoryId);
        }

        adapter.setAdapterCallback(new AdapterCallback());
        adapter.setListener(this);
        adapter.setDisplayMode(1);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        // Each call replaces the previous touch listener, so one tap fires onFeedUpdated once;
        // position is not range-checked here.
        if (itemClickListener != null) {
            recyclerView.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new RecyclerItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                NewsItem2 newsItem = newsList.get(position);
                onFeedUpdated(newsItem);
            }
        };
        recyclerView.addOnItemTouchListener(itemClickListener);

        // Inflated against the RecyclerView's parent only for layout params; updateFooter shows
        // failedView as a footer.
        noDataView = getSlidingActivity().getLayoutInflater().inflate(R.layout.item_nodata, (ViewGroup) recyclerView.getParent(), false);
        noDataView.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onDestroyView() {
        // Detaching before super.onDestroyView releases the presenter while the bound views are
        // still in place.
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * The event's fields are not read; it only ensures a list exists and stops the refresh
     * indicator.
     */
    public void onDataEvent(CommentResponse event) {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }

        stopRefreshing();
    }

    /**
     * Only a hasMore of false reaches the footer, which needs the adapter from setupAdapter.
     */
    public void onLoadFinished(boolean hasMore) {
        loadingView.setVisibility(View.GONE);
        stopRefreshing();
        if (!hasMore) {
            updateFooter();
        }
    }

    /**
     * At the end of data, a page-1 load shows failedView as a retry footer and a load-more hides
     * it. Example: a refresh returns hasMore false, failedView appears, and tapping it calls
     * onRefresh.
     */
    public void updateFooter() {
        if (isRefreshing) {
            adapter.showFooter(failedView);
        } else {
            adapter.hideFooter();
        }
    }

    /**
     * Runs last in onCreateView because it needs bound views and an attached presenter. A request
     * goes out only when newsList is empty, so items already on this instance are not reloaded.
     */
    protected void loadInitialData(View rootView) {
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("CATEGORY_ID", 0);
        // Overwrites the field default even when the key is absent, since getString then returns
        // null.
        categoryName = bundle.getString("CATEGORY_NAME");
        tvTitle.setText(categoryName);
        isRefreshing = true;
        if (newsList == null || newsList.size() == 0) {
            offset = 0;
            loadingView.setVisibility(View.VISIBLE);
            presenter.loadData(categoryId, page, offset);
        }
        layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layout_refresh.setOnRefreshListener(this);

        boolean isNewMode = (Boolean) AppPreferences.getInstance().get("CHECK_VIEW", Boolean.class);
        setupAdapter(isNewMode);
    }


    @OnClick(R.id.ivSearch)
    public void clickSearch() {
        ListUtils.openSearch(getSlidingActivity(), 240);
    }

    @Override
    public void onLoadMore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                page++;
                isRefreshing = false;
                presenter.loadData(categoryId, page, offset);
            }
        }, 1000);
    }

    @OnClick(R.id.btnBack)
    public void onBackClick() {
        getSlidingActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_toolbar, container, false);
        // A fragment restored through the no-argument constructor skips newInstance, so the
        // presenter is created here.
        if (presenter == null) {
            presenter = new CategoryNewsPresenter();
        }
        // Binding precedes loadInitialData, which uses the bound views.
        setUnbinder(ButterKnife.bind(this, rootView));
        presenter.attachView(this);
        loadInitialData(rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and offset 0 without clearing items; with isRefreshing true, a result
        // with no more data shows the retry footer.
        isRefreshing = true;
        page = 1;
        offset = 0;
        presenter.loadData(categoryId, page, offset);
    }
}
