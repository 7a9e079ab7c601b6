package stubserver;

/**
 * Answers one path. It returns a {@link Reply}, or any JSON value (a Gson element, map, list or
 * object), which is sent as JSON.
 */
interface Handler {
    Object handle(Req req) throws Exception;
}
