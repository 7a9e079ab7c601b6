/*
 * Callback that gets a refresh signal or a result list with its key.
 */
package app.callback4;

import java.util.ArrayList;

public interface ListResultCallback {
    void onRefresh();

    void onResults(ArrayList data, String key);
}
