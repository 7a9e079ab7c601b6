/*
 * Turns a flat item list into one header plus channel rows. The first three items all go into a
 * single header holder. Items from index 3 onward become rows, and a load-more marker becomes a
 * loading footer. Position 0 is always the header, and any position p above 0 reads item p + 2.
 * The fragment switches placeholder mode through enableLoadMore and disableLoadMore while
 * scrolling. The listener set with setLoadMoreListener is handed to every header and row holder so
 * they can report clicks.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.tabvideo.holder.TopMoneyUploadHeaderHolder;
import com.jalrolix.mocha.ui.tabvideo.holder.TopMoneyUploadHolder;

import ui.adapter.BaseItemAdapter;
import app.onmedia.adapter.LoadingFooterHolder;

import java.util.List;

class TopMoneyUploadAdapter extends BaseItemAdapter {
    /**
     * View type ids; the loading footer uses -1, which has no named field.
     */
    private final int headerViewType = 1;
    private final int itemViewType = 2;
    private final int emptyViewType = 0;

    interface ChannelSelectListener extends TopMoneyUploadHolder.TopMoneyUploadListener {
    }


    TopMoneyUploadAdapter(BaseSlidingFragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // One header plus one row per item past the first three. For example, size 5 gives 3
        // positions: the header, item 3 and item 4. Fewer than three items gives no positions at
        // all, not even the header.
        return items == null || items.size() < 3 ? 0 : items.size() - 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) { // header layout
            return headerViewType;
        }
        // A position whose lookup fails, including the load-more slot when the index runs past the
        // end, falls through to the empty layout.
        ItemObject item = getItemAt(position);
        if (item != null) {
            if (item.getType() == ItemType.LOAD_MORE) {// loadding view
                return -1;
            } else { // channel item
                return itemViewType;
            }
        }
        return emptyViewType;
    }

    @Override
    public void enableLoadMore() {
        super.enableLoadMore();
        // The placeholder switches are static, so they change every header and row holder at once.
        TopMoneyUploadHolder.enablePlaceholders();
        TopMoneyUploadHeaderHolder.enablePlaceholders();
    }

    @Override
    public void disableLoadMore() {
        super.disableLoadMore();
        TopMoneyUploadHolder.disablePlaceholders();
        TopMoneyUploadHeaderHolder.disablePlaceholders();
    }

    @Nullable
    public ItemObject getItemAt(int position) {
        // Shifts by two so position 1 reads index 3, right after the header's three items.
        // Position 0 maps to index 2 and is rejected by the >= 3 check, as are negative positions
        // and indexes past the end.
        int adapterIndex = position >= 0 ? position + 2 : position;
        if (adapterIndex >= 3 && items.size() > adapterIndex) {
            return items.get(adapterIndex);
        }
        return null;
    }

    public void bindItem(ClickableViewHolder holder, int position) {
        if (holder instanceof TopMoneyUploadHeaderHolder) {
            if (items.size() >= 3) {
                // The header always gets items 0 to 2, whatever position it is bound at.
                List<ItemObject> itemHeaders = items.subList(0, 3);
                ((TopMoneyUploadHeaderHolder) holder).bindItems(itemHeaders);
            }
        } else if (holder instanceof TopMoneyUploadHolder) {
            ItemObject item = getItemAt(position);
            if (item != null) {
                ItemInfo info = item.getInfo();
                // Rows whose info is not a ChannelObject, such as the load-more marker, are left
                // unbound.
                if (info instanceof TopMoneyUploadHolder.ChannelObject) {
                    ((TopMoneyUploadHolder) holder).bind((TopMoneyUploadHolder.ChannelObject) info, position);
                }
            }
        }
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case headerViewType:
                // loadMoreListener is cast to the holders' listener type, so whatever is passed to
                // setLoadMoreListener must implement TopMoneyUploadListener or this throws
                // ClassCastException.
                return new TopMoneyUploadHeaderHolder(inflater, parent, (TopMoneyUploadHolder.TopMoneyUploadListener) loadMoreListener);
            case -1:
                return new LoadingFooterHolder(inflater, parent);
            case itemViewType:
                return new TopMoneyUploadHolder(inflater, parent, (TopMoneyUploadHolder.TopMoneyUploadListener) loadMoreListener);
            default:
                return new ClickableViewHolder(inflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created above is a ClickableViewHolder, so this cast holds for all view
        // types.
        bindItem((ClickableViewHolder) holder, position);
    }
}
