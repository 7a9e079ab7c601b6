package app.callback2;

/**
 * Edit, delete and share on an item at a given position.
 */
public interface ItemActionListener {
    void onItemEdit(Object data, int position);
    void onItemDelete(Object data, int position);
    void onItemShare(Object data, int position);
}
