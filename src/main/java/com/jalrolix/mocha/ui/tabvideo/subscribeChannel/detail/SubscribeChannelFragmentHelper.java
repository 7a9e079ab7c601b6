/*
 * Lets code outside the fragment assign its package-private presenter field.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail;

import video.tab.TabVideoView;

public abstract class SubscribeChannelFragmentHelper {

    public static void setPresenter(SubscribeChannelFragment fragment, TabVideoView presenter) {
        fragment.presenter = presenter;
    }
}
