/*
 * Runs an auto-scrolling horizontal banner carousel: a RecyclerView fed by SlideBannerAdapter,
 * with an OverflowPagerIndicator following the page. The constructor wires adapter, layout manager
 * and indicator, then posts autoScrollRunnable; a touch pauses it on down and reschedules it on up
 * or cancel. bind refills the shared items list in place from a HomeContent, TabHomeModel or
 * TabData, notifies the adapter and returns to page 0. The runnable moves one page per tick,
 * bouncing between the ends, and reposts itself every 3 s when fastSwitch is set, otherwise every
 * 6 s.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.OnItemLongClickListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.HomeContent;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.ui.view.indicator.OverflowPagerIndicator;
import com.jalrolix.mocha.util.ListUtils;

import tabmovie.TabData;

import java.util.ArrayList;

import indicator.IndicatorAttacher;

import com.jalrolix.mocha.module.tab_home.adapter.SlideBannerAdapter;

public class SlideBannerHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * Base tick period in milliseconds; it is used as is when fastSwitch is true, and doubled to
     * 6000 otherwise.
     */
    private final int delayMillis = 3000;
    /**
     * Step per tick: 0 before the first tick, then +1 or -1, flipping at the list ends so the
     * carousel ping-pongs.
     */
    private int scrollDirection;
    /**
     * The same list instance is handed to the adapter below, and bind mutates it in place, so the
     * adapter keeps seeing current data.
     */
    private ArrayList items = new ArrayList();
    private SlideBannerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean fastSwitch;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.indicator)
    OverflowPagerIndicator indicator;

    public SlideBannerHolder(View itemView, Activity activity, OnItemLongClickListener listener, boolean fastSwitch) {
        super(itemView);
        this.fastSwitch = fastSwitch;

        if (items == null) {
            items = new ArrayList();
        }
        // recyclerView and indicator are dereferenced here without checks, so they must already be
        // bound when the constructor body runs.
        adapter = new SlideBannerAdapter(activity, listener);
        adapter.setItems(items);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        BaseRecyclerAdapter.setupHorizontalListDefault(
                activity,
                recyclerView,
                layoutManager,
                adapter,
                false);
        indicator.attachRecyclerView(recyclerView);
        new IndicatorAttacher(indicator).attachToRecyclerView(recyclerView);
        // The first tick waits as long as every later tick.
        recyclerView.postDelayed(autoScrollRunnable, fastSwitch ? delayMillis : 2 * delayMillis);
        // Returning false leaves the event unconsumed, so manual swiping still reaches the
        // RecyclerView.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Remove auto scroll when user touches the screen
                recyclerView.removeCallbacks(autoScrollRunnable);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Resume auto scroll when user stops touching the screen
                recyclerView.removeCallbacks(autoScrollRunnable);
                // Removing the callback just before this keeps at most one pending tick, so
                // repeated up or cancel events cannot stack timers.
                recyclerView.postDelayed(autoScrollRunnable, fastSwitch ? delayMillis : 2 * delayMillis);
            }
            return false;
        });
    }

    @Override
    public void bind(Object item, int position) {
        if (items == null) {
            items = new ArrayList();
        } else items.clear();
        // Any other item type leaves the list empty, and the carousel then stops moving.
        if (item instanceof HomeContent) {
            items.addAll(((HomeContent) item).getListFlashHot());
        } else if (item instanceof TabHomeModel) {
            items.addAll(((TabHomeModel) item).getList());
        } else if (item instanceof TabData) {
            items.addAll(((TabData) item).getItems());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (layoutManager != null && recyclerView != null) {
            // Returns to the first page, so a recycled holder does not stay on a position the new
            // data may not have.
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
        if (indicator != null) {
            indicator.selectPosition(0);
        }
    }

    /**
     * Exposes the carousel list to callers.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Self-rescheduling tick on the RecyclerView's handler; it never cancels itself while both
     * views are present.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // If either view is null, the runnable stops reposting, which ends the loop.
            if (recyclerView != null && layoutManager != null) {
                // With 0 or 1 items nothing scrolls, but the repost below still runs, so scrolling
                // starts once bind supplies two or more items.
                if (ListUtils.isNotEmpty(items) && items.size() > 1) {
                    try {
                        // With 3 items: direction 0 becomes +1 and pages go 0→1→2; at 2 with +1 it
                        // flips to -1 and goes 2→1→0; at 0 with -1 it flips back to +1.
                        int currentPosition = layoutManager.findFirstVisibleItemPosition();
                        if (scrollDirection == 0) {
                            scrollDirection = 1;
                        } else if (currentPosition == 0 && scrollDirection == -1) {
                            scrollDirection = 1;
                        } else if (currentPosition == items.size() - 1 && scrollDirection == 1) {
                            scrollDirection = -1;
                        }
                        int nextPosition = currentPosition + scrollDirection;
                        layoutManager.smoothScrollToPosition(recyclerView, null, nextPosition);
                        indicator.selectPosition(nextPosition);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                recyclerView.postDelayed(this, fastSwitch ? delayMillis : 2 * delayMillis);
            }
        }
    };
}
