package app.result;

import java.util.List;

/**
 * A Tiin list screen as its presenter sees it: the page it asked for, then whether the load went
 * through.
 */
public interface TiinListView {
    void showData(List data);

    void onLoadFinished(boolean success);
}
