/*
 * Shows the security center as a vertical list of at most two rows, each holding its own nested
 * list: a threat row and a news row. getItemCount and getItemViewType decide which rows exist from
 * vulnerabilityMode and whether the threat and news lists are empty. onBindViewHolder then gives
 * each row's nested RecyclerView a fresh SecurityItemAdapter over the matching list. The setters
 * only store state and never notify the RecyclerView, so the caller must set mode and data and
 * then trigger a refresh for the rows to change.
 */
package security;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;

import java.util.ArrayList;

import app.base3.CachedViewHolder;

import app.ui.widget.ItemEventListener;

public class SecurityCenterAdapter extends RecyclerView.Adapter {
    /**
     * Row view types: centerType lists threats, newsType lists news, and emptyType takes the
     * threat row's place when there are no threats.
     */
    private final int centerType = 1;
    private final int newsType = 2;
    private final int emptyType = 3;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController controller;
    /**
     * When false, the threat row is left out entirely and only a non-empty news list produces a
     * row.
     */
    private boolean vulnerabilityMode;
    private ArrayList threats;
    private ArrayList news;
    private ItemEventListener listener;

    public SecurityCenterAdapter(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
        // The Application is used as the inflation context, while the activity itself is handed to
        // the nested lists and their layout managers.
        this.controller = (ApplicationController) activity.getApplication();
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case centerType:
            case newsType:
                // Both list rows share one layout that holds a nested RecyclerView and differ only
                // in how they are bound.
                view = LayoutInflater.from(controller).inflate(R.layout.holder_security_center, parent, false);
                break;
            case emptyType:
                view = LayoutInflater.from(controller).inflate(R.layout.holder_security_no_vulnerability, parent, false);
                break;
            default:
                view = LayoutInflater.from(controller).inflate(R.layout.holder_empty, parent, false);
                break;
        }
        return new CachedViewHolder(view);
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: in vulnerability mode with three news items the count is 2 (threat or empty row
        // plus news row); with no news it is 1; outside that mode it is 1 or 0.
        int count = 0;
        if (vulnerabilityMode) {
            if (news != null && !news.isEmpty()) {
                count += 2;
            } else {
                count += 1;
            }
        } else {
            if (news != null && !news.isEmpty()) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (vulnerabilityMode) {
            if (position == 0) {
                if (threats != null && !threats.isEmpty()) {
                    return centerType;
                } else {
                    return emptyType;
                }
            } else if (position == 1) {
                return newsType;
            }
        } else {
            if (position == 0) {
                return newsType;
            }
        }
        // Reached for positions outside the counted rows, and it falls to the blank layout in
        // onCreateViewHolder.
        return -1;
    }

    public void setNews(ArrayList news) {
        // Elements are copied into a list this adapter owns, so later edits to the caller's list
        // do not show here, while nested adapters built in bind see refills of this same list
        // object.
        if (this.news == null) {
            this.news = new ArrayList<>();
        } else {
            this.news.clear();
        }
        this.news.addAll(news);
    }

    public void setVulnerabilityMode(boolean vulnerabilityMode) {
        this.vulnerabilityMode = vulnerabilityMode;
    }

    public void setThreats(ArrayList threats) {
        if (this.threats == null) {
            this.threats = new ArrayList<>();
        } else {
            this.threats.clear();
        }
        this.threats.addAll(threats);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int viewType = getItemViewType(position);
        if (!(h instanceof CachedViewHolder)) {
            return;
        }
        final CachedViewHolder holder = (CachedViewHolder) h;
        switch (viewType) {
            case centerType: {
                // The divider shows only below the first row. The threat row is always at position
                // 0, so it never shows its divider, while the news row at position 1 in
                // vulnerability mode does.
                holder.setVisible(R.id.line, position != 0);
                holder.setTextRes(R.id.button_more, R.string.security_threat);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
                // Setup runs only while the nested list has no item decorations. With nested
                // scrolling off, the outer list does all the scrolling.
                if (recyclerView.getItemDecorationCount() <= 0) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                }
                // A new inner adapter is built on every bind; it keeps a reference to the threats
                // list rather than a copy.
                SecurityItemAdapter adapter = new SecurityItemAdapter(activity, SecurityItemAdapter.VULNERABILITY, threats);
                adapter.setItemListener(listener);
                recyclerView.setAdapter(adapter);
            }
            break;
            case newsType: {
                holder.setVisible(R.id.line, position != 0);
                holder.setTextRes(R.id.button_more, R.string.security_news);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
                if (recyclerView.getItemDecorationCount() <= 0) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                }
                SecurityItemAdapter adapter = new SecurityItemAdapter(activity, SecurityItemAdapter.NEWS, news);
                adapter.setItemListener(listener);
                recyclerView.setAdapter(adapter);
            }
            break;
        }
    }
}
