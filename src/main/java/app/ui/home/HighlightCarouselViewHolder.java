/*
 * Shows one titled, horizontally paging carousel of media cards with a dots indicator. bindData
 * picks the section, sizes the list from the section id and hands its media list to an inner
 * adapter. That adapter's AsyncListDiffer computes changes off the main thread and forwards them
 * as range notifications. autoScroll is called from outside and moves the carousel one page,
 * bouncing between the ends. It shares the section's isTouch and isReverse flags with the scroll
 * listener, so bindData must run before either.
 */
package app.ui.home;

import action.HomeActionListener;

import app.adapter2.BaseRecyclerAdapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.jalrolix.mocha.v5.widget.RecyclerDotsPager;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.MediaHomeModel;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.module.tab_home.utils.SpeedyLinearLayoutManager;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class HighlightCarouselViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private BaseRecyclerAdapter adapter;

    private HomeActionListener listener;

    private final RecyclerView recyclerView;
    private SpeedyLinearLayoutManager layoutManager;
    /**
     * The bound section; its isTouch and isReverse flags carry the scroll state, so that state
     * lives on the data item rather than on this reused holder.
     */
    ItemMoreHome item;
    private PagerSnapHelper snapHelper;

    /**
     * Read only by bindData's top-margin rule; this class never assigns it, so it stays 0 unless
     * another class sets it.
     */
    public int currentPosition;

    private final AppCompatTextView titleView;
    private DotsIndicator indicator;


    private DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback<MediaHomeModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull MediaHomeModel oldItem, @NonNull MediaHomeModel newItem) {
            // Entries with a null id on either side never count as the same item, so the diff
            // reports them as a removal plus an insertion.
            if (oldItem.id != null && newItem.id != null)
                return oldItem.id.equals(newItem.id);
            return false;
        }


        @Override
        public boolean areContentsTheSame(@NonNull MediaHomeModel oldItem, @NonNull MediaHomeModel newItem) {
            // Matched entries are never reported as changed, so only insertions, removals and
            // moves reach the adapter.
            return true;
        }

        @Override
        public Object getChangePayload(@NonNull MediaHomeModel oldItem, @NonNull MediaHomeModel newItem) {
            return super.getChangePayload(oldItem, newItem);
        }
    };

    /**
     * Runs the diff on the application's executor service; AsyncListDiffer delivers results on the
     * main thread by default, and each one is forwarded as the matching adapter notification.
     */
    private AsyncListDiffer differ = new AsyncListDiffer(new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            adapter.notifyItemRangeChanged(position, count);
        }
    }, new AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(ApplicationController.getInstance().getExecutorService()).build());

    public HighlightCarouselViewHolder(Activity activity, View itemView, HomeActionListener homeActionListener) {
        super(itemView);
        listener = homeActionListener;
        titleView = itemView.findViewById(R.id.tvTitle);
        recyclerView = itemView.findViewById(R.id.rv);
        indicator = itemView.findViewById(R.id.indicator);
        // Inner adapter with a single view type; each position is bound by passing its entry and
        // index to a HighlightItemViewHolder's bindData.
        adapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }

            public void bindItem(@NonNull BaseViewHolder holder, int position) {
                holder.bindData(getItem(position), position);
            }

            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new HighlightItemViewHolder(activity, inflater.inflate(R.layout.item_element_entertainment_highlight, parent, false), homeActionListener);
            }

            // Stores the list in the base adapter and also submits it to the differ, whose
            // computed changes drive the notifications above.
            @Override
            public void setItems(ArrayList items) {
                super.setItems(items);
                differ.submitList(items);
            }
        };
        layoutManager = new SpeedyLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(adapter);
        RecyclerDotsPager.attach(indicator, recyclerView);
        titleView.setOnClickListener(v -> onTitleClick(homeActionListener, v));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager.setRecycleChildrenOnDetach(true);
        // Snaps to a single card after each fling or drag.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses auto scrolling while the user drags or the list settles.
                item.isTouch = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ListUtils.initRecyclerView(recyclerView);
    }


    /**
     * Returns the first visible adapter position, or 0 when the layout manager reports none
     * (NO_POSITION, -1), as with an empty list.
     */
    private int findCurrentPosition() {
        return layoutManager.findFirstVisibleItemPosition() >= 0 ? layoutManager.findFirstVisibleItemPosition() : 0;
    }

    /**
     * Passes the bound section, which is still null if the title is tapped before the first
     * bindData.
     */
    private void onTitleClick(HomeActionListener listener, View view) {
        listener.onItemTitleClick(item);
    }

    /**
     * Accepts either an ItemMoreHome or a HomeModel whose data is a DataHome; in the second case
     * the first entry of that list is shown, so the list must not be empty.
     */
    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        if (item instanceof ItemMoreHome) {
            this.item = (ItemMoreHome) item;
        } else {
            HomeModel homeModel = (HomeModel) item;
            this.item = ((DataHome) homeModel.data).data.get(0);
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // Sets the list's width:height ratio from the section id: 55 gets twice a 183:138 tile
        // plus a 16 dp gap, 64 gets 382:184, and all others get 172:130.
        switch (this.item.id) {
            case 55:
                // Example with a 1080 px short side and 16 dp = 48 px: width (1080 - 144) / 2 =
                // 468, height 468 * 138 / 183 = 352 by integer division, times 2 = 704, plus 48 =
                // 752, so the ratio is 468:752.
                int with = (ApplicationController.getInstance().getScreenShortSide() - ListUtils.dpToPx(16) * 3) / 2;
                int height = with * 138 / 183 * 2 + ListUtils.dpToPx(16);
                lp.dimensionRatio = "" + with + ":" + height;
                break;
            case 64:
                lp.dimensionRatio = "382:184";
                break;
            default:
                lp.dimensionRatio = "172:130";
                break;
        }
        Resources res = recyclerView.getResources();
        // Adds a 16 dp top gap only for positions after the second, and only while currentPosition
        // is 0.
        if (position > 1 && currentPosition == 0) {
            layoutParams.topMargin = ListUtils.dpToPx(16);
        } else {
            layoutParams.topMargin = 0;
        }
        String moreTitle = "";
        switch (this.item.id) {
            case 1:
                moreTitle = res.getString(R.string.search_tab_video);
                break;
            case 55:
                moreTitle = res.getString(R.string.channel_detail_tab_movie);
                break;
            default:
                moreTitle = res.getString(R.string.search_tab_music);
                break;
        }
        titleView.setText(this.item.name + "  >");
        itemView.setLayoutParams(layoutParams);
        recyclerView.setLayoutParams(lp);
        adapter.setItems(this.item.listMediaItem);
        // Dots show only when there are at least two cards to page between; a null list also hides
        // them.
        indicator.setVisibility(this.item.listMediaItem == null || this.item.listMediaItem.size() < 2 ? View.GONE : View.VISIBLE);
    }

    // Moves one page forward, bouncing back at either end of the list.
    public void autoScroll() {
        // Does nothing while the user drags or a fling settles, or when there is no media list.
        if (item.isTouch || item.listMediaItem == null)
            return;
        // Example with three cards going forward: at index 2 the direction flips and the target
        // becomes 1; going back, 1 leads to 0, and at 0 the direction flips again and the target
        // becomes 1.
        int position;
        if (item.isReverse) {
            if (findCurrentPosition() != 0)
                position = findCurrentPosition() - 1;
            else {
                item.isReverse = false;
                position = findCurrentPosition() + 1;
            }
        } else {
            // With a single card the target here is -1, and 1 on the next call; both fail the
            // range check below, so a one-card list never scrolls.
            if (findCurrentPosition() == item.listMediaItem.size() - 1) {
                item.isReverse = true;
                position = item.listMediaItem.size() - 2;
            } else
                position = findCurrentPosition() + 1;
        }

        // Also drops the move for an empty list: findCurrentPosition returns 0, and the target 1
        // is beyond an item count of 0.
        if (position >= 0 && position < adapter.getItemCount())
            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    }

}
