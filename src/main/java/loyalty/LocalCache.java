package loyalty;

/**
 * In-memory cache of the loyalty section, created once per application
 * (ApplicationController.getLocalCache).
 */
public class LocalCache {
    public LocalCache() {
    }
}
