/*
 * Hosts one of three channel screens in frame_content, picked by an int extra that start writes
 * and onCreate reads. The three fragment fields are package-private and set from outside, as
 * SubscribeChannelInjector does; a null field leaves its type with an empty frame. Other screens
 * call back through addManagementFragment, which stacks the management screen, and updateChannel,
 * which forwards a picked channel to the channel list.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;

import video.tab.ChannelListView;
import channelmanage.ChannelManagementView;
import topmoney.SubscribedChannelFragment;

public class SubscribeChannelActivity extends BaseActivity {
    /**
     * Extra key shared by start and onCreate.
     */
    private static final String TYPE = "TYPE";

    ChannelListView channelFragment;
    SubscribedChannelFragment subscribedFragment;
    ChannelManagementView managementFragment;

    /**
     * A null context returns without starting anything.
     */
    public static void start(Context context, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SubscribeChannelActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Added with a back-stack entry, so Back pops it to the screen beneath;
     * commitAllowingStateLoss lets this run after state is saved, though the change may then be
     * lost on restore.
     */
    public void addManagementFragment() {
        if (managementFragment == null) return;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_content, managementFragment.getFragment())
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    public void updateChannel(Channel channel) {
        if (channelFragment == null) return;
        channelFragment.onChannelSelected(channel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the fragments are read below.
        component.injectSubscribeChannel(this);
        setContentView(R.layout.activity_subcribe_channel);
        // After recreation, the fragment manager restores fragments already added, so adding them
        // again would stack duplicates.
        if (savedInstanceState != null) return;
        // Missing extras give 0, which matches none of the three types, so nothing is added.
        int channelType = getIntent().getIntExtra(TYPE, 0);
        // Each matching type adds its fragment without a back-stack entry and returns.
        if (channelType == 235) {
            if (channelFragment != null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_content, channelFragment.getFragment())
                        .commitAllowingStateLoss();
            return;
        }
        if (channelType == 236) {
            if (managementFragment != null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_content, managementFragment.getFragment())
                        .commitAllowingStateLoss();
            return;
        }
        if (channelType == 237) {
            if (subscribedFragment != null)
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_content, subscribedFragment.getFragment())
                        .commitAllowingStateLoss();
            return;
        }
    }
}
