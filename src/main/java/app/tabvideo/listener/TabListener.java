package app.tabvideo.listener;

import java.util.ArrayList;

/**
 * Reports loaded tab items, a retry request, or a tab error message.
 */
public interface TabListener {

    void onItemsLoaded(ArrayList itemList);

    void onRetry();

    void onTabError(String error);
}
