package com.jalrolix.mocha.ui.tabvideo.listener;

/**
 * Told when an episode of the list is picked, by its position in the list; isAnim asks for the
 * list to scroll to it smoothly.
 */
public interface OnEpisodeClickListener {

    void onEpisodeClick(int position, boolean isAnim);
}
