/*
 * Callback for a video tab reporting loaded Video items, retries and string errors.
 */
package app.tabvideo.listener;

import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

public interface TabListener {

    void onItemsLoaded(ArrayList<Video> itemList);

    void onRetry();

    void onTabError(String error);
}
