/*
 * Binds a feed item that carries a channel, showing the channel's name, avatar, cover and follower
 * count and wiring a subscribe control to it. Each bind converts the feed's channel to a Channel.
 * A follow change is shown at once, written back into the feed's own channel and then reported to
 * the listener. The activity supplies the strings, the login popup and the context for opening a
 * channel's app package.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.view.tab_video.SubscribeChannelLayout;
import com.jalrolix.mocha.util.ListUtils;

public class ChannelViewHolder extends BaseOnMediaFeedHolder {
    private View contentView;
    private TextView titleText, followCountText;
    private ImageView coverImage, avatarImage2;
    private SubscribeChannelLayout subscribeLayout;

    private BaseSlidingFragmentActivity activity;

    public ChannelViewHolder(View itemView, ApplicationController controller, BaseSlidingFragmentActivity activity1) {
        super(itemView, controller);
        this.activity = activity1;

        titleText = itemView.findViewById(R.id.tv_title);
        followCountText = itemView.findViewById(R.id.tv_number_follow);
        coverImage = itemView.findViewById(R.id.iv_cover);
        avatarImage2 = itemView.findViewById(R.id.iv_avatar);
        contentView = itemView.findViewById(R.id.feed_content);

        subscribeLayout = itemView.findViewById(R.id.button_channel_subscription);
    }

    /**
     * A null channel leaves the line as it was. Zero or a negative count hides and empties the
     * line rather than showing a zero. A positive count, say 1500, goes through
     * ListUtils.formatNumber and into the people_subscription template.
     */
    private void updateFollowCount(Channel channel1) {
        if (channel1 != null) {
            if (channel1.getNumFollow() <= 0) {
                followCountText.setVisibility(View.INVISIBLE);
                followCountText.setText("");
            } else {
                followCountText.setVisibility(View.VISIBLE);
                followCountText.setText(String.format(activity.getString(R.string.people_subscription), ListUtils.formatNumber(channel1.getNumFollow())));
            }
        }
    }

    @Override
    public void bind(Object data) {
        // Runs first with the same data; feed, read below, is inherited from the base holder.
        bindData(data);

        // A null result clears the row, so a recycled row shows nothing of the item it held before.
        Channel channel = Channel.convertFromChannelOnMedia(feed.getFeedContent().getChannel());
        if (channel != null) {
            titleText.setText(channel.getName());
            updateFollowCount(channel);
            ImageBusiness.displayProfileAvatar(avatarImage2, channel.getUrlImage());
            ImageBusiness.displayTopCropAvatar(coverImage, channel.getUrlImageCover());
            // findViewById yields null when the layout has no feed_content view, and then no row
            // click is wired.
            if (contentView != null) {
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            getListener().onChannelClicked(feed);
                        }
                    }
                });
            }
            subscribeLayout.setVisibility(View.VISIBLE);
            subscribeLayout.setChannel(channel);
            subscribeLayout.setSubscribeChannelListener(new SubscribeChannelLayout.SubscribeChannelListener() {
                @Override
                public void onFollowChanged(Channel channel1) {
                    // A logged-out user gets the login popup, and the handler returns before the
                    // count, the feed model or the listener are touched.
                    if (ApplicationController.getInstance().getAccountBusiness().isLoginRequired()) {
                        activity.showLoginPopup();
                        return;
                    }

                    updateFollowCount(channel1);

                    // Writing back into the feed's channel means the next bind, which converts
                    // that channel again, starts from the new count and follow state.
                    if (feed != null && feed.getFeedContent() != null &&
                            feed.getFeedContent().getChannel() != null) {
                        feed.getFeedContent().getChannel().setNumFollow(channel1.getNumFollow());
                        feed.getFeedContent().getChannel().setFollow(channel1.isFollow());
                    }
                    if (getListener() != null) {
                        getListener().onChannelFollowed(feed, channel1);
                    }
                }

                @Override
                public void onChannelPackageClick(Channel channel, boolean isInstalled) {
                    // The package is opened whatever isInstalled says.
                    ListUtils.openPackage(activity, channel.getPackageAndroid());
                }
            });
        } else {
            titleText.setText("");
            followCountText.setVisibility(View.INVISIBLE);
            followCountText.setText("");
            avatarImage2.setImageDrawable(null);
            coverImage.setImageDrawable(null);
            if (contentView != null) {
                contentView.setOnClickListener(null);
            }
            // INVISIBLE rather than GONE keeps the control's space in the layout.
            subscribeLayout.setVisibility(View.INVISIBLE);
        }
    }
}
