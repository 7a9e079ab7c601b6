/*
 * Adapter for a list of channel rows with an optional load-more footer, built on BaseItemAdapter,
 * which supplies the items list, the inflater and loadMoreListener. getItemViewType maps load-more
 * items to -1, and onCreateViewHolder turns that code into a footer while every other type becomes
 * a channel row. Full binds go through bindHolder. Partial binds go through
 * bindHolderWithPayloads, which reads the Bundle built by getPayload and refreshes only the
 * channel's numbers. Turning load-more on or off also turns a class-level placeholder flag on the
 * channel holder on or off.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import app.onmedia.adapter.LoadingFooterHolder;
import ui.adapter.BaseItemAdapter;
import com.jalrolix.mocha.ui.tabvideo.holder.ChannelNormalHolder;

import java.util.List;

class ChannelManagementAdapter extends BaseItemAdapter {
    /**
     * Whatever listener this adapter receives must implement ChannelNormalListener, because
     * onCreateViewHolder casts loadMoreListener to that type for every channel row.
     */
    interface ChannelNormalCallbacks extends ChannelNormalHolder.ChannelNormalListener {

    }

    ChannelManagementAdapter(BaseSlidingFragmentActivity act) {
        super(act);
    }

    @Override
    public int getItemViewType(int position) {
        ItemObject item = items.get(position);
        // Load-more items get -1 before the base type lookup runs, so they never reach the channel
        // row path.
        if (item.getType() == ItemType.LOAD_MORE) return -1;
        return super.getItemViewType(position);
    }

    // Returns a bundle flagging the changed parts of a channel item, or null when nothing changed
    @Override
    protected Object getPayload(ItemObject oldItem, ItemObject newItem) {
        Bundle diff = new Bundle();

        ItemInfo oldInfo = oldItem.getInfo();
        ItemInfo newInfo = newItem.getInfo();

        if (oldInfo instanceof ChannelNormalHolder.ChannelHolderFactory
                && newInfo instanceof ChannelNormalHolder.ChannelHolderFactory) {
            ChannelNormalHolder.ChannelHolderFactory oldChannel = (ChannelNormalHolder.ChannelHolderFactory) oldInfo;
            ChannelNormalHolder.ChannelHolderFactory newChannel = (ChannelNormalHolder.ChannelHolderFactory) newInfo;

            // The flag is set only when the two items carry different channel ids; for example,
            // ids 7 and 7 leave the bundle empty, and the method returns null.
            if (!oldChannel.getChannel().getId().equals(newChannel.getChannel().getId())) {
                diff.putBoolean("subscription", true);
            }
        }

        if (diff.isEmpty()) return null;
        else return diff;
    }

    @Override
    public void enableLoadMore() {
        super.enableLoadMore();
        // This is a static call, so the placeholder state applies to the channel holder class
        // rather than to one row.
        ChannelNormalHolder.enablePlaceholder();
    }

    @Override
    public void disableLoadMore() {
        super.disableLoadMore();
        ChannelNormalHolder.disablePlaceholder();
    }

    public void bindHolder(ClickableViewHolder holder, int position) {
        ItemObject item = items.get(position);
        ItemInfo info = item.getInfo();

        if (holder instanceof ChannelNormalHolder && info instanceof ChannelNormalHolder.ChannelHolderFactory) {
            ChannelNormalHolder channelHolder = (ChannelNormalHolder) holder;
            ChannelNormalHolder.ChannelHolderFactory channel = (ChannelNormalHolder.ChannelHolderFactory) info;
            channelHolder.bind(channel);
        }
    }

    public void bindHolderWithPayloads(ClickableViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the base implementation.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // Only the first payload is read, and the cast requires it to be the Bundle returned by
        // getPayload.
        Bundle diff = (Bundle) payloads.get(0);

        if (holder instanceof ChannelNormalHolder) {
            ChannelNormalHolder channelHolder = (ChannelNormalHolder) holder;
            if (diff.getBoolean("subscription", false)) channelHolder.bindNumbers();
        }
    }

    // View type -1 is the load-more footer
    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new LoadingFooterHolder(inflater, parent);
        } else {
            return new ChannelNormalHolder(inflater, parent, (ChannelNormalHolder.ChannelNormalListener) loadMoreListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClickableViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindHolderWithPayloads((ClickableViewHolder) holder, position, payloads);
    }
}
