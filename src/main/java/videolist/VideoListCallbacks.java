package videolist;

import java.util.ArrayList;

/**
 * Callbacks of the paged video and channel lists.
 */
public final class VideoListCallbacks {
    private VideoListCallbacks() {
    }

    /** A list screen that takes one page of items with the cursor of the next page. */
    public interface ListCallback {
        void onVideosLoaded(String lastId, ArrayList items);
    }
}
