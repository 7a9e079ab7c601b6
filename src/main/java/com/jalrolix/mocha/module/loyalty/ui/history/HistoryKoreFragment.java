/*
 * Shows a paged history list in a RecyclerView, with pull-to-refresh and more pages loaded as the
 * user scrolls down. reloadData resets the paging state and asks the presenter for the first page.
 * The presenter answers through showItems, which appends the page, decides from the page's size
 * whether more pages exist, and toggles the "no data" text. The scroll listener asks for the next
 * page once the last item is on screen, but not while a request is pending or after the end has
 * been reached. The back and information buttons go through the host BaseSlidingFragmentActivity
 * when there is one, and otherwise through the fragment's own goBack and pushFragment.
 */
package com.jalrolix.mocha.module.loyalty.ui.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.loyalty.ui.about.AboutFragment;
import com.jalrolix.mocha.util.Logger;

import app.item.ItemPresenter;
import app.item.ItemPresenterImpl;
import app.item.ItemView;

import app.loyalty.ui2.HistoryRedeemAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base4.BasePresenterFragment;

@SuppressLint("NonConstantResourceId")
public class HistoryKoreFragment extends BasePresenterFragment<ItemView, ItemPresenter> implements ItemView {

    @BindView(R.id.rcv_history_member)
    RecyclerView rcvHistory;

    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private HistoryRedeemAdapter adapter;

    /**
     * Number of items asked for in each request. showItems also treats a shorter page as the end
     * of the list: for example, 20 requested and 13 returned sets hasMore to false.
     */
    private int pageSize = 20;
    /**
     * Position of the first item in the next request. It is 0 after a reload and grows by 20 with
     * each scroll-triggered load.
     */
    private int offset = 0;
    /**
     * Set to true when a request is sent and cleared only in showItems, so at most one
     * scroll-triggered request is pending at a time.
     */
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Raw list holding every page shown since the last reload. reloadData replaces it with a new
     * list instead of clearing it.
     */
    List historyItems = new ArrayList<>();
    /**
     * Layout-manager readings from the latest downward scroll, used only by the load check.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Null when the host is not a BaseSlidingFragmentActivity; each navigation branch checks it
     * before use.
     */
    protected BaseSlidingFragmentActivity activity;
    @Override
    public ItemPresenter createPresenter() {
        return new ItemPresenterImpl(this);
    }

    /**
     * Starts over from the first page. The refresh spinner is hidden at once rather than when the
     * page arrives.
     */
    private void reloadData() {
        offset = 0;
        isLoading = true;
        hasMore = true;
        historyItems = new ArrayList<>();
        refresh.setRefreshing(false);
        presenter.loadItems(pageSize, offset);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test leaves activity null for any other host instead of failing on the
        // cast.
        activity = getActivity() instanceof BaseSlidingFragmentActivity ? (BaseSlidingFragmentActivity) getActivity() : null;
    }

    @OnClick({R.id.img_back, R.id.img_information})
    public void onClick(View view) {
        int idView = view.getId();
        if (idView == R.id.img_back) {
            if (activity != null) {
                activity.onBackPressed();
            } else {
                goBack();
            }

        } else if (idView == R.id.img_information) {
            if (activity != null) {
                activity.openMainKoreActivity(activity, new AboutFragment());
            } else {
                pushFragment(new AboutFragment());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** A page of the history: added after the pages already shown; "no data" while none is shown. */
    @Override
    public void showItems(List items) {
        isLoading = false;
        // With pageSize 20, a page of 20 keeps hasMore true, while a page of 7, an empty page or
        // null sets it to false.
        hasMore = items != null && items.size() >= pageSize;
        if (items != null) historyItems.addAll(items);
        // The adapter always receives the whole accumulated list, not just the new page.
        adapter.setItems(historyItems);
        tvNoData.setVisibility(historyItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_kore_kliyan;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        initLoadingView(R.id.loadingFrame);
        // The adapter must exist before reloadData runs, because showItems calls adapter.setItems.
        adapter = new HistoryRedeemAdapter();
        rcvHistory.setAdapter(adapter);
        reloadData();
        refresh.setColorSchemeColors(getResources().getColor(R.color.kore_blue));
        refresh.setOnRefreshListener(() -> {
            reloadData();
        });

        rcvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger loading; scrolling up never requests
                // a page.
                if (dy > 0) {
                    // The cast assumes a LinearLayoutManager. If none is set yet, the load check
                    // is skipped and only logged.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rcvHistory.getLayoutManager();
                    if (layoutManager == null) {
                        Logger.logInfo(HistoryKoreFragment.class.getSimpleName(), "null layoutManager");
                        return;
                    }
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The last item is on screen once the first visible position plus the visible
                    // child count reaches the total. For example, first 12 + 8 visible = 20 >= 20
                    // items starts a load.
                    if (!isLoading && hasMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        Logger.logVerbose(HistoryKoreFragment.class.getSimpleName(), "needToLoad");
                        // Steps by a literal 20, not by pageSize; the two must stay equal or pages
                        // will overlap or skip. No further page is requested while one is loading
                        // or after a short page has marked the end of the list.
                        isLoading = true;
                        offset = offset + 20;
                        presenter.loadItems(pageSize, offset);
                    }
                }
            }
        });
    }


}
