/*
 * Builds the player screen's list and sends its actions. loadVideo starts the list with only the
 * opened video, shows it, then swaps in its detail from the server. loadRelated sets the video
 * whose category is paged, and each loadRelatedPage or loadMoreVideos call appends one page
 * through requestPage. setPlaylist replaces all of this with a fixed list. Each list change ends
 * in show(), which turns the list into rows (reusing each video's row or copying its folded state)
 * and hands them to the view with the hasMore flag; after dispose, callbacks and show() leave the
 * view alone.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.tabvideo.BaseTabVideoAdapter;
import com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.model.VideoItemContent;

import java.util.ArrayList;
import java.util.HashMap;

import app.database.VideoCache;

/**
 * The player screen's list: the opened video first, then the other videos of its category (the
 * video API's related list, a page at a time), or a playlist as given. The row of each video keeps
 * its state (folded description) across updates. Likes go out as the feed's like log, saves to the
 * library, follows to the channel API, comments open the video's comment screen.
 */
public class VideoDetailPresenterImpl implements VideoDetailPresenter {
    private final VideoDetailView view;
    private final ApplicationController application;
    /**
     * The videos in display order; when loadVideo started the list, the opened video is first.
     */
    private final ArrayList<Video> videos = new ArrayList<>();
    /**
     * One row per video id, kept across show() calls so a row's folded state survives when its
     * video object is replaced.
     */
    private final HashMap<String, VideoItemContent> rows = new HashMap<>();
    /**
     * Video whose category id is paged; null means no paging, either before loadRelated or after
     * setPlaylist.
     */
    private Video related;
    /**
     * Number of Video items received so far; the next page starts here.
     */
    private int offset;
    /**
     * Sent to the related request as the offset written as text, e.g. "20" after two full pages of
     * 10.
     */
    private String lastId = "";
    /**
     * Turns false when a page comes back short or fails, or for a playlist; requestPage then sends
     * nothing.
     */
    private boolean hasMore;
    /**
     * Set while a page request is out, so overlapping calls don't ask for the same offset twice.
     */
    private boolean loading;
    /**
     * Set by dispose(); later callbacks and show() then do nothing.
     */
    private boolean disposed;

    public VideoDetailPresenterImpl(VideoDetailView view, ApplicationController application) {
        this.view = view;
        this.application = application;
    }

    @Override
    public void loadVideo(Video video) {
        // The list restarts with only the opened video, and hasMore is set so the view can expect
        // related rows after it.
        videos.clear();
        videos.add(video);
        hasMore = true;
        // Shown at once, before the detail request returns.
        show();
        application.getAppComponent().getVideoApi().requestVideoDetail(video.getLink(), new ApiDataCallback<Video>() {
            @Override
            public void onSuccess(String msg, Video detail) {
                int index = videos.indexOf(video);
                // The detail is dropped if the presenter is disposed, the detail is null, or the
                // opened video (looked up by the Video's equals) is no longer in the list, e.g.
                // after setPlaylist replaced it.
                if (disposed || detail == null || index < 0) return;
                Video shown = videos.get(index);
                // The detail takes the shown video's playing flag and category id, so swapping it
                // in changes neither.
                detail.setPlaying(shown.isPlaying());
                detail.setCategoryId(shown.getCategoryId());
                videos.set(index, detail);
                show();
            }

            // On error the first video stays as it was first shown.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadRelated(Video video) {
        // Only resets paging state and sends nothing; a following loadRelatedPage fetches the
        // first page. Without this call related stays null and page requests only re-show the
        // list.
        related = video;
        offset = 0;
        lastId = "";
        hasMore = true;
    }

    @Override
    public void loadRelatedPage(int limit) {
        requestPage(limit);
    }

    @Override
    public void loadMoreVideos(int limit) {
        // Same path as the first page; the stored offset decides which page comes back.
        requestPage(limit);
    }

    private void requestPage(int limit) {
        // When nothing is to be fetched, the view is still handed the current list and hasMore
        // flag.
        if (related == null || !hasMore || loading) {
            show();
            return;
        }
        loading = true;
        application.getAppComponent().getVideoApi().requestVideoRelated(related.getCategoryId(), offset, limit, lastId, "",
                new ApiDataCallback<ArrayList<Object>>() {
                    @Override
                    public void onSuccess(String title, ArrayList<Object> data) {
                        // Cleared before the disposed check, so the flag never stays set.
                        loading = false;
                        if (disposed) return;
                        int count = 0;
                        if (data != null) {
                            for (Object item : data) {
                                // Only Video items count; one already in the list (by equals) is
                                // counted but not added again, so the offset still moves past it.
                                if (!(item instanceof Video)) continue;
                                count++;
                                if (!videos.contains(item)) videos.add((Video) item);
                            }
                        }
                        offset += count;
                        lastId = String.valueOf(offset);
                        // A full page means more may follow: with limit 10, getting 10 videos
                        // keeps hasMore, getting 7 ends it.
                        hasMore = count >= limit;
                        show();
                    }

                    @Override
                    public void onError(String error) {
                        loading = false;
                        if (disposed) return;
                        // A failed page stops paging until loadRelated resets it.
                        hasMore = false;
                        show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void setPlaylist(ArrayList<Video> playlist) {
        videos.clear();
        if (playlist != null) videos.addAll(playlist);
        // Dropping related and hasMore stops any page request for the playlist.
        related = null;
        hasMore = false;
        show();
    }

    private void show() {
        if (disposed) return;
        ArrayList<BaseTabVideoAdapter.VideoListItem> items = new ArrayList<>();
        for (Video video : videos) {
            VideoItemContent row = rows.get(video.getId());
            // A row is reused only when it holds this very Video object; when the video was
            // replaced, as loadVideo does with the detail, a fresh row is built carrying the old
            // folded state.
            if (row == null || row.getVideo() != video) {
                VideoItemContent fresh = new VideoItemContent(video);
                if (row != null) fresh.setCollapsed(row.isCollapsed());
                row = fresh;
                rows.put(video.getId(), row);
            }
            items.add(new BaseTabVideoAdapter.VideoListItem(video.getId(), row));
        }
        view.showVideoList(items, hasMore);
    }

    @Override
    public void likeVideo(Video video) {
        FeedModelOnMedia feed = FeedModelOnMedia.convertVideoToFeedModelOnMedia(video);
        // Sends LIKE when the video is marked liked at this moment and UNLIKE otherwise, with no
        // callback for the result.
        new WSOnMedia(application).logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(),
                video.isLike() ? FeedModelOnMedia.ActionLogApp.LIKE : FeedModelOnMedia.ActionLogApp.UNLIKE,
                "", feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, (ApiDataCallback) null);
    }

    @Override
    public void saveVideo(Video video) {
        VideoCache.getInstance(application).updateSaved(video);
    }

    @Override
    public void subscribeChannel(Channel channel) {
        // Sends the channel's current follow flag, then stores the channel in the cache.
        application.getAppComponent().getService().followChannel(channel.getId(), channel.isFollow());
        application.getAppComponent().getCache().updateChannel(channel);
    }

    @Override
    public void addComment(BaseSlidingFragmentActivity activity, Video video) {
        AppNavigator.openOnMediaWithFeed(activity, video.getLink(), 9, true,
                FeedModelOnMedia.convertVideoToFeedModelOnMedia(video), 4);
    }

    /** The video API has no view count request; the view is counted on the video's row. */
    @Override
    public void countView(String videoId) {
        // Nothing happens when no video in the list has this id.
        for (Video video : videos) {
            if (video.getId() != null && video.getId().equals(videoId)) {
                video.setTotalView(video.getTotalView() + 1);
                VideoItemContent row = rows.get(videoId);
                // A new row even though the Video object is the same, so the view receives a new
                // row object for the changed count; the folded state is carried over.
                VideoItemContent fresh = new VideoItemContent(video);
                if (row != null) fresh.setCollapsed(row.isCollapsed());
                rows.put(videoId, fresh);
                show();
                return;
            }
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
