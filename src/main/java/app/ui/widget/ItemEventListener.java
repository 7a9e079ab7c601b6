package app.ui.widget;

import android.view.View;

/** Receives taps on the items of a list. */
public interface ItemEventListener {
    void onItemClick(View view, int position, Object item);

    default void onItemLongClick(View view, int position, Object item) {
    }
}
