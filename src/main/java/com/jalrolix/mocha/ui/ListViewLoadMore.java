/*
 * Shows an end-of-list footer under a ListView once the user stops scrolling at the bottom of a
 * long list. The view registers itself as its own scroll listener. onScroll caches the latest
 * position, and onScrollStateChanged checks that cache when scrolling goes idle. If the bottom row
 * is visible and the row count exceeds maxItemToLoad, showLoadMoreEnd reveals the footer with its
 * end text. setAdapter skips re-applying an adapter that matches the stored one by hashCode, so
 * repeated calls do not reset the list.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

public class ListViewLoadMore extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "ListViewLoadMore";
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private LinearLayout footerLayout;
    private ProgressLoading loadMoreProgress;
    private TextView loadMoreText;
    private View loadMoreLayout;
    private View.OnClickListener onLoginClickListener;
    private View.OnClickListener onLoadFailClickListener;
    private ListAdapter adapter;
    /**
     * Zero means no limit has been chosen, and showLoadMoreEnd replaces it with 1000 on first use.
     * A negative value means the footer is never shown.
     */
    int maxItemToLoad = 0;
    boolean isLoading = false;

    public ListViewLoadMore(Context context) {
        super(context);
        initFooter(context);
    }

    public ListViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public ListViewLoadMore(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
    }

    /**
     * The footer is inflated against this list with attachToRoot false, so it gets list layout
     * params without being attached twice. It is then added as a footer and hidden, along with its
     * inner layout, until showLoadMoreEnd reveals both.
     */
    public void initFooter(Context context) {
        LayoutInflater inflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerLayout = (LinearLayout) inflater.inflate(R.layout.item_onmedia_loading_footer, this, false);
        loadMoreProgress = (ProgressLoading) footerLayout.findViewById(R.id.load_more_progres);
        loadMoreText = (TextView) footerLayout.findViewById(R.id.load_more_text);
        loadMoreLayout = footerLayout.findViewById(R.id.load_more_layout);
        addFooterView(footerLayout);
        footerLayout.setOnClickListener(null);
        footerLayout.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        // AbsListView holds a single scroll listener, so a later call to setOnScrollListener on
        // this view replaces this one and stops the footer logic.
        super.setOnScrollListener(this);
    }

    /**
     * Example: with maxItemToLoad at 0 it becomes 1000, so a total of 1001 rows shows the footer
     * and 1000 does not. After setMaxItemToLoad(20), 21 rows are enough. The total is the count
     * the list reports, which includes the footer row itself.
     */
    public void showLoadMoreEnd() {
        if (maxItemToLoad == 0) {
            maxItemToLoad = 1000;
        }
        if (maxItemToLoad > 0 && totalItemCount > maxItemToLoad) {
            loadMoreText.setText(R.string.pull_to_load_more_end);
            loadMoreProgress.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs many times during a scroll, so it only stores the position for
     * onScrollStateChanged to read once scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            Logger.logVerbose(TAG, "currentFirstVisibleItem: " + this.firstVisibleItem + " currentVisibleItemCount: " + this.visibleItemCount + " currentTotalItemCount: " + this.totalItemCount);
            // Example: first 8, visible 5, total 13 gives 13 >= 13, so the bottom has been
            // reached. The total >= 2 check excludes a list whose only row is the footer.
            boolean needToLoad = (this.firstVisibleItem + this.visibleItemCount) >= this.totalItemCount
                    && this.totalItemCount >= 2;
            if (needToLoad) {
                Logger.logVerbose(TAG, "needToLoad");
                showLoadMoreEnd();
            } else {
                Logger.logVerbose(TAG, "not needtoLoad");
            }


        } else {
            Logger.logVerbose(TAG, "onScrollStateChanged scrollState = " + scrollState);
        }

    }

    public void setMaxItemToLoad(int max) {
        this.maxItemToLoad = max;
    }

    public void setOnClickFooterLogin(View.OnClickListener listener) {
        this.onLoginClickListener = listener;
    }

    public void setOnClickFooterOnLoadFail(View.OnClickListener listener) {
        this.onLoadFailClickListener = listener;
    }

    public void setOnClickFooterOnLoadNoResult(View.OnClickListener listener) {
        this.onLoadFailClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        Logger.logVerbose(TAG, "set adapter ");
        // A new adapter is applied only when none is stored, null is passed or its hashCode differs. Passing the
        // same adapter again does not reset the list, and two adapters with equal hashCodes are
        // treated as the same.
        if (this.adapter == null || adapter == null || this.adapter.hashCode() != adapter.hashCode()) {
            this.adapter = adapter;
            super.setAdapter(adapter);
        }
    }

    public interface OnLoadMoreListener {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    }
}
