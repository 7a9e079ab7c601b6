package callback;

import app.callback2.MovieDetailListener;
import app.callback2.OnItemLongClickListener;

/**
 * Combines the detail and long-click callbacks with a generic item action.
 */
public interface ItemActionListener extends MovieDetailListener, OnItemLongClickListener {
    void onItemAction(Object object, int position);

    /** Both parents offer onItemClick; one tap handler serves both. */
    @Override
    default void onItemClick(Object data, int position) {
    }
}
