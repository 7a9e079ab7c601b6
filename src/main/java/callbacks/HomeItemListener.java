package callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.home.ItemMoreHome;

/**
 * What the home list's rows report back to the home screen: taps on content (channels, videos,
 * movies, feed entries, banners, promotions), on feature icons and their "more" tile, the
 * floating buttons, and the native ad slot's state (0 bound, 1 shown, 4 recycled).
 */
public interface HomeItemListener {
    void onChannelClick(Object object, int position);

    void onChannelOpen(Object object, int position);

    void onTextAction(String text, String sms, int typeAction);

    void onVideoClick(Object object, int position);

    void onVideoMoreClick(Object object, int position);

    void onVideoDetailOpen(Object object, int position);

    void onMovieContentClick(Object object, int position);

    void onMovieSelected(Object object, int position);

    void onFeedAction(Object object, int actionId);

    void onPromoClick2(Object object, int position);

    void onBannerClick(Object item, int position);

    void onItemMoreClick(ItemMoreHome item);

    void showHomeItemDialog(DataHome item);

    void onItemTitleClick(ItemMoreHome item);

    void onPublicChatClicked();

    void onDailyQuestClicked();

    void onHelpClicked();

    void onAdSlotChanged(int state, RecyclerView.ViewHolder holder);

    void onAdLoaded();
}
