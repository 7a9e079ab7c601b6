package app.listener;

import app.search.model.SearchKeyPair;

/**
 * View for a channel, its loading state and its items.
 */
public interface ChannelView extends BaseView {
    void showChannel(Object channel);

    void hideChannel();

    void showChannelLoading();

    default void showChannelItems(SearchKeyPair channel) {
    }
}
