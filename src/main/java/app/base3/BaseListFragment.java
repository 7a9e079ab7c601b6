/*
 * Base fragment for paged list screens. It keeps paging state (page, pageSize, hasMore,
 * reloadPending, requesting/busy) and a lazily created item list that subclasses fill page by
 * page. It also wires the RecyclerView to a grid or linear layout and an adapter. It switches the
 * screen between the list and the loading view's empty, error and no-connection states. Views are
 * looked up in onCreateView, so the setup methods only work after it has run. A swipe refresh
 * calls onRefresh, which only flags a reload; the next reloadIfPending call then clears the old
 * items before new pages are appended.
 */
package app.base3;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.base.BaseActivity;
import com.jalrolix.mocha.module.valtelix.model.CategoryModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.valtelix.widget.GridSpacingItemDecoration;
import com.jalrolix.mocha.module.valtelix.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment2 implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener, CategoryListener {

    protected int offset = 0;
    protected boolean busy;
    /**
     * Starts true so the first page can be requested; updateHasMore recomputes it after each page
     * and onRefresh sets it back to true.
     */
    protected boolean hasMore = true;
    protected int pageSize = 20;
    /**
     * Pages are 1-based; both reloadIfPending and onRefresh set this back to 1.
     */
    protected int page = 1;
    /**
     * Starts true so the first reloadIfPending call clears the list and resets the page; after
     * that only onRefresh sets it again.
     */
    protected boolean reloadPending = true;
    /**
     * Set by startRefresh and cleared by stopRefresh; startRefresh checks it together with busy to
     * reject overlapping requests.
     */
    protected boolean requesting = false;
    
    protected RecyclerView recyclerView;
    protected LoadingView loadingView;
    protected SwipeRefreshLayout refreshLayout2;
    /**
     * Raw list, created on demand by getItems, appendItems, clearItems and onAttach, so callers of
     * getItems never see null.
     */
    private List items;
    protected LinearLayoutManager layoutManager;
    private BaseMediaAdapter adapter;

    public BaseListFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base;
    }

    /**
     * A page shorter than pageSize is taken as the last one: with pageSize 20, a 20-item page
     * keeps hasMore true, a 19-item page or a null list sets it false.
     */
    protected void updateHasMore(List list) {
        if (list == null)
            hasMore = false;
        else
            hasMore = list.size() >= pageSize;
    }

    /**
     * A null list is replaced by a new empty one; a list that is already empty is left untouched.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        } else if (items == null) {
            items = new ArrayList<>();
        }
    }

    public List getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * If a request is already running or busy is set, the spinner started by the swipe gesture is
     * cancelled so it does not keep spinning. Otherwise the request is marked as running. An
     * exception here, such as a null refreshLayout2, is caught and logged under screenName.
     */
    public void startRefresh() {
        try {
            if (requesting || busy) {
                refreshLayout2.setRefreshing(false);
            } else {
                requesting = true;
            }

        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    public void stopRefresh() {
        try {
            if (requesting) {
                requesting = false;
            }
        } catch (Exception e) {
            ValtelixLog.logException(screenName, e);
        }
    }

    /**
     * Hides everything on the loading view.
     */
    public void hideLoading() {
        if (loadingView != null)
            loadingView.hideAll();
    }

    /**
     * Stops the swipe spinner and then, if items exist, shows the list by hiding the loading view;
     * with no items it shows the empty state and hides the RecyclerView.
     */
    public void showLoadedState() {
        if (refreshLayout2 != null && refreshLayout2.isRefreshing()) {
            refreshLayout2.setRefreshing(false);
        }
        if (getItems().size() > 0) {
            if (loadingView != null) loadingView.hideAll();
        } else {
            if (loadingView != null) loadingView.showEmpty();
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The no-connection view and its retry listener appear only when the list is empty; if items
     * are already loaded they stay on screen and the error is not shown.
     */
    public void showError(View.OnClickListener listener) {
        if (refreshLayout2 != null && refreshLayout2.isRefreshing()) {
            refreshLayout2.setRefreshing(false);
        }
        if (getItems().size() > 0) {
            if (loadingView != null) loadingView.hideAll();
        } else {
            if (loadingView != null) {
                loadingView.showNoConnection(); loadingView.setLoadingErrorListener(listener);
            }
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        }
    }

    public void showListView() {
        if (refreshLayout2 != null && refreshLayout2.isRefreshing()) {
            refreshLayout2.setRefreshing(false);
        }
        if (loadingView != null) loadingView.hideAll();
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * errorCode is passed to showEmptyForType, which picks the empty-state variant; it is used
     * only when there are no items.
     */
    public void showErrorCode(int errorCode) {
        if (refreshLayout2 != null && refreshLayout2.isRefreshing()) {
            refreshLayout2.setRefreshing(false);
        }
        if (getItems().size() > 0) {
            if (loadingView != null) loadingView.hideAll();
        } else {
            if (loadingView != null) loadingView.showEmptyForType(errorCode);
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses up the pending flag once, so calling this again before the next onRefresh leaves the
     * loaded items alone.
     */
    public void reloadIfPending() {
        if (reloadPending) {
            clearItems();
            page = 1;
            reloadPending = false;
        }
    }

    public void appendItems(List data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // data must be non-null, since addAll throws NullPointerException for a null collection.
        items.addAll(data);
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {

    }

    /**
     * decorationRes is a dimension resource id turned into pixel spacing. Each call adds another
     * spacing decoration to recyclerView, and activity must already be set by onAttach.
     */
    public void setupGridLayout(BaseMediaAdapter adapter, int columnCount, int decorationRes, boolean includeEdge) {
        this.adapter = adapter;
        layoutManager = new CustomGridLayoutManager(activity, columnCount);
        recyclerView.setHasFixedSize(true); // remove change size while appending data
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columnCount, getResources().getDimensionPixelOffset(decorationRes), includeEdge));
        recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this);
        // The adapter receives this fragment both as its item listener and for the scroll listener
        // it attaches to recyclerView.
        this.adapter.attachScrollListener(recyclerView, this);
    }

    public void setupLinearLayout(BaseMediaAdapter adapter) {
        this.adapter = adapter;
        layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true); // remove change size while appending data
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this);
        this.adapter.attachScrollListener(recyclerView, this);
    }

    public void setupLinearLayoutWithDivider(BaseMediaAdapter adapter, @DrawableRes int divider) {
        // A divider id of 0 or less adds no decoration. The divider is added before
        // setupLinearLayout attaches the adapter.
        if (divider > 0) {
            this.recyclerView.addItemDecoration(new DrawableDividerDecoration(activity, divider));
        }
        setupLinearLayout(adapter);
    }

    // Category Listener
    @Override
    public void onCategoryClick(CategoryModel category) {

    }

    // recycler listener
    @Override
    public void onItemLongClickView(View v, int position) {
    }

    @Override
    public void onItemMenuClick(View v, int position) {
    }

    // Activity life cycle
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshLayout2 comes from onCreateView, which runs before this callback; it stays null
        // if the layout has no such view.
        if (refreshLayout2 != null && getActivity() != null) {
            refreshLayout2.setOnRefreshListener(this);
            refreshLayout2.setColorSchemeColors(getActivity().getResources().getColor(R.color.valtelix_primary));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof BaseActivity){
            this.activity = (BaseActivity) activity;
        }
        // The TabValtelixActivity check runs second, so it wins when both types match.
        if(activity instanceof TabValtelixActivity){
            this.activity = (TabValtelixActivity) activity;
        }
        // Makes sure the list exists before any view or adapter code reads it.
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout root
        View layoutRoot = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns no root, none of the view fields are set, and the null
        // checks in the show methods then do nothing.
        if (layoutRoot == null) return null;
        // Init view
        refreshLayout2 = layoutRoot.findViewById(R.id.swipeRefreshLayout);
        loadingView = layoutRoot.findViewById(R.id.loadingView);
        recyclerView = layoutRoot.findViewById(R.id.recycler_view);
        // toolbar is an inherited field, set here from the same layout.
        toolbar = layoutRoot.findViewById(R.id.toolbar);

        return layoutRoot;
    }

    @Override
    public void onDestroy() {
        // adapter is set only by the setup methods, so it is null if none of them ran.
        if (adapter != null) {
            adapter.setListener(null); // unregister listener
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Only flags state: the items stay on screen until a later reloadIfPending call clears
        // them, and hasMore is reset so paging can run again.
        reloadPending = true;
        hasMore = true;
        page = 1;
    }

    @Override
    public void onItemSelectedView(View v, int position) {
    }
}
