package app.callback2;

/**
 * The second argument is an action code, not a list position.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(Object data, int action);
}
