/*
 * A follow button built in code: a centered label whose text and selected state come from the
 * bound Channel. A tap flips the channel's follow flag in place, moves its follower count by one,
 * redraws the button and then calls three listener callbacks in turn. The Channel object itself is
 * changed, so any holder of the same instance sees the new state. With no channel bound, the
 * button shows the unfollowed text and ignores taps.
 */
package com.jalrolix.mocha.ui.view.tab_video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * The follow button of a video channel: it reads "follow" or "followed" after the channel's
 * state, and a tap switches that state (and the follower count) and tells the listener.
 */
public class SubscribeChannelLayout extends LinearLayout {

    /** Hears the follow button; each screen overrides the callbacks it uses. */
    public interface SubscribeChannelListener {
        default void onSubscribe(Channel channel) {
        }

        default void onSubscribeChannelClick(Channel channel) {
        }

        default void onFollowChanged(Channel channel) {
        }

        default void onOpenApp(Channel channel, boolean isFollow) {
        }

        default void onChannelPackageClick(Channel channel, boolean isInstall) {
        }
    }

    private final TextView label;
    private Channel channel;
    private SubscribeChannelListener listener;

    public SubscribeChannelLayout(Context context) {
        this(context, null);
    }

    public SubscribeChannelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The click is set on the whole layout, not only the label, so a tap anywhere in the
        // button toggles.
        setOnClickListener(v -> toggle());
        // Draws the unfollowed state before any channel is set.
        render();
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
        render();
    }

    public void setSubscribeChannelListener(SubscribeChannelListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        if (channel == null) return;
        boolean follow = !channel.isFollow();
        channel.setFollow(follow);
        // The count never goes below zero: unfollowing at 0 keeps 0, and following at 12 gives 13.
        channel.setNumFollow(follow ? channel.getNumFollow() + 1 : Math.max(0, channel.getNumFollow() - 1));
        render();
        // The callbacks run after render, so the button already shows the new state. All three
        // fire on each tap, so a listener that overrides more than one hears the same change more
        // than once.
        if (listener != null) {
            listener.onSubscribe(channel);
            listener.onSubscribeChannelClick(channel);
            listener.onFollowChanged(channel);
        }
    }

    private void render() {
        boolean follow = channel != null && channel.isFollow();
        label.setText(follow ? R.string.contact_follow_followed : R.string.onmedia_follow);
        // The selected state lets a state-list background or text color mark a followed channel.
        setSelected(follow);
    }
}
