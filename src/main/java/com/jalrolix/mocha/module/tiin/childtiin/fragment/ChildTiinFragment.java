/*
 * Shows one category's article feed as a paged list with pull-to-refresh. setupView reads the
 * category, starts the first load and picks the item layout and layout manager by category. The
 * presenter then delivers results to onDataLoaded and onLoadComplete. A refresh asks for page 1
 * with cursor 0 and replaces the list. onLoadMore waits a second, then asks for the next page with
 * the id of the last article received and appends the result. The isRefreshing flag decides
 * whether a result or a failure applies to the whole list or to the load-more footer.
 */
package com.jalrolix.mocha.module.tiin.childtiin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.childtiin.presenter.ChildTiinPresenter;
import com.jalrolix.mocha.module.tiin.childtiin.presenter.ChildTiinPresenterContract;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import music.MusicStateManager;

import app.result.ResultListener2;
import app.result.ResultState;

import hh.ChildTiinAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.home.model.Article;

import org.greenrobot.eventbus.ThreadMode;

import app.callback2.ItemActionListener2;

public class ChildTiinFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ResultListener2, BaseRecyclerAdapter.NewDetailsListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.loadingFail)
    View loadingFail;
    Unbinder unbinder;
    ChildTiinPresenterContract presenter;
    /**
     * This is the backing list given to the adapter's constructor. A refresh clears and refills
     * this same list before passing it to setNewData.
     */
    private List items = new ArrayList<>();

    private boolean isRefreshing;

    private ChildTiinAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    private MusicStateManager bannerManager;

    private int category = 0;
    /**
     * Holds the page number of the last request. It starts at 1, onRefresh resets it to 1, and
     * each load-more raises it by one.
     */
    private int page = 1;
    /**
     * Holds the id of the last article received, which is sent as the cursor for the next
     * load-more; refresh and the first load send 0 instead.
     */
    private long lastItemId = 0;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private final Handler loadMoreHandler = new Handler();
    View noDataView;
    View failedView;

    public ChildTiinFragment() {
    }

    /**
     * The category is kept in the fragment arguments, and setupView reads it back with 0 as the
     * default.
     */
    public static ChildTiinFragment newInstance(int category) {
        Bundle args = new Bundle();
        args.putInt("category", category);
        ChildTiinFragment fragment = new ChildTiinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_tiin, container, false);
        // The presenter is made once and kept when the view is re-created, but it is attached to
        // this fragment again on every new view.
        if (presenter == null) presenter = new ChildTiinPresenter();
        presenter.attachView(this);
        unbinder = ButterKnife.bind(this, view);
        bannerManager = ApplicationController.getInstance().getCallbackHandler();
        // This listener is removed in onDestroyView, so its callbacks only arrive while the view
        // exists.
        if (bannerManager != null) bannerManager.addListener(this);
        setupView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (presenter != null) {
            presenter.stop();
        }
        if (bannerManager != null)
            bannerManager.removeListener(this);
    }

    // Any non-zero result code scrolls the list back to the top.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ResultState state) {
        // Because the subscription is sticky, the most recent ResultState is also delivered right
        // after onStart registers this fragment.
        if (state.getCode() != 0)
            smoothScrollToTop();
    }

    @Override
    public void onRefresh() {
        // Cancels any pending delayed load-more, so it cannot raise page or clear isRefreshing
        // after this reset.
        loadMoreHandler.removeCallbacksAndMessages(null);
        isRefreshing = true;
        page = 1;
        lastItemId = 0;
        presenter.loadTiinList(category, 1, 10, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops repeated onStart calls from registering twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart2(Article item) {
        onContentChanged(item);
    }

    @Override
    public void onFinish(Article item) {

    }

    @Override
    public void onCancel(Article item) {
        MoreOptionsDialogs.showPlainOptionsDialog(getBaseActivity(), item, new ItemActionListener2() {
            @Override
            public void onItemAction(Object object, int type) {
                ChildTiinFragment.this.handleAction(object, type);
            }

        });
    }


    private void renderList(List list) {
        int count = list.size();
        if (count > 0) {
            // The cursor comes from the incoming batch rather than the whole list, so it always
            // follows the last article received.
            lastItemId = ((Article) list.get(list.size() - 1)).getId();
        }
        if (isRefreshing) {
            // An empty refresh shows noDataView, and tapping it refreshes again.
            if (count == 0) {
                adapter.setEmptyView(noDataView);
            } else {
                items.clear();
                items.addAll(list);
                adapter.setNewData(items);
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPosition(0);
                }
            }
        } else {
            if (count == 0) {
                // An empty load-more page tells the adapter there is nothing more to load.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        }
    }

    private void setupView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getInt("category", 0);
        }
        // The first load counts as a refresh, so its result replaces the list and a failure shows
        // failedView.
        isRefreshing = true;

        if (layout_refresh != null) {
            layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorNewBg));
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        lastItemId = 0;
        // The request starts before the adapter is built below. renderList uses adapter, so the
        // result has to arrive after setupView returns.
        presenter.loadTiinList(category, page, 10, 0);

        // Categories 101 and 6 use a two-column staggered grid with extra right padding. Category
        // 94 uses the large video item layout, and every other category uses the large article
        // item layout; both of these use a vertical list with dividers.
        if (category == 101 || category == 6) {
            adapter = new ChildTiinAdapter(getBaseActivity(), R.layout.holder_lady_new, items, category, this);

            staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    getResources().getDimensionPixelOffset(R.dimen.v5_spacing_normal), recyclerView.getPaddingBottom());
            recyclerView.setLayoutManager(staggeredLayoutManager);
        } else if (category == 94) {
            linearLayoutManager = new LinearLayoutManager(getTiinActivity());
            // The layout manager and divider are set only when the RecyclerView has no decoration
            // yet, so running this again on the same view adds no second divider.
            if (recyclerView.getItemDecorationCount() <= 0) {
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                DrawableDividerDecoration dividerDecoration =
                        new DrawableDividerDecoration(getBaseActivity(), R.drawable.divider_default_tiin, true);
                recyclerView.addItemDecoration(dividerDecoration);
            }
            adapter = new ChildTiinAdapter(getTiinActivity(), R.layout.holder_large_video_tiin, items, category, this);
        } else {
            linearLayoutManager = new LinearLayoutManager(getTiinActivity());
            if (recyclerView.getItemDecorationCount() <= 0) {
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                DrawableDividerDecoration dividerDecoration =
                        new DrawableDividerDecoration(getBaseActivity(), R.drawable.divider_default_tiin, true);
                recyclerView.addItemDecoration(dividerDecoration);
            }
            adapter = new ChildTiinAdapter(getTiinActivity(), R.layout.holder_large_tiin, items, category, this);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setLoadMoreView(new AdapterCallback());
        adapter.setListener(this);
        adapter.setLoadAnimation(1);
        recyclerView.setAdapter(adapter);

        // Inflated against the list's parent for its layout params but not attached; the adapter
        // shows it as its empty view. Tapping this view or failedView starts a refresh.
        noDataView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_nodata, (ViewGroup) recyclerView.getParent(), false);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        failedView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_failed, (ViewGroup) recyclerView.getParent(), false);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        layout_refresh.setOnRefreshListener(this);
    }

    public void onDataLoaded(List list) {
        if (items == null) items = new ArrayList<>();

        stopRefreshing();

        // A null list from the presenter is treated as a failed load.
        if (list != null) {
            renderList(list);

        } else {
            showLoadFailure();
        }


    }

    public void onLoadComplete(boolean isSuccess) {
        if (loadingView != null) {
            // Hides the first-load spinner whatever the outcome; only a failure goes on to
            // showLoadFailure.
            loadingView.setVisibility(View.GONE);
        }

        stopRefreshing();
        if (!isSuccess) {

            showLoadFailure();
        }
    }

    public void showLoadFailure() {
        // A failed refresh shows failedView as the empty view. A failed load-more marks the footer
        // as failed and moves page back, for example from 3 to 2, so that onLoadMore raises it to
        // 3 again.
        if (isRefreshing)
            adapter.setEmptyView(failedView);
        else {
            // the failed page is asked for again on the next load-more
            page--;
            adapter.loadMoreFail();
        }
    }

    public void scrollToTop(int type) {
        Logger.logInfo("---Jordan----", "ChildTiinFragment");
        // Scrolls only when a linear layout manager is in use, so staggered-grid categories stay
        // where they are.
        if (linearLayoutManager != null && recyclerView != null) {
            recyclerView.stopScroll();
            linearLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
    }

    @Override
    public void onInternetChanged() {
        // Refreshes only when the network is available and both the list and the presenter exist.
        if (NetworkHelper.isNetworkAvailable(getBaseActivity()) && recyclerView != null && presenter != null) {
            onRefresh();
        }
    }

    private void smoothScrollToTop() {
        if (recyclerView != null) {
            try {
                // Category 6 scrolls its staggered grid, and other categories scroll the linear
                // list if there is one. Any exception from the scroll is printed and otherwise
                // ignored.
                if (category == 6) {
                    if (staggeredLayoutManager != null) {
                        staggeredLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
                    }
                } else if (linearLayoutManager != null) {
                    linearLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @OnClick(R.id.tvLoadFail)
    public void loadFailClick() {
        loadingFail.setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    public void onLoadMore() {

        // Waits one second before the next page; page and isRefreshing change only when the
        // delayed task runs, and a refresh within that second cancels it.
        loadMoreHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                isRefreshing = false;
                // For example, after a refresh the first load-more asks for page 2 with the id of
                // the last article from page 1.
                presenter.loadTiinList(category, page, 10, lastItemId);
            }
        }, 1000);
    }


}
