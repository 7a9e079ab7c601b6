/*
 * Shows a pageable category list in a RecyclerView with pull-to-refresh, load-more, back and
 * search. onCreateView binds the views, attaches the presenter and runs setupViews, which requests
 * page 1. Results come back through showData or onLoadFinished. isFirstPage then decides whether
 * they replace the list or are appended. page holds the last page added, so load-more asks for
 * page + 1 and refresh resets it to 1. The no-data and failed views both retry through onRefresh.
 */
package com.jalrolix.mocha.module.tiin.categorynow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.categorynow.presenter.CategoryNowPresenter;
import com.jalrolix.mocha.module.tiin.categorynow.presenter.CategoryNowView;
import com.jalrolix.mocha.util.ActivityUtils2;

import app.result.TiinListView;

import adapters.TiinEventAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryNowTiinFragment extends BaseFragment implements TiinListView, BaseRecyclerAdapter.NewDetailsListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept across view recreation: onCreateView creates it only when it is null and re-attaches
     * this fragment every time.
     */
    private CategoryNowView presenter;
    @BindView(R.id.btnBack)
    ImageView btnBack;

    private TiinEventAdapter adapter;
    private LinearLayoutManager layoutManager;
    View noDataView;
    private String title;
    View failedView;
    /**
     * Decides how a result is applied. It is true for the initial and refresh loads and false once
     * load-more has started.
     */
    private boolean isFirstPage;
    /**
     * Mirrors the items added to the adapter. It is a raw list holding whatever the presenter
     * delivers.
     */
    private List items = new ArrayList();
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerViewCate;
    /**
     * Number of the last page added to the list, starting at 1.
     */
    private int page = 1;

    @BindView(R.id.tvTitle)
    TextView tvTitle;



    public static CategoryNowTiinFragment newInstance(Bundle bundle) {
        CategoryNowTiinFragment fragment = new CategoryNowTiinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    Unbinder unbinder;

    private void setupViews() {
        // Without arguments, the title stays unset and tvTitle keeps the visibility from the
        // layout.
        if (getArguments() != null){
            title = getArguments().getString("title");
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (layout_refresh != null) {
            layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorNewBg));
        }

        isFirstPage = true;
        // The first request is sent before the adapter exists. Its result must arrive after
        // setupViews returns, because addItems and showLoadFailed use adapter.
        presenter.loadCategoryPage(page, 3);

        adapter = new TiinEventAdapter(getTiinActivity(), R.layout.holder_tiin_event, items,this);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewCate.setHasFixedSize(true);
        recyclerViewCate.setLayoutManager(layoutManager);
        recyclerViewCate.setItemAnimator(new DefaultItemAnimator());
        adapter.setLoadMoreView(new AdapterCallback());
        // The adapter's load-more requests are handled by this fragment's onLoadMore.
        adapter.setLoadMoreListener(this);
        adapter.openLoadAnimation(1);
        recyclerViewCate.setAdapter(adapter);

        // Inflated against the recycler's parent without attaching, so its layout params suit that
        // parent while the adapter decides when it is shown.
        noDataView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_nodata, (ViewGroup) recyclerViewCate.getParent(), false);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        failedView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_failed, (ViewGroup) recyclerViewCate.getParent(), false);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        layout_refresh.setOnRefreshListener(this);
    }

    public void showData(List data) {
        if (items == null) {
            items = new ArrayList();
        }
        stopRefreshing();

        // A null list counts as a failed load. An empty list goes to addItems, where it means no
        // data on the first page or the end of the list later.
        if (data != null) {
            this.addItems(data);
        } else {
            this.showLoadFailed();
        }


    }

    public void onLoadFinished(boolean success) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        stopRefreshing();
        if (!success){
            showLoadFailed();
        }
    }
    public void addItems(List result) {
        // result must not be null; showData filters out null before calling here.
        int size = result.size();
        if (this.isFirstPage) {
            // An empty first page shows the no-data view and leaves items and the adapter's data
            // as they were.
            if (size == 0) {
                adapter.setEmptyView(this.noDataView);
            } else {
                this.items.clear();
                adapter.setNewData(result);
                this.items.addAll(result);
            }
        } else if (size == 0) {
            // An empty later page ends load-more without advancing page.
            adapter.loadMoreEnd();
        } else {
            // Example: page is 2, load-more asked for 3 and five items arrive, so page becomes 3
            // and the next load-more asks for 4.
            page++;
            adapter.addData(result);
            this.items.addAll(result);
            adapter.loadMoreComplete();
        }

    }

    public void showLoadFailed() {
        // A failed first page swaps in the failed view. A failed later page only marks load-more
        // as failed, and page keeps the number of the last page loaded.
        if (this.isFirstPage) {
            adapter.setEmptyView(this.failedView);
        } else {
            adapter.loadMoreFail();
        }

    }

    @Override
    public void onLoadMore() {
        // The page number advances only when a later page arrives. After a failure the next
        // load-more asks for the same page again.
        isFirstPage = false;
        presenter.loadCategoryPage(page + 1, 3);
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        getBaseActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_category_tiin, container, false);
        // Binding must come before setupViews, which reads the bound tvTitle and recycler view.
        unbinder = ButterKnife.bind(this, layout);
        if (presenter == null) {
            presenter = new CategoryNowPresenter();
        }
        presenter.attachView(this);
        setupViews();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound by ButterKnife. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick(R.id.ivSearch)
    public void onItemClickSearch() {
        ActivityUtils2.openSearch(getBaseActivity(), 268);

    }

    @Override
    public void onRefresh() {
        // Resets paging so the reply replaces the list instead of being appended.
        isFirstPage = true;
        page = 1;
        presenter.loadCategoryPage(1, 3);

    }
}
