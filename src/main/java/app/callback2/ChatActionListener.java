package app.callback2;

import java.util.ArrayList;

/**
 * Results of loading a list: items, empty result, status changes and retry requests.
 */
public interface ChatActionListener {
    void onItemsLoaded(ArrayList items);
    void onEmpty();
    void onStatusChanged(int status);
    void onRetry();
}
