package app.guestbook.adapter;

/**
 * The host of an EmoPagerAdapter (the sticker picker dialog).
 */
public interface EmoPageListener {
}
