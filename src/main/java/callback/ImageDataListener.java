package callback;

/**
 * Told of image data of the chat's messages. The chat thread screen implements it.
 */
public interface ImageDataListener {
}
