package app.callback2;

/**
 * Long press (and, for the banner sliders, plain tap) on a list item.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(Object data, int action);

    default void onItemClick(Object data, int position) {
    }
}
