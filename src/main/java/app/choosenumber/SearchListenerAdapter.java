/*
 * Implements FeedMediaClickHandler.FeedActionCallback and keeps the given ThreadAllMessageFragment
 * in a public final field.
 */
package app.choosenumber;

import com.jalrolix.mocha.helper.FeedMediaClickHandler;

/**
 * Adapter class để implement FeedMediaClickHandler.FeedActionCallback
 */
public final class SearchListenerAdapter implements FeedMediaClickHandler.FeedActionCallback {

    public final ThreadAllMessageFragment listener;

    public SearchListenerAdapter(ThreadAllMessageFragment listener) {
        this.listener = listener;
    }

}
