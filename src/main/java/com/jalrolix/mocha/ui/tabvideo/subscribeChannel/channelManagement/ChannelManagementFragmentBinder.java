/*
 * Assigns the given presenter to the fragment's presenter field; no adapter or other state is
 * touched.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement;

import channelmanage.ChannelManagementPresenter;

public abstract class ChannelManagementFragmentBinder {
    public static void bindAdapter(ChannelManagementFragment fragment, ChannelManagementPresenter presenter) {
        fragment.presenter = presenter;
    }
}
