package app.callback2;

/**
 * An adapter that SwipeAdapterHolder can tell to redraw its data (BaseListAdapter forwards it to
 * notifyDataSetChanged).
 */
public interface DataCallback {
    void notifyDataChanged();
}
