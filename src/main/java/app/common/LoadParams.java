package app.common;

/** What a load from the cache is asked for; the screens pass none (null) and get the saved copy. */
public class LoadParams {
}
