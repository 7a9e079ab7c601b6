package app.callback2;

import java.util.ArrayList;

/**
 * Changes of a list filter (the stranger-music filter). Every callback is optional.
 */
public interface OnFilterListener {
    default void onFilter(ArrayList filter, boolean apply) {
    }

    default void onFilterChanged(boolean filter, int type) {
    }

    default void onFilterReset() {
    }
}
