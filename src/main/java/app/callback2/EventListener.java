/*
 * Progress callback carrying a position, a total and a long duration.
 */
package app.callback2;

public interface EventListener {
    void onProgress(int position, int total, long duration);
}
