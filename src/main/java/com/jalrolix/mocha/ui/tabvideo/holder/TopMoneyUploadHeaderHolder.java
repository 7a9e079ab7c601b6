/*
 * Shows up to three top channels in center, left and right slots. bindItems keeps every
 * ChannelObject found among the adapter items. It fills the slots in that order and empties any
 * slot left without a channel. refreshAvatars reuses the list from the last bindItems to reload
 * the same avatars, so it has effect only after a bind. A slot click saves its channel to
 * ChannelDatabase and then passes it to the shared TopMoneyUploadListener. A static placeholder
 * switch, shared by every header and separate from the row holder's, controls whether avatars that
 * are not ready are loaded or show a placeholder.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import imageloader.ImageRequest;

import app.database.ChannelDatabase;

import ui.adapter.BaseItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopMoneyUploadHeaderHolder extends BaseItemAdapter.ClickableViewHolder {

    /**
     * Static, so toggling it affects every header instance; when true, requests that are not ready
     * show their placeholder resource instead of being loaded.
     */
    private static boolean usePlaceholders;

    @BindView(R.id.avatar_left)
    CircleImageView ivAvatarLeft;
    @BindView(R.id.tv_name_left)
    TextView tvNameLeft;
    @BindView(R.id.tv_score_left)
    TextView tvScoreLeft;
    @BindView(R.id.layout_left)
    View viewLeft;

    @BindView(R.id.avatar_center)
    CircleImageView ivAvatarCenter;
    @BindView(R.id.tv_name_center)
    TextView tvNameCenter;
    @BindView(R.id.tv_score_center)
    TextView tvScoreCenter;
    @BindView(R.id.layout_center)
    View viewCenter;

    @BindView(R.id.avatar_right)
    CircleImageView ivAvatarRight;
    @BindView(R.id.tv_name_right)
    TextView tvNameRight;
    @BindView(R.id.tv_score_right)
    TextView tvScoreRight;
    @BindView(R.id.layout_right)
    View viewRight;

    /**
     * Raw list of the ChannelObject entries from the last bindItems, in input order;
     * refreshAvatars relies on this order to match slots.
     */
    private ArrayList channelObjects;
    private TopMoneyUploadHolder.TopMoneyUploadListener listener;

    public TopMoneyUploadHeaderHolder(LayoutInflater inflater, ViewGroup parent, TopMoneyUploadHolder.TopMoneyUploadListener listener) {
        super(inflater.inflate(R.layout.holder_top_money_upload_header, parent, false));
        // Fills the @BindView fields from the inflated layout; this must follow super so that
        // itemView is set.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        this.channelObjects = new ArrayList();
    }

    public static void enablePlaceholders() {
        usePlaceholders = true;
    }

    public static void disablePlaceholders() {
        usePlaceholders = false;
    }

    /**
     * Does nothing if either argument is null. In placeholder mode, a request that reports
     * isReady() is loaded and any other shows only its placeholder resource. Outside that mode,
     * the request is always loaded.
     */
    private void loadAvatar(ImageRequest imageRequest, ImageView imgAvatar) {
        if (imageRequest != null && imgAvatar != null) {
            if (usePlaceholders) {
                if (imageRequest.isReady()) imageRequest.load(imgAvatar);
                else
                    imgAvatar.setImageResource(imageRequest.getPlaceholderRes());
            } else {
                imageRequest.load(imgAvatar);
            }
        }
    }

    /**
     * Index 0 goes to center, 1 to left and 2 to right, the same mapping bindItems uses; entries
     * past the third are ignored, and an empty list changes nothing.
     */
    public void refreshAvatars() {
        for (int i = 0; i < channelObjects.size(); i++) {
            TopMoneyUploadHolder.ChannelObject info = (TopMoneyUploadHolder.ChannelObject) channelObjects.get(i);
            if (i == 0) loadAvatar(info.getImageRequest(), ivAvatarCenter);
            else if (i == 1) loadAvatar(info.getImageRequest(), ivAvatarLeft);
            else if (i == 2) loadAvatar(info.getImageRequest(), ivAvatarRight);
        }
    }

    /**
     * When info or its channel is null, the slot is left untouched and keeps whatever it showed
     * before.
     */
    private void bindSlot(TopMoneyUploadHolder.ChannelObject info, View item, ImageView imgAvatar, TextView tvName, TextView tvScore) {
        if (info != null) {
            Channel channel = info.getChannel();
            if (channel != null) {
                if (tvName != null) tvName.setText(channel.getName());
                if (tvScore != null) tvScore.setText(info.getTextTotalPoint());
                loadAvatar(info.getImageRequest(), imgAvatar);
                // Replaces any listener set by an earlier bind of this slot. Without a listener
                // the click does nothing: the channel is neither saved nor reported.
                if (item != null) item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The channel is written to the database before the listener is told
                            // of the click.
                            ChannelDatabase.getInstance().insertChannel(channel);
                            listener.onChannelClick(channel);
                        }
                    }
                });
            }
        }
    }

    /**
     * Example: items [null, an ItemObject with other info, A, B] keep only A and B, so A fills
     * center, B fills left, and the right slot is cleared.
     */
    public void bindItems(List items) {
        this.channelObjects.clear();
        // If this check fails, channelObjects stays empty and the last loop clears all three
        // slots.
        if (ListUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                BaseItemAdapter.ItemObject item = (BaseItemAdapter.ItemObject) items.get(i);
                if (item == null || !(item.getInfo() instanceof TopMoneyUploadHolder.ChannelObject))
                    continue;
                TopMoneyUploadHolder.ChannelObject info = (TopMoneyUploadHolder.ChannelObject) item.getInfo();
                this.channelObjects.add(info);
            }
        }
        // The first three items fill the center, left and right slots.
        for (int i = 0; i < channelObjects.size(); i++) {
            TopMoneyUploadHolder.ChannelObject info = (TopMoneyUploadHolder.ChannelObject) channelObjects.get(i);
            if (i == 0)
                bindSlot(info, viewCenter, ivAvatarCenter, tvNameCenter, tvScoreCenter);
            else if (i == 1)
                bindSlot(info, viewLeft, ivAvatarLeft, tvNameLeft, tvScoreLeft);
            else if (i == 2)
                bindSlot(info, viewRight, ivAvatarRight, tvNameRight, tvScoreRight);
        }
        // Slots with no channel in this bind are emptied.
        for (int i = channelObjects.size(); i < 3; i++) {
            // With one channel, i runs through 1 and 2 and clears left then right; with three or
            // more channels this loop does not run.
            if (i == 0) clearSlot(viewCenter, ivAvatarCenter, tvNameCenter, tvScoreCenter);
            else if (i == 1) clearSlot(viewLeft, ivAvatarLeft, tvNameLeft, tvScoreLeft);
            else clearSlot(viewRight, ivAvatarRight, tvNameRight, tvScoreRight);
        }
    }

    /**
     * Also removes the slot's click listener, so an emptied slot can no longer open a channel from
     * an earlier bind.
     */
    private void clearSlot(View item, ImageView imgAvatar, TextView tvName, TextView tvScore) {
        if (tvName != null) tvName.setText(null);
        if (tvScore != null) tvScore.setText(null);
        if (imgAvatar != null) imgAvatar.setImageDrawable(null);
        if (item != null) item.setOnClickListener(null);
    }
}
