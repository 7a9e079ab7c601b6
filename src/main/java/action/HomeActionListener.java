package action;

import com.jalrolix.mocha.model.MediaHomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;

/**
 * Taps in the home screen rows: a highlighted media item, a carousel title, an action on a row
 * item (the item, its position and the action: 1 open, 2 register) and the two ElreRex buttons
 * (0 first, 1 second).
 */
public interface HomeActionListener {
    void onMediaClick(MediaHomeModel media);

    void onItemTitleClick(ItemMoreHome item);

    void onItemAction(Object item, int position, int action);

    void onElreRexAction(int button);

    /** The daily quest icon of the home quest row. */
    void onDailyQuestClicked();

    /** The help (customer care) icon of the home quest row. */
    void onHelpClicked();

    /** The public chat announcement of the home quest row. */
    void onPublicChatClicked();
}
