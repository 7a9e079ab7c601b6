package app.callback2;

/**
 * Told of sticker actions in the chat. The chat thread screen implements it.
 */
public interface ChatStickerListener {
}
