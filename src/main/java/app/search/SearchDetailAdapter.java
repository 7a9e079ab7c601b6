/*
 * Shows a detailed search result list whose row layout depends on both a mode set through setMode
 * and the class of each row. getItemViewType uses the mode to pick a numbering scheme: mode 248
 * mixes all result kinds and gives them types 9 to 17 and 21, while each single-category mode
 * gives types 1 to 9 or 20. onCreateViewHolder maps the type to a holder class and layout, handing
 * over the listener and the mode (or, for songs, the view type) at creation time. bindHolder
 * forwards the row, often with the query and a last-row flag.
 */
package app.search;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;
import com.jalrolix.mocha.module.search.holder.ChannelVideoDetailHolder;
import com.jalrolix.mocha.module.search.holder.CreateThreadChatHolder;
import com.jalrolix.mocha.module.search.holder.HistorySearchHolder;
import com.jalrolix.mocha.module.search.holder.MVDetailHolder;
import com.jalrolix.mocha.module.search.holder.MoviesDetailHolder;
import com.jalrolix.mocha.module.search.holder.MusicSongHolder;
import com.jalrolix.mocha.module.search.holder.NewsDetailHolder;
import com.jalrolix.mocha.module.search.holder.ThreadMessageDetailHolder;
import com.jalrolix.mocha.module.search.holder.TiinDetailHolder;
import com.jalrolix.mocha.module.search.holder.VideoDetailHolder;

import app.search.model.ContactProvisional;
import app.search.model.SearchKeyPair;

import app.adapter2.BaseRecyclerAdapter;
import app.listener.BaseView;

import app.home.model.Article;

import newsmodel.NewsItem2;

import java.util.ArrayList;

public class SearchDetailAdapter extends BaseRecyclerAdapter {

    public SearchDetailAdapter(Activity activity) {
        super(activity);
    }

    public SearchDetailAdapter(Activity activity, ArrayList items) {
        super(activity, items);
    }

    private BaseView listener;
    private String query;
    /**
     * Defaults to 0, which matches no case, so until setMode is called every row gets -1 and an
     * EmptyHolder. Read on each getItemViewType call but copied into holders only when they are
     * created.
     */
    private int mode;

    @Override
    public int getItemViewType(int position) {
        // Null rows fail every instanceof and non-null check, so they stay -1; the same holds for
        // any class a mode does not list.
        int retVal = -1;
        Object item = getItem(position);
        switch (mode) {
            // mode 248 lists results of every kind
            case 248: {
                // In the mixed mode ChatThread uses 10 while Contact and ContactProvisional share
                // 11; types 10 and 11 build the same ThreadMessageDetailHolder.
                if (item instanceof ChatThread) {
                    retVal = 10;
                } else if (item instanceof Contact) {
                    retVal = 11;
                } else if (item instanceof ContactProvisional) {
                    retVal = 11;
                } else if (item instanceof SearchKeyPair) {//HOLDER_CREATE_THREAD_CHAT
                    retVal = 9;
                } else if (item instanceof Video) {//HOLTER_VIDEO
                    retVal = 12;
                } else if (item instanceof Channel) {//HOLTER_CHANNEL_VIDEO
                    retVal = 16;
                } else if (item instanceof Movie) {//HOLTER_MOVIE
                    retVal = 14;
                } else if (item instanceof SearchModel) {//HOLTER_MUSIC
                    // Only SearchModel types 1 and 3 are shown: type 1 maps to 15
                    // (MusicSongHolder) and type 3 to 17 (MVDetailHolder with the submit layout);
                    // any other type stays -1.
                    SearchModel song = (SearchModel) item;
                    if (song.getType() == 1) {
                        retVal = 15;
                    } else if (song.getType() == 3) {
                        retVal = 17;
                    }
                } else if (item instanceof NewsItem2) {
                    retVal = 13;
                } else if (item instanceof Article) {//HOLTER_TIIN
                    // Article rows use 21, which builds TiinDetailHolder on the news detail
                    // layout, separate from NewsItem2's 13 and NewsDetailHolder.
                    retVal = 21;
                }
                break;
            }
            // Mode 1 folds ChatThread, Contact and ContactProvisional into type 2, and
            // SearchKeyPair keeps type 9 as in the mixed mode.
            case 1: {
                if (item instanceof ChatThread) {
                    retVal = 2;
                } else if (item instanceof Contact) {
                    retVal = 2;
                } else if (item instanceof ContactProvisional) {
                    retVal = 2;
                } else if (item instanceof SearchKeyPair) {//HOLDER_CREATE_THREAD_CHAT
                    retVal = 9;
                }
                break;
            }
            case 2: {
                if (item instanceof Video) {//HOLTER_VIDEO
                    retVal = 3;
                }
                break;
            }
            case 3: {
                // Modes 3, 4, 7 and 9 accept any non-null row without checking its class, so the
                // holder chosen for that mode must handle whatever the list contains.
                if (item != null) {
                    retVal = 4;
                }
                break;
            }
            case 4: {
                if (item != null) {//HOLTER_MOVIE
                    retVal = 5;
                }
                break;
            }
            case 5: {//HOLTER_MUSIC
                if (item instanceof SearchModel) {
                    // Same split as the mixed mode but with single-category numbers: type 1 gives
                    // 6 and type 3 gives 8.
                    SearchModel song = (SearchModel) item;
                    if (song.getType() == 1) {
                        retVal = 6;
                    } else if (song.getType() == 3) {
                        retVal = 8;
                    }
                }
                break;
            }
            case 6: {
                if (item instanceof Channel) {//HOLTER_CHANNEL_VIDEO
                    retVal = 7;
                }
                break;
            }
            case 7: {
                if (item != null) {
                    retVal = 1;
                }
                break;
            }
            case 9: {
                if (item != null) {//HOLTER_TIIN
                    retVal = 20;
                }
                break;
            }
            // No case exists for mode 8 or any value besides those listed, so such modes leave
            // every row at -1.
            default:
                break;
        }
        return retVal;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder returned by onCreateViewHolder is a BaseViewHolder, so this cast holds for
        // holders this adapter creates.
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // Checks run in order and the first matching holder class takes the row. MusicSongHolder,
        // NewsDetailHolder and TiinDetailHolder also get a last-row flag: with 5 rows, position 4
        // gives getItemCount() == 5 == 4 + 1, so true, while positions 0 to 3 give false.
        if (holder instanceof MusicSongHolder) {
            ((MusicSongHolder) holder).bindData(getItem(position), position, getItemCount() == position + 1, query);
        } else if (holder instanceof NewsDetailHolder) {
            ((NewsDetailHolder) holder).bindData(getItem(position), getItemCount() == position + 1, query);
        } else if (holder instanceof ThreadMessageDetailHolder) {
            ((ThreadMessageDetailHolder) holder).bindData(getItem(position), position, query);
        } else if (holder instanceof VideoDetailHolder) {
            ((VideoDetailHolder) holder).bind(getItem(position), position, query);
        } else if (holder instanceof ChannelVideoDetailHolder) {
            ((ChannelVideoDetailHolder) holder).bindData(getItem(position), position, query);
        } else if (holder instanceof MoviesDetailHolder) {
            ((MoviesDetailHolder) holder).bindData(getItem(position), position, query);
        } else if (holder instanceof MVDetailHolder) {
            ((MVDetailHolder) holder).bindData(getItem(position), position, query);
        } else if (holder instanceof TiinDetailHolder) {
            ((TiinDetailHolder) holder).bind(getItem(position), getItemCount() == position + 1, query);
        } else {
            // Any holder not matched above gets the generic bind, which passes no query.
            holder.bind(getItem(position), position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Several types share a holder class but differ in layout: for example a Video gets 3 and
        // the video detail layout in mode 2 but 12 and the submit layout in mode 248, and both
        // build VideoDetailHolder; 7 and 16 pair the same way for ChannelVideoDetailHolder.
        switch (viewType) {
            case 1: {
                viewHolder = new HistorySearchHolder(inflater.inflate(R.layout.holder_search_all_history_search, parent, false), activity, listener);
                break;
            }
            case 2:
            case 10:
            case 11: {
                viewHolder = new ThreadMessageDetailHolder(inflater.inflate(R.layout.holder_search_all_thread_message_detail, parent, false), activity, listener);
                break;
            }
            case 9: {
                viewHolder = new CreateThreadChatHolder(inflater.inflate(R.layout.holder_search_all_create_thread_chat, parent, false), listener);
                break;
            }
            case 12: {
                viewHolder = new VideoDetailHolder(inflater.inflate(R.layout.holder_search_all_video_submit_detail, parent, false), activity, listener, mode);
                break;
            }
            case 16: {
                viewHolder = new ChannelVideoDetailHolder(inflater.inflate(R.layout.holder_search_all_channel_submit_detail, parent, false), activity, listener, mode);
                break;
            }
            case 3: {
                viewHolder = new VideoDetailHolder(inflater.inflate(R.layout.holder_search_all_video_detail, parent, false), activity, listener, mode);
                break;
            }
            case 4:
            case 13: {
                viewHolder = new NewsDetailHolder(inflater.inflate(R.layout.holder_search_all_news_detail, parent, false), activity, listener, mode);
                break;
            }
            case 5:
            case 14: {
                viewHolder = new MoviesDetailHolder(inflater.inflate(R.layout.holder_search_all_movies_detail, parent, false), activity, listener, mode);
                break;
            }
            case 6:
            case 15: {
                // MusicSongHolder receives the view type (6 or 15) instead of the mode, unlike the
                // other detail holders.
                viewHolder = new MusicSongHolder(inflater.inflate(R.layout.holder_search_all_music_song, parent, false), activity, listener, viewType);
                break;
            }
            case 7: {
                viewHolder = new ChannelVideoDetailHolder(inflater.inflate(R.layout.holder_search_all_channel_video_detail, parent, false), activity, listener, mode);
                break;
            }
            case 8: {
                // Types 8 and 17 both build MVDetailHolder; 8 uses the MV detail layout and 17 the
                // submit layout.
                viewHolder = new MVDetailHolder(inflater.inflate(R.layout.holder_search_all_mv_detail, parent, false), activity, listener, mode);
                break;
            }
            case 17: {
                viewHolder = new MVDetailHolder(inflater.inflate(R.layout.holder_search_all_mv_submit_detail, parent, false), activity, listener, mode);
                break;
            }
            case 20:
            case 21: {
                // Types 20 and 21 build TiinDetailHolder on the same news detail layout that
                // NewsDetailHolder uses.
                viewHolder = new TiinDetailHolder(inflater.inflate(R.layout.holder_search_all_news_detail, parent, false), activity, listener, mode);
                break;
            }
            default: {
                viewHolder = new EmptyHolder(inflater, parent);
                break;
            }
        }
        // Each holder built above must be a BaseViewHolder, or this cast throws
        // ClassCastException.
        return (BaseViewHolder) viewHolder;
    }

    /**
     * Read at bind time, so a new query affects only rows bound afterwards.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Passed to holders at creation; holders made before this call keep whatever listener the
     * field held then.
     */
    public void setListener(BaseView listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
