/*
 * Shows a paged list of articles for one category, for a hashtag or for the general news feed,
 * chosen from the fragment's arguments. setupView reads the arguments, picks a layout manager and
 * item layout from the category id, and asks the presenter for page 1. showData, onError5 and
 * hideLoading receive the outcome and pass rows to bindData, which replaces the list while
 * isRefresh is true and appends otherwise. onLoadMore moves forward one page, onRefresh resets to
 * page 1, and showFailedView steps back a page when a load-more fails. Item callbacks open a
 * hashtag screen, the options dialog or onContentChanged.
 */
package com.jalrolix.mocha.module.tiin.category.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.newdetails.view.AdapterCallback;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinActivity;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.category.presenter.CategoryTiinContract;
import com.jalrolix.mocha.module.tiin.category.presenter.CategoryTiinPresenter;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.result.ResultListener2;

import fh.TiinCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import app.home.model.Article;
import app.home.model.BaseEntity;

import app.callback2.ItemActionListener2;

public class CategoryTiinFragment extends BaseFragment implements BaseRecyclerAdapter.NewDetailsListener, SwipeRefreshLayout.OnRefreshListener, ResultListener2 {

    TiinCategoryAdapter adapter;
    Unbinder unbinder;
    View noDataView;
    View failedView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerviewCategory;
    @BindView(R.id.loadingView)
    View loadingView;

    private CategoryTiinContract presenter;
    private String title;
    private int categoryId = -1;
    /**
     * True while the current request is a first load or a pull-to-refresh; bindData then replaces
     * content and showFailedView shows the failed view instead of a load-more failure. Only
     * setupView, onRefresh and the delayed load-more change it.
     */
    private boolean isRefresh;
    private LinearLayoutManager layoutManager;
    /**
     * Mirror of what the adapter shows: cleared and refilled on refresh, appended on load-more.
     * The adapter is also constructed over this list.
     */
    private List items;
    /**
     * Page numbers start at 1; every request asks for 10 items per page.
     */
    private int page = 1;
    private String hashtag;
    /**
     * Bound to the looper of the thread that constructs the fragment; it holds at most the pending
     * load-more runnables, which onRefresh clears.
     */
    private final Handler loadMoreHandler = new Handler();

    public static CategoryTiinFragment newInstance(Bundle bundle) {

        CategoryTiinFragment fragment = new CategoryTiinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_tiin, container, false);
        // The presenter is kept when the view is recreated; only the view is attached again each
        // time.
        if (presenter == null) {
            presenter = new CategoryTiinPresenter();
        }
        // Binding has to happen before setupView, which uses tvTitle, recyclerviewCategory and
        // loadingView.
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        setupView();
        return view;
    }

    private void setupView() {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            tvTitle.setVisibility(View.VISIBLE);
            // A missing id becomes -1, which selects the general news feed below unless a hashtag
            // is given. With no arguments at all hashtag stays null, which TextUtils.isEmpty
            // treats as empty.
            categoryId = args.getInt("idcategory", -1);
            hashtag = args.getString("hashtag", "");
            tvTitle.setText(title);
        }
        items = new ArrayList<>();
        isRefresh = true;
        if (layout_refresh != null)
            layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorNewBg));
        if (items == null || items.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            // these categories are loaded through a dedicated request
                if (categoryId == 9 || categoryId == 8 || categoryId == 2 || categoryId == 11 || categoryId == 4 || categoryId == 10 ||
                    categoryId == 3 || categoryId == 6 || categoryId == 93 || categoryId == 12 || categoryId == 5 || categoryId == 94) {
                presenter.loadSpecialCategory(categoryId, page, 10);
            } else {
                // Outside the ids above, the hashtag wins over the id. For example, id 120 with an
                // empty hashtag calls loadCategory(120, 1, 10), and -1 with no hashtag calls
                // loadNews(0, 0, 1, 10).
                if (!TextUtils.isEmpty(hashtag)) {
                    presenter.loadByHashtag(page, hashtag);
                } else if (categoryId == -1) {
                    presenter.loadNews(0, 0, page, 10);
                } else if (categoryId != -1) {
                    presenter.loadCategory(categoryId, page, 10);
                }
            }
        }
        // Ids 101 and 6 get a two-column staggered grid with extra right padding. 94 gets the
        // video row layout, the listed ids the large row layout, and any other id the special row
        // layout.
        if (categoryId == 101 || categoryId == 6) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerviewCategory.setLayoutManager(staggeredGridLayoutManager);
            recyclerviewCategory.setPadding(recyclerviewCategory.getPaddingLeft(),
                    recyclerviewCategory.getPaddingTop()
                    , getResources().getDimensionPixelOffset(R.dimen.v5_spacing_normal), recyclerviewCategory.getPaddingBottom());
            adapter = new TiinCategoryAdapter(getBaseActivity(), R.layout.holder_lady_new, items, categoryId, this);
        } else if (categoryId == 94) {
            layoutManager = new LinearLayoutManager(getTiinActivity());
            // The vertical layout manager and the divider are installed only while the
            // RecyclerView has no decoration yet, so the divider is not stacked.
            if (recyclerviewCategory.getItemDecorationCount() <= 0) {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerviewCategory.setLayoutManager(layoutManager);
                recyclerviewCategory.addItemDecoration(new DrawableDividerDecoration(getBaseActivity(), R.drawable.divider_default_tiin, true));
            }
            adapter = new TiinCategoryAdapter(getTiinActivity(), R.layout.holder_large_video_tiin,
                    items, categoryId, this);
        } else if (categoryId == 9 || categoryId == 8 || categoryId == 2 || categoryId == 120
                || categoryId == 11 || categoryId == 4 || categoryId == 10
                || categoryId == 3 || categoryId == 93 || categoryId == 12 || categoryId == 5) {
            layoutManager = new LinearLayoutManager(getTiinActivity());
            if (recyclerviewCategory.getItemDecorationCount() <= 0) {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerviewCategory.setLayoutManager(layoutManager);
                recyclerviewCategory.addItemDecoration(new DrawableDividerDecoration(getBaseActivity(), R.drawable.divider_default_tiin, true));
            }
            adapter = new TiinCategoryAdapter(getTiinActivity(), R.layout.holder_large_tiin, items, categoryId, this);
        } else {
            layoutManager = new LinearLayoutManager(getTiinActivity());
            if (recyclerviewCategory.getItemDecorationCount() <= 0) {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerviewCategory.setLayoutManager(layoutManager);
                recyclerviewCategory.addItemDecoration(new DrawableDividerDecoration(getBaseActivity(), R.drawable.divider_default_tiin, true));
            }
            adapter = new TiinCategoryAdapter(getTiinActivity(), R.layout.holder_special_tiin,
                    items, categoryId, this);
        }
        recyclerviewCategory.setHasFixedSize(true);
        recyclerviewCategory.setItemAnimator(new DefaultItemAnimator());
        adapter.setAdapterCallback(new AdapterCallback());
        adapter.setLoadMoreListener(this);
        adapter.setPreLoadNumber(1);
        recyclerviewCategory.setAdapter(adapter);
        // Both placeholder views are inflated against the list's parent without being attached.
        // Tapping either one reruns onRefresh, so an empty or failed first page can be retried.
        noDataView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_nodata, (ViewGroup) recyclerviewCategory.getParent(), false);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        failedView = getBaseActivity().getLayoutInflater().inflate(R.layout.item_failed, (ViewGroup) recyclerviewCategory.getParent(), false);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        layout_refresh.setOnRefreshListener(this);
    }

    /**
     * A null list counts as a failure; the refresh spinner stops in both cases.
     */
    public void showData(List list) {
        if (items == null) items = new ArrayList();
        stopRefreshing();
        if (list != null) {
            bindData(list);
        } else {
            showFailedView();
        }
    }

    /**
     * Any error entity is handled like a failed load, whatever it contains.
     */
    public void onError5(BaseEntity baseEntity) {
        if (items == null) items = new ArrayList();
        stopRefreshing();
        showFailedView();
    }

    /**
     * hasData false is shown the same way as a failed load.
     */
    public void hideLoading(boolean hasData) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        stopRefreshing();
        if (!hasData) {
            showFailedView();
        }
    }

    /**
     * On refresh, an empty result only swaps in the no-data view and keeps the previous items; a
     * non-empty one replaces them. On load-more, an empty page ends paging through loadMoreEnd;
     * otherwise rows are appended and the adapter is told the page finished.
     */
    public void bindData(List list) {
        int sizeNew = list.size();
        if (isRefresh) {
            if (sizeNew == 0) {
                adapter.setEmptyView(noDataView);
            } else {
                items.clear();
                adapter.setNewData(list);
                items.addAll(list);
            }
        } else {
            if (sizeNew == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(list);
                items.addAll(list);
                adapter.loadMoreComplete();
            }
        }
    }

    public void showFailedView() {
        // A failed first load or refresh shows failedView as the empty view and leaves page
        // unchanged.
        if (isRefresh) adapter.setEmptyView(failedView);
        else {
            // the failed page is asked for again on the next load-more
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMore() {
        // The request is sent one second after the adapter asks for more. page and isRefresh
        // change only when it fires; a refresh within that second cancels it.
        loadMoreHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after page 1 loads, the first trigger asks for page 2. If that fails,
                // showFailedView brings page back to 1, so the next trigger asks for page 2 again.
                page++;
                isRefresh = false;
                // The same endpoint choice as in setupView, now made with the advanced page.
                if (categoryId == 9 || categoryId == 8 || categoryId == 2 || categoryId == 11 || categoryId == 4 || categoryId == 10 ||
                        categoryId == 3 || categoryId == 6 || categoryId == 93 || categoryId == 12 || categoryId == 5 || categoryId == 94) {
                    presenter.loadSpecialCategory(categoryId, page, 10);
                } else {
                    if (!TextUtils.isEmpty(hashtag)) {
                        presenter.loadByHashtag(page, hashtag);
                    } else if (categoryId == -1) {
                        presenter.loadNews(0, 0, page, 10);
                    } else if (categoryId != -1) {
                        presenter.loadCategory(categoryId, page, 10);
                    }
                }
            }
        }, 1000);
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        getTiinActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvTitle, recyclerviewCategory and loadingView; hideLoading checks loadingView for
        // null before using it.
        unbinder.unbind();
    }

    @OnClick(R.id.ivSearch)
    public void onItemClickSearch() {
        ActivityUtils2.openScreen(getBaseActivity(), 268);
    }

    @Override
    public void onRefresh() {
        loadMoreHandler.removeCallbacksAndMessages(null);
        // Resetting isRefresh and page before the request makes bindData replace the list rather
        // than append to it. It also makes a failure show failedView rather than step page back.
        isRefresh = true;
        page = 1;
        if (categoryId == 9 || categoryId == 8 || categoryId == 2 || categoryId == 11 || categoryId == 4 || categoryId == 10 ||
                categoryId == 3 || categoryId == 6 || categoryId == 93 || categoryId == 12 || categoryId == 5 || categoryId == 94) {
            // Passes 1 literally, the same value page holds at this point.
            presenter.loadSpecialCategory(categoryId, 1, 10);
        } else {
            if (!TextUtils.isEmpty(hashtag)) {
                presenter.loadByHashtag(page, hashtag);
            } else if (categoryId == -1) {
                presenter.loadNews(0, 0, page, 10);
            } else if (categoryId != -1) {
                presenter.loadCategory(categoryId, page, 10);
            }
        }
    }

    @Override
    public void onStart2(Article article) {
        // Delegates to an inherited onContentChanged with the same article.
        onContentChanged(article);
    }

    @Override
    public void onFinish(Article article) {
        // Opens TiinActivity with the article's hashtag slug and name under the "hashtag" and
        // "title" keys that setupView reads, plus key 5 and idcategory 10001.
        Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
        intent.putExtra("key", 5);
        intent.putExtra("idcategory", 10001);
        intent.putExtra("hashtag", article.getHasTagSlug());
        intent.putExtra("title", article.getHasTagName());
        getBaseActivity().startActivity(intent);
    }

    @Override
    public void onCancel(Article article) {
        // Actions picked in the options dialog are forwarded, with their object and type, to the
        // inherited handleAction.
        MoreOptionsDialogs.showMoreOptions(getBaseActivity(), article, new ItemActionListener2() {
            @Override
            public void onItemAction(Object objects, int type) {
                handleAction(objects, type);
            }
        });
    }
}
