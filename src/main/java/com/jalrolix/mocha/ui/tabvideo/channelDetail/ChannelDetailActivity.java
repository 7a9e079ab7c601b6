package com.jalrolix.mocha.ui.tabvideo.channelDetail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.main.ChannelDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.statistical.StatisticalChannelFragment;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.statisticalDetail.StatisticalDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.channelDetail.statisticalSearch.StatisticalSearchFragment;

/**
 * A video channel's screen, opened with the channel under "channel". The user's own channel opens
 * on its statistics, from which "see all" lists every video's revenue and search finds one; any
 * other channel opens on its page (ChannelDetailFragment), where it can be followed.
 */
public class ChannelDetailActivity extends BaseSlidingFragmentActivity {
    private static final String EXTRA_CHANNEL = "channel";

    private Channel channel;
    private final int containerId = R.id.fragment_container;

    public static void start(BaseSlidingFragmentActivity activity, Channel channel) {
        if (activity == null || channel == null) return;
        Intent intent = new Intent(activity, ChannelDetailActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (Channel) getIntent().getSerializableExtra(EXTRA_CHANNEL);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        setContentView(container);
        if (channel == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            replaceFragment(channel.isMyChannel() ? StatisticalChannelFragment.newInstance(channel)
                    : ChannelDetailFragment.newInstance(channel), containerId, false, false);
        }
    }

    /** The revenue of every video of the channel, from the statistics' "see all". */
    public void showAllVideos() {
        replaceFragment(StatisticalDetailFragment.newInstance(channel), containerId, true, true);
    }

    /** Searches the channel's videos, from the revenue list. */
    public void openSearch() {
        replaceFragment(StatisticalSearchFragment.newInstance(channel), containerId, true, true);
    }
}
