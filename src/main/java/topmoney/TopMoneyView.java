package topmoney;

import java.util.ArrayList;

import app.inject2.BaseListView;

/**
 * The top money upload channel list as its presenter drives it: each load hands over the whole
 * channel list so far, then the end of the request.
 */
public interface TopMoneyView extends BaseListView {

    /** channels is the full list so far; loadMore tells whether the server has more pages. */
    void onListLoaded(ArrayList channels, boolean loadMore);

    void onLoadFinished();
}
