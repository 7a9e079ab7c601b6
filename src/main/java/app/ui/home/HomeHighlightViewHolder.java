/*
 * Hosts a two-column staggered grid of highlight carousels and drives their automatic paging. The
 * holder's own view is the RecyclerView. bindData feeds the bound HomeModel's section list to an
 * adapter that builds one HighlightCarouselViewHolder per entry, with diff results forwarded as
 * notifications. A main-thread Handler then ticks every 1.8 seconds, picks one carousel position
 * at random and, if that carousel is laid out, calls its autoScroll. The handler reads homeModel,
 * so bindData must come before the first tick.
 */
package app.ui.home;

import action.HomeActionListener;

import app.adapter2.BaseRecyclerAdapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.module.tab_home.adapter.MyStaggeredGridLayoutManager;
import com.jalrolix.mocha.util.ListUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

 public class HomeHighlightViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private BaseRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.RecycledViewPool recycledPool;

    HomeActionListener listener;

    HomeModel homeModel;


    private DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback<ItemMoreHome>() {
        @Override
        public boolean areItemsTheSame(@NonNull ItemMoreHome oldItem, @NonNull ItemMoreHome newItem) {
            // Entries match on their int id alone.
            return idsMatch(oldItem, newItem);
        }

        public boolean idsMatch(@NonNull ItemMoreHome oldItem, @NonNull ItemMoreHome newItem) {
            return oldItem.id == newItem.id;
        }

        @Nullable
        public ItemMoreHome createChangePayload(@NonNull ItemMoreHome oldItem, @NonNull ItemMoreHome newItem) {
            return new ItemMoreHome();
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ItemMoreHome oldItem, @NonNull ItemMoreHome newItem) {
            // Each changed entry carries a new, empty ItemMoreHome as payload; the payload-aware
            // onBindViewHolder below ignores it and rebinds fully.
            return createChangePayload(oldItem, newItem);
        }

        public boolean contentsMatch(@NonNull ItemMoreHome oldItem, @NonNull ItemMoreHome newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ItemMoreHome oldItem, @NonNull ItemMoreHome newItem) {
            // Always false, so every matched entry is reported as changed and rebound after each
            // submitted list.
            return contentsMatch(oldItem, newItem);
        }
    };

    private AsyncListDiffer differ = new AsyncListDiffer(new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            // RecyclerView throws IllegalStateException when notified during layout, so updates
            // that arrive then are dropped rather than applied; the other callbacks use the same
            // guard.
            if (recyclerView.isComputingLayout())
                return;
            adapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            if (recyclerView.isComputingLayout())
                return;
            adapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            if (recyclerView.isComputingLayout())
                return;
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            if (recyclerView.isComputingLayout())
                return;
            // The only callback that forwards a payload along with the range.
            adapter.notifyItemRangeChanged(position, count, payload);
        }
    }, new AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(ApplicationController.getInstance().getExecutorService()).build());

    // Every 1.8 s advances one randomly chosen carousel and reschedules itself.
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // homeModel is set in bindData, which also schedules the first tick.
            DataHome dataHome = (DataHome) homeModel.data;
            if (dataHome != null && dataHome.data != null && dataHome.data.size() > 0) {
                Random rand = new SecureRandom();
                int randomPosition = rand.nextInt(dataHome.data.size());

                // Returns null for positions not currently laid out, so a carousel scrolled off
                // screen is skipped on that tick. With three sections, nextInt(3) picks 0, 1 or 2.
                // The cast below holds because this adapter only creates
                // HighlightCarouselViewHolder instances.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(randomPosition);
                if (vh != null) {
                    ((HighlightCarouselViewHolder) vh).autoScroll();
                }
            }

            // Rescheduled on every tick, even an empty or skipped one, so the loop runs until
            // setAutoScroll(false) removes the pending message.
            sendEmptyMessageDelayed(1, 1800);
        }
    };

    public HomeHighlightViewHolder(Activity activity, @NonNull RecyclerView itemView, HomeActionListener listener) {
        super(itemView);
        // The holder's view is itself the grid, so the layout manager and adapter are attached
        // directly to it.
        recyclerView = itemView;
        ListUtils.initRecyclerView(itemView);
        recycledPool = new RecyclerView.RecycledViewPool();
        recycledPool.setMaxRecycledViews(0, 4);
        this.listener = listener;
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns, vertical; gaps left by differing card heights are closed by moving items
        // between spans.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new MyStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // Single view type; both bind paths, with or without payloads, go through the carousel's
        // bindData.
        adapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindHighlight((HighlightCarouselViewHolder) holder, position);
            }

            public void bindHighlight(@NonNull HighlightCarouselViewHolder holder, int position) {
                holder.bindData(getItem(position), position);
            }

            public void bindHighlightWithPayloads(@NonNull HighlightCarouselViewHolder holder, int position, List<Object> payloads) {
                bindHighlight(holder, position);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
                bindHighlightWithPayloads((HighlightCarouselViewHolder) holder, position, payloads);
            }

            @Override
            public HighlightCarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new HighlightCarouselViewHolder(activity, inflater.inflate(R.layout.item_home_entertainment_hightlights, parent, false), listener);
            }

            // The list goes both to the base adapter and to the differ, whose results drive the
            // guarded notifications above.
            @Override
            public void setItems(ArrayList items) {
                super.setItems(items);
                differ.submitList(items);
            }

        };

        recyclerView.setAdapter(adapter);


    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        homeModel = (HomeModel) item;
        DataHome data = (DataHome) homeModel.data;
        // A null DataHome clears the list through setItems(null); otherwise the sections are
        // passed to replaceItems.
        if (data == null)
            adapter.setItems(null);
        else
            adapter.replaceItems(data.data);
        // A full refresh follows, so every carousel is rebound regardless of what the differ
        // computes.
        adapter.notifyDataSetChanged();
        // Each bind restarts the tick loop from a fresh 1.8-second delay.
        setAutoScroll(true);
    }

    public void setAutoScroll(boolean isAutoScroll) {
        if (isAutoScroll) {
            // Removing pending what=1 messages first keeps at most one loop running, however often
            // bindData is called.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 1800);
        } else
            refreshHandler.removeMessages(1);
    }

}
