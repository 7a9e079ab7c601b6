package storage;

/**
 * The screen size the video screens lay their items out by.
 */
public interface VideoStorage {
    int getScreenWidth();

    int getScreenHeight();
}
