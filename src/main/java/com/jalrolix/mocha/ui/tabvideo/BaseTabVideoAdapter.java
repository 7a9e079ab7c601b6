package com.jalrolix.mocha.ui.tabvideo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The video screens' list: rows of videos (their content decides the row) and the load-more
 * footer. A new list replaces the old one by row id; a row whose content changed is redrawn only
 * in the parts getChangePayload names. While the list is dragged, image loads wait.
 */
public abstract class BaseTabVideoAdapter extends RecyclerView.Adapter<BaseTabVideoAdapter.BaseViewHolder> {

    public enum ItemType {
        CONTENT, LOAD_MORE
    }

    /** What a row shows. */
    public interface ItemContent {
    }

    /** Where the rows' actions go (the screens' listeners extend it). */
    public interface OnItemListener {
    }

    public static class VideoListItem {
        private String id;
        private ItemType type = ItemType.CONTENT;
        private ItemContent content;

        public VideoListItem() {
        }

        public VideoListItem(String id, ItemContent content) {
            this.id = id;
            this.content = content;
        }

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

        public ItemContent getContent() {
            return content;
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
        }
    }

    protected final BaseSlidingFragmentActivity activity;
    protected final List<VideoListItem> items = new ArrayList<>();
    protected OnItemListener listener;

    public BaseTabVideoAdapter(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    public void setActionListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<VideoListItem> newItems) {
        final List<VideoListItem> oldItems = new ArrayList<>(items);
        final List<VideoListItem> next = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return next.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return Objects.equals(oldItems.get(oldPosition).getId(), next.get(newPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition) == next.get(newPosition)
                        || BaseTabVideoAdapter.this.getChangePayload(oldItems.get(oldPosition), next.get(newPosition)) == null;
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return BaseTabVideoAdapter.this.getChangePayload(oldItems.get(oldPosition), next.get(newPosition));
            }
        });
        items.clear();
        items.addAll(next);
        diff.dispatchUpdatesTo(this);
    }

    /** What changed between two versions of a row, for a partial redraw; null when nothing did. */
    protected Object getChangePayload(VideoListItem oldItem, VideoListItem newItem) {
        return null;
    }

    public void onScrollStart() {
        if (activity != null && !activity.isDestroyed()) Glide.with(activity).pauseRequests();
    }

    public void onScrollEnd() {
        if (activity != null && !activity.isDestroyed()) Glide.with(activity).resumeRequests();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The footer row is -1; content rows take their type from the screen's adapter. */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() == ItemType.LOAD_MORE ? -1 : 0;
    }
}
