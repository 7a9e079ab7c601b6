package app.result;

/**
 * The screen that edits the news category settings, handed to the category list adapter.
 */
public interface CategoryListener {
}
