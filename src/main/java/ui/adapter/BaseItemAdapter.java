package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A list adapter over ItemObjects (an id, a kind and the info a holder binds). setItems compares
 * the new list with the shown one and updates only the rows that changed; a subclass may name the
 * changed parts of a row (getPayload) so that its holder redraws only those.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The kinds of rows besides content: the empty state and the loading row at the end. */
    public enum ItemType {
        CONTENT, EMPTY, LOAD_MORE
    }

    /** What a row shows. */
    public interface ItemInfo {
    }

    /** A row with nothing to show (the empty or loading row). */
    public static class EmptyItemInfo implements ItemInfo {
    }

    /** The listener a subclass hands to its holders; each holder type extends it. */
    public interface LoadMoreListener {
    }

    /** One row: its id (to follow it across updates), kind and info. */
    public static class ItemObject {
        private String id;
        private ItemType type = ItemType.CONTENT;
        private ItemInfo info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ItemType getType() {
            return type;
        }

        public void setType(ItemType type) {
            this.type = type;
        }

        public ItemInfo getInfo() {
            return info;
        }

        public void setInfo(ItemInfo info) {
            this.info = info;
        }
    }

    /** The holder of every row of these lists. */
    public static class ClickableViewHolder extends RecyclerView.ViewHolder {
        public ClickableViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected final BaseSlidingFragmentActivity activity;
    protected final LayoutInflater inflater;
    protected ArrayList<ItemObject> items = new ArrayList<>();
    protected LoadMoreListener loadMoreListener;
    protected boolean loadMoreEnabled = true;

    public BaseItemAdapter(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
        inflater = activity == null ? null : LayoutInflater.from(activity);
    }

    public void setListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        setListener(listener);
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /** Shows the given rows, updating only those that differ from the rows shown now. */
    public void setItems(List<? extends ItemObject> newItems) {
        final List<ItemObject> oldItems = items;
        final ArrayList<ItemObject> copy = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return copy.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                ItemObject oldItem = oldItems.get(oldPosition);
                ItemObject newItem = copy.get(newPosition);
                return oldItem.getType() == newItem.getType() && Objects.equals(oldItem.getId(), newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return sameContent(oldItems.get(oldPosition), copy.get(newPosition));
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return getPayload(oldItems.get(oldPosition), copy.get(newPosition));
            }
        });
        items = copy;
        result.dispatchUpdatesTo(this);
    }

    /** Whether a row shows the same as before (then it is not redrawn). */
    protected boolean sameContent(ItemObject oldItem, ItemObject newItem) {
        return Objects.equals(oldItem.getInfo(), newItem.getInfo());
    }

    /** What changed between two versions of a row, for a partial rebind; null rebinds it all. */
    protected Object getPayload(ItemObject oldItem, ItemObject newItem) {
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }
}
