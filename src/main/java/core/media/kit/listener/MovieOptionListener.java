package core.media.kit.listener;

/**
 * Taps on a movie in a list (the related films) and on the entries of its option menu.
 */
public interface MovieOptionListener {
    void onItemClicked(Object data, int position);

    void onItemLongClicked(Object data, int type);

    void onItemMoreClicked(Object data, int type);

    void onOptionClicked(Object data, int type);
}
