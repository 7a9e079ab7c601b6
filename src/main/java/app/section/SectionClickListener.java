package app.section;

import app.callback2.ChannelListener;
import app.callback2.ItemActionListener;
import app.model3.ItemData;

/**
 * Taps in the sectioned video lists (boxes of videos and channels under a header). A box header
 * tap arrives as onSectionClick and is handed on as onClickSection, then trackSection, so a screen
 * overrides whichever name it uses. A row's tap, its menu button and a channel's tap go on to the
 * names the category page uses (onClickVideo, onClickMoreVideo, onClickChannel); the rest do nothing.
 */
public interface SectionClickListener extends ItemActionListener, ChannelListener {
    default void onSectionClick(Object data, int position) {
        if (data instanceof ItemData) onClickSection((ItemData) data, position);
    }

    default void onClickSection(ItemData section, int position) {
        trackSection(section, position);
    }

    default void trackSection(ItemData section, int position) {
    }

    default void onVideoClick(Object video, int position) {
        onClickMoreVideo(video, position);
    }

    default void onClickVideo(Object video, int position) {
    }

    default void onVideoMenu(Object video, int position) {
        onClickVideo(video, position);
    }

    default void onClickMoreVideo(Object video, int position) {
    }

    default void onClickChannelVideo(Object video, int position) {
    }

    default void onChannelOpen(Object channel, int position) {
        onClickChannel(channel, position);
    }

    default void onClickChannel(Object channel, int position) {
    }

    default void onChannelFollow(Object channel, int position) {
    }

    default void onChannelMore(Object channel, int position) {
    }

    default void onClickMoreChannel(Object channel, int position) {
    }

    default void onClickMoreItem(Object item, int menuId) {
    }

    default void onInternetChanged() {
    }

    // The video rows' taps, as the rows send them. The video tab's screen plays a video in its
    // onVideoMenu and shows the share / save / later menu in its onVideoClick, so a row's tap goes
    // to the first and its option button to the second.
    @Override
    default void onItemAction(Object data, int position) {
        onSectionClick(data, position);
    }

    @Override
    default void onItemClick(Object video, int position) {
        onVideoMenu(video, position);
    }

    @Override
    default void onOptionClick(Object video, int position) {
        onVideoClick(video, position);
    }

    @Override
    default void onChannelClick(Object channel, int position) {
        onChannelOpen(channel, position);
    }

    @Override
    default void onClickMoreChannelItem(Object channel, int position) {
        onClickMoreChannel(channel, position);
    }
}
