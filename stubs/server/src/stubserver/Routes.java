package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The paths the stand-in answers: exact paths, and path prefixes for paths that carry values. */
final class Routes {

    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

    /** Answers the path, with or without a trailing slash. */
    void on(String path, Handler handler) {
        exact.put(trim(path), handler);
    }

    /** Answers every path that starts with the prefix (the rest is {@link Req#rest(String)}). */
    void under(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    Handler find(String path) {
        String key = trim(path.replaceAll("/{2,}", "/"));
        Handler handler = exact.get(key);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (key.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
