package listeners;

/**
 * Told of sticker collection changes. The chat thread screen implements it.
 */
public interface StickerManagerInterface {
}
