/*
 * Renders the header of a channels section: a title, an optional "see all" link and a horizontal
 * strip of channels fed by a ChannelAdapter. The constructor configures the RecyclerView once and
 * hides the row. bind shows the row only when the ChannelListObject carries channels, turns each
 * Channel into an ItemObject for the adapter, and chooses between the video-tab title and a title
 * with the channel count. ChannelListObject is the payload that carries the whole channel list as
 * one adapter row.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.util.ListUtils;

import channeladapter.ChannelAdapter;

import java.util.ArrayList;

import ui.adapter.BaseItemAdapter;

public class ChannelHeaderHolder extends BaseItemAdapter.ClickableViewHolder {

    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @BindView(R.id.channels_recycler_view)
    RecyclerView channelsRecyclerView;
    @BindView(R.id.tv_channels_title)
    TextView tvChannelsTitle;
    @BindView(R.id.tv_videos_title)
    TextView tvVideosTitle;
    private ChannelHeaderListener listener;
    private ChannelAdapter adapter;

    /**
     * One listener serves both the header's see-all link and, through the ChannelAdapter, clicks
     * on individual channels.
     */
    public interface ChannelHeaderListener extends BaseItemAdapter.LoadMoreListener, ChannelAdapter.ChannelItemListener {
        void onSeeAllClicked();
    }

    public ChannelHeaderHolder(BaseSlidingFragmentActivity activity, LayoutInflater inflater, ViewGroup parent, ChannelHeaderListener listener) {
        super(inflater.inflate(R.layout.item_subscribe_channel_header, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        adapter = new ChannelAdapter(activity);
        // The same listener object is handed to the inner adapter, so channel clicks reach the
        // caller directly.
        adapter.setListener(listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Lets the layout manager prefetch five channels when the strip first comes into view.
        layoutManager.setInitialPrefetchItemCount(5);
        channelsRecyclerView.setLayoutManager(layoutManager);
        channelsRecyclerView.setAdapter(adapter);
        channelsRecyclerView.setHasFixedSize(true);
        channelsRecyclerView.setItemAnimator(null);
        channelsRecyclerView.setLayoutAnimation(null);
        channelsRecyclerView.setItemViewCacheSize(5);
        channelsRecyclerView.setDrawingCacheEnabled(true);
        // Hidden until bind receives a non-empty list, so an empty section takes no space.
        itemView.setVisibility(View.GONE);
    }

    public void bind(ChannelListObject channelsObject, boolean isFullForVideoTab) {
        ArrayList<Channel> channels = channelsObject.getChannels();
        ArrayList<BaseItemAdapter.ItemObject> items = new ArrayList<>();
        // With no channels the row is hidden and the adapter keeps the items it already held.
        if (ListUtils.isNotEmpty(channels)) {
            if (itemView != null) itemView.setVisibility(View.VISIBLE);
            for (Channel channel: channels) {
                items.add(ChannelListObject.createChannelItem(channel));
            }
            adapter.setItems(items);
        } else {
            if (itemView != null) itemView.setVisibility(View.GONE);
        }
        if (isFullForVideoTab) {
            tvSeeAll.setVisibility(View.GONE);
            tvVideosTitle.setVisibility(View.GONE);
            tvChannelsTitle.setText(R.string.title_channel_on_video);
        } else {
            tvSeeAll.setVisibility(View.VISIBLE);
            tvVideosTitle.setVisibility(View.VISIBLE);
            // The count is the number of channels just converted; for example, three channels fill
            // the format with 3. With an empty list it is 0, but the row is hidden.
            tvChannelsTitle.setText(tvChannelsTitle.getContext().getString(R.string.channel_follow_count, items.size()));
        }
    }

    @OnClick(R.id.tv_see_all)
    public void onViewClicked() {
        if (listener != null) {
            listener.onSeeAllClicked();
        }
    }


    public static class ChannelListObject implements BaseItemAdapter.ItemInfo {

        private ArrayList<Channel> channels;

        ChannelListObject(ArrayList<Channel> channels) {
            this.channels = channels;
        }

        /**
         * Each channel item uses the channel's own ID, so the adapter can tell channels apart.
         */
        static BaseItemAdapter.ItemObject createChannelItem(Channel channel) {
            BaseItemAdapter.ItemObject item = new BaseItemAdapter.ItemObject();
            item.setId(channel.getId());
            item.setInfo(channel);
            return item;
        }
        public static BaseItemAdapter.ItemObject createChannelsItem(ArrayList<Channel> channels) {
            BaseItemAdapter.ItemObject item = new BaseItemAdapter.ItemObject();
            // The ID is the current time in milliseconds, so each call yields a new ID unless two
            // calls fall in the same millisecond.
            item.setId(String.valueOf(System.currentTimeMillis()));
            item.setInfo(new ChannelListObject(channels));
            return item;
        }

        public ArrayList<Channel> getChannels() {
            return channels;
        }

        @Override
        public String toString() {
            return "ChannelObject{" +
                    "channels=" + channels +
                    '}';
        }

        @Override
        public BaseItemAdapter.ItemInfo clone() {
            try {
                if (channels == null) channels = new ArrayList<>();
                ArrayList<Channel> mChannels = new ArrayList<>();
                for (int i = 0; i < channels.size(); i++) {
                    mChannels.add(channels.get(i).clone());
                }
                return new ChannelListObject(mChannels);
            } catch (Exception ex) {
                return this;
            }
        }
    }
}
