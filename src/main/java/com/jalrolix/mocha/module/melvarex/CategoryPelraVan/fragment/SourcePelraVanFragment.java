/*
 * Shows a news list for one source id in a SpecialNewsAdapter and opens a tapped item through
 * onFeedUpdated. onCreateView binds views, attaches a PelraVanPresenter and runs loadInitialData.
 * That method starts the page-1 request when the list is empty, then installs layout, adapter,
 * touch listener and retry views. onRefresh and onLoadMore move page and isRefreshing, and
 * updateFooter reads isRefreshing once onLoadFinished reports no more data.
 */
package com.jalrolix.mocha.module.melvarex.CategoryPelraVan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.util.ListUtils;

import newsmodel.NewsItem2;
import recycler.RecyclerItemClickListener;
import app.model.response.CommentResponse;
import specialnews.SpecialNewsAdapter;
import pelravan.PelraVanPresenterImpl;
import pelravan.PelraVanPresenter;

import java.util.ArrayList;

/**
 * Lists the news items for one PelraVan source, paged by page number only, with the same refresh and
 * footer rules as the category list.
 */
public class SourcePelraVanFragment extends BaseFragment implements BaseRecyclerAdapter.NewDetailsListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.loadingView)
    View loadingView;

    /**
     * Created in the constructor and shared by the adapter and the click listener.
     */
    ArrayList<NewsItem2> newsList;
    SpecialNewsAdapter adapter;

    String categoryName;
    /**
     * True for page-1 loads, false once a delayed load-more has run.
     */
    boolean isRefreshing;
    PelraVanPresenter presenter;

    /**
     * Reset to 1 by onRefresh; each load-more task adds one.
     */
    int page = 1;

    int categoryId = 0;

    View noDataView;
    View failedView;

    /**
     * args must be non-null because loadInitialData reads it without a check.
     */
    public static SourcePelraVanFragment newInstance(Bundle args) {
        SourcePelraVanFragment fragment = new SourcePelraVanFragment();
        fragment.setArguments(args);
        fragment.presenter = new PelraVanPresenterImpl();
        return fragment;
    }

    public SourcePelraVanFragment() {
        newsList = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        // Released before super.onDestroyView, while the bound views are still in place.
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * The event's fields are not read; the list is recreated only if null, then refreshing stops.
     */
    public void onDataEvent(CommentResponse event) {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        stopRefreshing();
    }

    /**
     * Hides the initial spinner shown by loadInitialData; updateFooter needs the adapter created
     * there.
     */
    public void onLoadFinished(boolean hasMore) {
        loadingView.setVisibility(View.GONE);
        stopRefreshing();
        if (!hasMore) {
            updateFooter();
        }
    }

    /**
     * Example: a first load or refresh that ends with no more data shows failedView, and tapping
     * it reruns onRefresh; a load-more reaching the end hides the footer.
     */
    public void updateFooter() {
        if (isRefreshing) {
            adapter.showFooter(failedView);
        } else {
            adapter.hideFooter();
        }
    }

    /**
     * Runs last in onCreateView. Items already in newsList are not requested again, and all
     * RecyclerView setup happens here, once per view.
     */
    protected void loadInitialData(View rootView) {
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("CATEGORY_ID", 0);
        categoryName = bundle.getString("CATEGORY_NAME", "");
        tvTitle.setText(categoryName);
        isRefreshing = true;
        if (newsList == null || newsList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            presenter.loadData(categoryId, page);
        }
        layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layout_refresh.setOnRefreshListener(this);
        // An existing decoration means the layout and divider are set, so they are not added
        // twice.
        if (recyclerView.getItemDecorationCount() <= 0) {
            CustomLinearLayoutManager layout = new CustomLinearLayoutManager(getSlidingActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layout);
            recyclerView.addItemDecoration(new DrawableDividerDecoration(getSlidingActivity(), R.drawable.divider_default_tiin, true));
        }
        adapter = new SpecialNewsAdapter(getSlidingActivity(), R.layout.holder_special_news, newsList);
        adapter.setAdapterCallback(new AdapterCallback());
        adapter.setListener(this);
        adapter.setDisplayMode(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The bounds check skips taps whose position falls outside newsList, such as -1 or a row
        // at index size.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (newsList != null && newsList.size() > position && position >= 0) {
                    NewsItem2 newsItem = newsList.get(position);
                    onFeedUpdated(newsItem);
                }
            }
        });

        // Inflated against the RecyclerView's parent only for layout params; failedView becomes a
        // footer through updateFooter.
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


    @OnClick(R.id.ivSearch)
    public void clickSearch() {
        ListUtils.openSearch(getSlidingActivity(), 240);
    }

    @Override
    public void onLoadMore() {
        // View.postDelayed runs the task on the UI thread after one second; page and isRefreshing
        // change only when it runs, once per call.
        recyclerView.postDelayed(new Runnable() {
            public void run() {
                page++;
                isRefreshing = false;
                presenter.loadData(categoryId, page);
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
        // presenter is made here.
        if (presenter == null) {
            presenter = new PelraVanPresenterImpl();
        }
        // Binding must precede loadInitialData, which reads the bound views.
        setUnbinder(ButterKnife.bind(this, rootView));
        presenter.attachView(this);
        loadInitialData(rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Requests carry only the id and the page; items are not cleared before the page-1 reload.
        isRefreshing = true;
        page = 1;
        presenter.loadData(categoryId, page);
    }
}
