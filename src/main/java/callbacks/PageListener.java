package callbacks;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Events for the home page as a whole: a page opened or closed over it, the home reset or ready,
 * the search bar's hint and text, the filter, configuration, profile and network changes, badge
 * and message counts, and results of dialogs it opened.
 */
public interface PageListener {
    void onPageRequested(int pageId);

    void onPageClosed();

    void onResetHome();

    void onHomeReady();

    void onSearchHint(String hint);

    void onSearchText(String text);

    void onFilterChanged(int filter);

    void onChange();

    void onMoreConfigChange();

    void onBackgroundConfigChanged();

    void onUserInfoChanged();

    void onAvatarChanged(String avatarPath);

    void onNetworkChanged();

    void onBadgeCount(int totalBadge);

    void onLocalMessage(ChatMessage message, ChatThread thread);

    void onMessageNone(String from, ChatThread thread);

    void onNewIncomingMessage(ChatMessage message, ChatThread thread);

    void onRefreshMessage(int threadId);

    void onDialogResult(int id, ChatMessage message, boolean confirm, String text);
}
