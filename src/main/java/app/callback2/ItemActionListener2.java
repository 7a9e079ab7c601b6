package app.callback2;

/**
 * Generic item action identified by an integer code.
 */
public interface ItemActionListener2 {
    void onItemAction(Object data, int action);
}
