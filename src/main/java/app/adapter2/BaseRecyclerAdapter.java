/*
 * Base for RecyclerView adapters whose rows live in one untyped ArrayList. It also holds static
 * helpers that wire a RecyclerView with a layout manager, an optional decoration and an adapter.
 * Row counting and lookup treat a null list as empty and give null for out-of-range positions.
 * BaseViewHolder binds annotated views on construction and sends each bind entry point to
 * bindData. Every setup helper follows one order: it does nothing if the context, view or adapter
 * is null, creates a Custom layout manager when none is given, adds a decoration only if the view
 * has none yet, and sets the adapter last.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.ui.GridSpacingDecoration;
import com.jalrolix.mocha.util.Logger;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base.
     */
    protected final String tag = getClass().getSimpleName();
    protected final LayoutInflater inflater;
    /**
     * Stays null until the two-argument constructor, setItems or replaceItems provides a list;
     * getItemCount reports 0 while it is null.
     */
    protected ArrayList items;
    protected Activity activity;

    public BaseRecyclerAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the caller's list itself, not a copy, so replaceItems later clears and refills that
     * same list object.
     */
    public BaseRecyclerAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }


    public ArrayList getItems() {
        return items;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Out-of-range positions give null instead of throwing; for example, with 3 items, getItem(3)
     * and getItem(-1) both return null.
     */
    public Object getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Inflated without attaching to the parent, as RecyclerView requires for item views.
     */
    public static class EmptyHolder extends BaseViewHolder {

        public EmptyHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.holder_empty, parent, false));
        }
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(final View v) {
            super(v);
            // Binds the annotated view fields of the concrete holder subclass against this item
            // view.
            ButterKnife.bind(this, v);
        }

        /**
         * The default bindData is empty, so a holder that overrides neither name leaves its
         * inflated layout unfilled.
         */
        public void bind(Object item, int position) {
            bindData(item, position);
        }

        /**
         * The same step under the name the newer holders override; bind hands over to it, so
         * either name fills the view.
         */
        public void bindData(Object item, int position) {
        }

        /** Search result rows are bound with the query too; those that highlight it override this. */
        public void bind(Object item, int position, String query) {
            bind(item, position);
        }
    }

    /**
     * Creates the list lazily, then empties and refills it in place, so any list handed in earlier
     * is modified too. Passing a null list makes addAll throw, and nothing here notifies the
     * adapter.
     */
    public void replaceItems(List list) {
        if (items == null) {
            items = new ArrayList();
        }
        items.clear();
        items.addAll(list);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    // Requests the next page once the last visible item is within the threshold of the end.
    public static void setLoadMoreListener(RecyclerView recyclerView, final LoadMoreListener listener) {
        // Any other layout manager type gets no listener. GridLayoutManager extends
        // LinearLayoutManager, so grids qualify too.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // These fields belong to this one listener instance, so each RecyclerView keeps
                // its own paging state.
                int threshold = 3;
                boolean loading = false;
                int previousItemCount = 0;
                int itemCount;
                int lastVisiblePosition = 0;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // A load counts as finished once the item count grows past the last seen
                    // value. If a request adds no items, loading stays true and this listener asks
                    // for nothing more.
                    if (loading && itemCount > previousItemCount) {
                        loading = false;
                    }
                    previousItemCount = itemCount;
                    // Fires when at most threshold items remain past the last visible one. For
                    // example, with 20 items and threshold 3, it fires once lastVisiblePosition
                    // reaches 17, since 20 <= 17 + 3.
                    if (!loading && itemCount <= (lastVisiblePosition + threshold)) {
                        Logger.logDebug("BaseAdapter", "LoadMore nao ....");
                        if (listener != null) {
                            listener.onLoadMore();
                            // Set only when a listener exists, so a null listener never blocks
                            // later checks.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up a grid. spacingResId is a dimension resource read as pixels. A null manager is
     * replaced by a CustomGridLayoutManager with spanCount columns. Unlike the list helpers, this
     * one leaves nested scrolling and focus as they are.
     */
    public static void setupGridList(Context context, RecyclerView recyclerView,
                                     GridLayoutManager gridLayoutManager, RecyclerView.Adapter adapter,
                                     int spanCount, int spacingResId, boolean includeEdge) {
        if (context != null && recyclerView != null && adapter != null) {
            if (gridLayoutManager == null) {
                gridLayoutManager = new CustomGridLayoutManager(context, spanCount);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Spacing is added only when the view has no decoration of any kind, so calling this
            // again on the same view does not stack spacing.
            if (recyclerView.getItemDecorationCount() <= 0 && spacingResId > 0) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, context.getResources().getDimensionPixelOffset(spacingResId), includeEdge));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Horizontal list whose divider is the drawable resource given. A dividerResId of 0 or less
     * means no divider.
     */
    public static void setupHorizontalList(Context context, RecyclerView recyclerView,
                                           LinearLayoutManager linearLayoutManager, RecyclerView.Adapter adapter,
                                           int dividerResId) {
        if (context != null && recyclerView != null && adapter != null) {
            if (linearLayoutManager == null) {
                linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            }
            recyclerView.setHasFixedSize(true);
            // Turning off nested scrolling keeps this list from joining the scroll of an enclosing
            // scrolling parent. Making it not focusable keeps it from taking focus.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (recyclerView.getItemDecorationCount() <= 0 && dividerResId > 0) {
                recyclerView.addItemDecoration(new DrawableDividerDecoration(context, dividerResId, true));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Same as setupHorizontalList, but the include flag turns on the fixed divider_default
     * drawable.
     */
    public static void setupHorizontalListDefault(Context context, RecyclerView recyclerView,
                                                  LinearLayoutManager linearLayoutManager, RecyclerView.Adapter adapter,
                                                  boolean include) {
        if (context != null && recyclerView != null && adapter != null) {
            if (linearLayoutManager == null) {
                linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (recyclerView.getItemDecorationCount() <= 0 && include) {
                recyclerView.addItemDecoration(new DrawableDividerDecoration(context, R.drawable.divider_default, true));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Identical to setupHorizontalListDefault except that the divider drawable is
     * divider_horizonal_v5.
     */
    public static void setupHorizontalListDivider(Context context, RecyclerView recyclerView,
                                                  LinearLayoutManager linearLayoutManager, RecyclerView.Adapter adapter,
                                                  boolean include) {
        if (context != null && recyclerView != null && adapter != null) {
            if (linearLayoutManager == null) {
                linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (recyclerView.getItemDecorationCount() <= 0 && include) {
                recyclerView.addItemDecoration(new DrawableDividerDecoration(context, R.drawable.divider_horizonal_v5, true));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Vertical list using the platform DividerItemDecoration, which draws the theme's list
     * divider, instead of a drawable resource.
     */
    public static void setupVerticalListDecorated(Context context, RecyclerView recyclerView,
                                                  LinearLayoutManager linearLayoutManager,
                                                  RecyclerView.Adapter adapter,
                                                  boolean include) {
        if (context != null && recyclerView != null && adapter != null) {
            if (linearLayoutManager == null) {
                linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (recyclerView.getItemDecorationCount() <= 0 && include) {
                recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Vertical counterpart of setupHorizontalList: the divider comes from dividerResId, and 0 or
     * less means none.
     */
    public static void setupVerticalList(Context context, RecyclerView recyclerView,
                                         LinearLayoutManager linearLayoutManager,
                                         RecyclerView.Adapter adapter,
                                         int dividerResId) {
        if (context != null && recyclerView != null && adapter != null) {
            if (linearLayoutManager == null) {
                linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (recyclerView.getItemDecorationCount() <= 0 && dividerResId > 0) {
                recyclerView.addItemDecoration(new DrawableDividerDecoration(context, dividerResId, true));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    public static void setupVerticalListDefault(Context context, RecyclerView recyclerView,
                                                LinearLayoutManager linearLayoutManager, RecyclerView.Adapter adapter,
                                                boolean include) {
        if (context != null && recyclerView != null && adapter != null) {
            if (linearLayoutManager == null) {
                linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (recyclerView.getItemDecorationCount() <= 0 && include) {
                // Unlike the other default-divider helpers, this one builds the decoration without
                // the third boolean argument.
                recyclerView.addItemDecoration(new DrawableDividerDecoration(context, R.drawable.divider_default));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Vertical list tuned for nested use. preFetchItem serves both as the prefetch count and as
     * the size of the off-screen view cache.
     */
    public static void setupPrefetchList(Context context, RecyclerView recyclerView, LinearLayoutManager layoutManager, RecyclerView.Adapter adapter, boolean include, int preFetchItem) {
        if (context != null && recyclerView != null && adapter != null) {
            if (layoutManager == null) {
                layoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            // prefetch and view caching are only configured for a positive item count
            if (preFetchItem > 0) {
                // The initial prefetch count takes effect when this list sits inside another
                // RecyclerView, which then prefetches that many of its items.
                layoutManager.setInitialPrefetchItemCount(preFetchItem);
                recyclerView.setHasFixedSize(true);
                // With preFetchItem 4, up to 4 off-screen item views are kept ready to reattach
                // without rebinding.
                recyclerView.setItemViewCacheSize(preFetchItem);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }
            if (recyclerView.getItemDecorationCount() <= 0 && include) {
                recyclerView.addItemDecoration(new DrawableDividerDecoration(context, R.drawable.divider_default, true));
            }
            recyclerView.setAdapter(adapter);
        }
    }
}
