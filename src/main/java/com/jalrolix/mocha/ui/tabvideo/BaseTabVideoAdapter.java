package com.jalrolix.mocha.ui.tabvideo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.List;

import ui.adapter.BaseItemAdapter;

/**
 * The video screens' list: rows of videos (their content decides the row) and the load-more
 * footer, on ui.adapter.BaseItemAdapter (which replaces a new list by row id). A row whose content
 * changed is redrawn only in the parts getChangePayload names. While the list is dragged, image
 * loads wait.
 */
public abstract class BaseTabVideoAdapter extends BaseItemAdapter {

    /** What a row shows. */
    public interface ItemContent extends ItemInfo {
    }

    /** Where the rows' actions go (the screens' listeners extend it). */
    public interface OnItemListener extends LoadMoreListener {
    }

    public static class VideoListItem extends ItemObject {
        public VideoListItem() {
        }

        public VideoListItem(String id, ItemContent content) {
            setId(id);
            setInfo(content);
        }

        public ItemContent getContent() {
            return (ItemContent) getInfo();
        }
    }

    public static class BaseViewHolder extends ClickableViewHolder implements View.OnClickListener {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
        }
    }

    protected OnItemListener listener;

    public BaseTabVideoAdapter(BaseSlidingFragmentActivity activity) {
        super(activity);
    }

    public void setActionListener(OnItemListener listener) {
        this.listener = listener;
        setListener(listener);
    }

    public abstract void onBindViewHolder(@NonNull BaseViewHolder holder, int position);

    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder((BaseViewHolder) holder, position, payloads);
    }

    /** A row is redrawn only when getChangePayload names a change. */
    @Override
    protected boolean sameContent(ItemObject oldItem, ItemObject newItem) {
        return oldItem == newItem || getPayload(oldItem, newItem) == null;
    }

    @Override
    protected Object getPayload(ItemObject oldItem, ItemObject newItem) {
        return getChangePayload((VideoListItem) oldItem, (VideoListItem) newItem);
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

    /** The footer row is -1; content rows take their type from the screen's adapter. */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() == ItemType.LOAD_MORE ? -1 : 0;
    }
}
