package listener;

import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;

import app.callback2.FeedActionListener;

/**
 * The listener a screen gives the feed holder it shows on its own (the feed at the top of the
 * comments): the feed row's events, plus a tap on the feed's title.
 */
public interface OnMediaHolderListener extends FeedActionListener {
    default void onClickFeedTitle(FeedModelOnMedia feed) {
    }
}
