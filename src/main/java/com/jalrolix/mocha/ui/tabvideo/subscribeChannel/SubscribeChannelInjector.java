/*
 * Static setters that store the three fragment views on a SubscribeChannelActivity. The activity's
 * fields are package-private, so this class, in the same package, assigns them directly.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel;

import video.tab.ChannelListView;
import channelmanage.ChannelManagementView;
import topmoney.SubscribedChannelFragment;

public abstract class SubscribeChannelInjector {
    public static void setChannelFragment(SubscribeChannelActivity target, ChannelListView fragment) {
        target.channelFragment = fragment;
    }

    public static void setSubscribedFragment(SubscribeChannelActivity target, SubscribedChannelFragment fragment) {
        target.subscribedFragment = fragment;
    }

    public static void setManagementFragment(SubscribeChannelActivity target, ChannelManagementView fragment) {
        target.managementFragment = fragment;
    }
}
