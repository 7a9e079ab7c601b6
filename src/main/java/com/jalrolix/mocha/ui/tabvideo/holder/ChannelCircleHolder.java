/*
 * Shows one channel as a small avatar with its name and a dot that marks new videos. Tapping the
 * row clears the new-video mark, refreshes the dot, passes the channel to
 * ChannelDatabase.insertChannel and then reports the click to the listener. bind must therefore
 * set a channel before any tap.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.ChannelDatabase;
import app.image2.ImageBusiness;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;

import channels.ChannelClickListener;

import ui.adapter.BaseItemAdapter;

public class ChannelCircleHolder extends BaseItemAdapter.ClickableViewHolder {

    @BindView(R.id.iv_channel)
    ImageView ivChannel;
    @BindView(R.id.v_status)
    View vStatus;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    private ChannelCircleListener listener;
    private Channel channel;

    public interface ChannelCircleListener extends ChannelClickListener {

    }

    public ChannelCircleHolder(LayoutInflater inflater, ViewGroup parent, ChannelCircleListener listener) {
        super(inflater.inflate(R.layout.item_channel_header, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * Does nothing while no channel is bound; otherwise the dot is visible only while the channel
     * reports new videos.
     */
    private void updateStatus() {
        if (channel != null) {
            if (channel.isHaveNewVideo()) {
                vStatus.setVisibility(View.VISIBLE);
            } else {
                vStatus.setVisibility(View.GONE);
            }
        }
    }

    public void bind(Channel channel) {
        this.channel = channel;
        tvChannel.setText(channel.getName());
        ImageBusiness.displayChannelAvatar(ivChannel, channel.getUrlImage());
        updateStatus();
    }

    @OnClick(R.id.root_item)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.root_item) {
            // The flag is cleared on the bound Channel before insertChannel runs, so the channel
            // passed there already has no new-video mark.
            channel.setHaveNewVideo(false);
            updateStatus();
            ChannelDatabase.getInstance().insertChannel(channel);
            // The listener is optional; the dot update and the database call happen even without
            // one.
            if (listener != null) {
                listener.onChannelClicked(channel);
            }
        }
    }
}
