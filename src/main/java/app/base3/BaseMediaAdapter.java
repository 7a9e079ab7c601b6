/*
 * Shared adapter for media lists. onCreateViewHolder maps a numeric view type to a row layout and
 * a holder. The rows that use them get the adapter's title, rank and play-count flags and its item
 * listener. Subclasses supply the count, the binding and usually the view types. Two scroll hooks
 * watch a LinearLayoutManager: one reports whether the last row is visible. The other calls a
 * LoadMoreListener near the end and blocks repeat calls until more items arrive or resetLoadMore
 * runs. Both hooks write the same position fields.
 */
package app.base3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.ChildTopicViewHolder;
import app.holder.HeaderViewHolder;
import app.holder.LoadMoreViewHolder;
import app.holder.MediaHolder;
import app.holder.PlaylistViewHolder;
import app.holder.RankViewHolder;
import app.holder.SingerViewHolder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

public abstract class BaseMediaAdapter extends BaseRecyclerAdapter {
    /**
     * Shared by every attached scroll listener and overwritten on each scroll event. loadedCount
     * is the item count at the moment the last load was requested.
     */
    private int itemCount, lastVisibleItem, loadedCount;
    /**
     * True from a load request until the item count grows past loadedCount or resetLoadMore is
     * called.
     */
    private boolean loading;
    private int loadMoreThreshold = 5;//number left item
    /**
     * Read only when a holder is created, by the row types that take the adapter's settings.
     */
    private boolean showTitle = true;
    private boolean showRank = false;
    private boolean showPlayCount = true;
    /**
     * Handed to holders as they are created, so setListener must come before the list lays out
     * rows for them to receive it.
     */
    protected RecyclerItemListener listener;

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowPlayCount() {
        return showPlayCount;
    }

    public boolean isShowRank() {
        return showRank;
    }

    public BaseMediaAdapter(Context context, String title) {
        super(context, title);
    }

    // the view type selects the row layout and the holder built for it
    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The return type is EmptyViewHolder, so every holder built here extends it. Unknown types
        // fall into the same branch as 0 and get the empty row.
        switch (viewType) {
            case 30:
                View itemSong = LayoutInflater.from(context).inflate(R.layout.holder_media_song, parent, false);
                return new MediaHolder(itemSong, listener)
                        .setShowTitle(isShowTitle())
                        .setShowRank(isShowRank())
                        .setShowPlayCount(isShowPlayCount());
            case 32:
                View itemVideo = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_video, parent, false);
                return new MediaHolder(itemVideo, listener)
                        .setShowTitle(isShowTitle())
                        .setShowRank(isShowRank())
                        .setShowPlayCount(isShowPlayCount());
            case 31:
                View itemAlbum = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_album, parent, false);
                return new MediaHolder(itemAlbum, listener)
                        .setShowTitle(isShowTitle())
                        .setShowRank(isShowRank())
                        .setShowPlayCount(isShowPlayCount());
            case 21:
                View itemSinger = LayoutInflater.from(context)
                        .inflate(R.layout.holder_singer, parent, false);
                return new SingerViewHolder(itemSinger, listener);
            case 106:
                View itemRank = LayoutInflater.from(context)
                        .inflate(R.layout.holder_rank_home, parent, false);
                return new RankViewHolder(itemRank);
            case 105:
                View itemRankTop = LayoutInflater.from(context)
                        .inflate(R.layout.holder_rank_home_top, parent, false);
                return new RankViewHolder(itemRankTop);
            case 72:
                View itemPlayingSong = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_song_player, parent, false);
                // Types 72 and 73 share the player song layout; only 73 turns on player controls.
                return new MediaHolder(itemPlayingSong, listener).setShowTitle(true);
            case 73:
                View playerSong = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_song_player, parent, false);
                return new MediaHolder(playerSong, listener)
                        .setShowTitle(true)
                        .setPlayerControls(true);
            case 110:
                View hotSong = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_song_hot, parent, false);
                // Types 110, 61 and 107 share the hot song layout and differ only in the flags set
                // on the holder.
                return new MediaHolder(hotSong, listener).setShowPlayCount(true).setShowTitle(true);
            case 60:
                View hotVideo = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_video_home_hot, parent, false);
                return new MediaHolder(hotVideo, listener).setShowPlayCount(false);
            case 61:
                View songHot = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_song_hot, parent, false);
                return new MediaHolder(songHot, listener).setShowPlayCount(false).setShowTitle(true);
            case 107:
                View rankSong = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_song_hot, parent, false);
                return new MediaHolder(rankSong, listener)
                        .setShowTitle(isShowTitle())
                        .setShowRank(isShowRank())
                        .setShowPlayCount(isShowPlayCount())
                        .setShowIndex(false);

            case 111:
                View rankVideo = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_video_rank, parent, false);
                return new MediaHolder(rankVideo, listener)
                        .setShowTitle(isShowTitle())
                        .setShowRank(isShowRank())
                        .setShowPlayCount(true);

            case 59:
                View homeHot = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_album_home_hot, parent, false);
                return new MediaHolder(homeHot, listener).setShowPlayCount(false);//hot nen khong co playcount

            case 38:
                View itemSongDetail = LayoutInflater.from(context)
                        .inflate(R.layout.holder_media_song_singer, parent, false);
                return new MediaHolder(itemSongDetail, listener).setShowSinger(true).setShowTitle(true);
            case 43:
                View itemPlaylist = LayoutInflater.from(context).inflate(R.layout.holder_playlist, parent, false);
                return new PlaylistViewHolder(itemPlaylist);
            case 108:
                View itemSuggestPl = LayoutInflater.from(context).inflate(R.layout.holder_suggest_playlist, parent, false);
                return new PlaylistViewHolder(itemSuggestPl);
            case 40:
                View itemChild = LayoutInflater.from(context).inflate(R.layout.holder_child_topic_home, parent, false);
                return new ChildTopicViewHolder(itemChild, listener);
            case 11:
                View itemHeader = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(itemHeader);
            case 24:
                // This branch inflates with the parent's context, the others with the adapter's
                // context.
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreViewHolder(layoutView);
            case 0:
            default:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.holder_empty, parent, false);
                return new EmptyViewHolder(emptyView, listener);
        }
    }

    /**
     * Like the other two setters, this affects only holders created afterwards, since the flags
     * are read in onCreateViewHolder.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }


    public void setShowPlayCount(boolean showPlayCount) {
        this.showPlayCount = showPlayCount;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * Without this, a load that adds no items leaves loading true, and attachLoadMore never
     * requests again.
     */
    public void resetLoadMore() {
        loading = false;

    }

    /**
     * Does nothing unless the layout manager is a LinearLayoutManager. Each call adds another
     * listener, and it reports on every scroll event, not only on changes.
     */
    public void attachScrollListener(RecyclerView recyclerView, @Nullable RecyclerItemListener listener) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager finalLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = finalLayoutManager.getItemCount();
                    lastVisibleItem = finalLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items with position 19 last visible gives true. An empty list
                    // also gives true, since the last visible position is then
                    // RecyclerView.NO_POSITION (-1) and 0 equals -1 + 1.
                    if (itemCount == lastVisibleItem + 1) {
                        if (listener != null) listener.onLoadingStateChanged(true);
                    } else {
                        if (listener != null) listener.onLoadingStateChanged(false);
                    }

                }
            });
        }
    }

    public void setListener(RecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds another scroll listener that shares the loading and count fields with the
     * rest of the adapter.
     */
    public void attachLoadMore(RecyclerView recyclerView, @Nullable LoadMoreListener loadMoreListener) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager finalLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = finalLayoutManager.getItemCount();
                    lastVisibleItem = finalLayoutManager.findLastVisibleItemPosition();
                    // Runs before the threshold test so that the same scroll event that sees the
                    // new items can ask for the next page.
                    if (loading && itemCount > loadedCount) {
                        //loading xong, data update mới
                        loading = false;
                        loadedCount = itemCount;
                    }

                    // Example with threshold 5: at 20 items, last visible 15 gives 20 <= 20, so a
                    // load is requested with loadedCount 20. Scrolls then do nothing until the
                    // count exceeds 20. loading is set only when a listener exists.
                    if (!loading && (itemCount <= (lastVisibleItem + loadMoreThreshold))) {
                        Logger.logDebug(tag, "loadmore nao ....");
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                            loading = true;
                            loadedCount = itemCount;
                        }
                    }

                }
            });
        }
    }
}
