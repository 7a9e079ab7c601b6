package topmoney;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;

/**
 * Loads the top money upload channel list (first page, refresh, next page), opens a chosen
 * channel and tells whether the last load failed.
 */
public interface TopMoneyPresenter {
    void loadData();

    void refreshData();

    void loadMore();

    void selectChannel(BaseSlidingFragmentActivity activity, Channel channel);

    boolean hasError();
}
