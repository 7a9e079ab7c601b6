package app.listener;

import app.search.model.SearchKeyPair;
import searchmodel.PhoneNumberItem;

/**
 * View for a channel, its loading state and its items.
 */
public interface ChannelView extends BaseView {
    void showChannel(Object channel);

    void hideChannel();

    void showChannelLoading();

    /** The "new number" row of a contact search: its key is the typed number. */
    default void showChannelItems(SearchKeyPair channel) {
        onPhoneNumberSelected(new PhoneNumberItem(channel.getOldKey()));
    }

    default void onPhoneNumberSelected(PhoneNumberItem phoneNumberItem) {
    }
}
