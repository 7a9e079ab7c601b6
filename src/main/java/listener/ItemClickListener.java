package listener;

/**
 * A screen told about a tap on one row of its list, with the row's item and position.
 */
public interface ItemClickListener {
    default void onItemClick(Object item, int position) {
    }
}
