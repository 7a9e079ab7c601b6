package app.callback2;

/**
 * Generic item action identified by an integer code.
 */
public interface ItemActionListener2 {
    /**
     * What the option menus call. Listeners written against the other name override onMenuAction
     * instead, which this hands the action to.
     */
    default void onItemAction(Object data, int action) {
        onMenuAction(data, action);
    }

    default void onMenuAction(Object data, int idMenu) {
    }
}
