package app.callback2;

import java.util.ArrayList;

/**
 * onFilter passes the filter list with an apply flag; onFilterReset clears filtering.
 */
public interface OnFilterListener {
    void onFilter(ArrayList filter, boolean apply);
    void onFilterChanged(boolean filter, int type);
    void onFilterReset();
}
