/*
 * Shows a combined search result list in which each row is one section object. getItemViewType
 * maps the row's class to a view type number, onCreateViewHolder turns that number into a holder
 * class and layout, and bindHolder hands the row to the holder. The listener is given to holders
 * when they are created, while the query is read each time a row is bound. Rows whose class
 * matches no branch get type -1 and fall through to an EmptyHolder.
 */
package app.search;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.search.holder.BoxHolder;
import com.jalrolix.mocha.module.search.holder.BoxMusicHolder;
import com.jalrolix.mocha.module.search.holder.NotFoundHolder;
import com.jalrolix.mocha.util.ListUtils;

import app.search.model.ContactGroupSection;
import app.search.model.ThreadContactSection;
import app.search.model.SimpleListSection;
import app.search.model.ThreadListSection;
import app.search.model.ItemListSection;
import app.search.model.CombinedSection;
import app.search.model.ListSection;
import app.search.model.HeaderItem;

import app.adapter2.BaseRecyclerAdapter;
import app.listener.BaseView;

public class SearchAllAdapter extends BaseRecyclerAdapter {

    public SearchAllAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Given to each holder when it is created, so setListener must run before rows are created for
     * holders to receive it; holders already made keep the reference they were given.
     */
    private BaseView listener;
    /**
     * Passed to box holders on every bind, so a new query reaches only rows bound after setQuery
     * is called.
     */
    private String query;

    @Override
    public int getItemViewType(int position) {
        // Stays -1 for a null row or any unmatched class, which onCreateViewHolder sends to its
        // default EmptyHolder. The instanceof checks run in order and the first match wins.
        int retVal = -1;
        Object item = getItem(position);
        if (item instanceof ContactGroupSection) {//VIEW_TYPE_BOX_THREAD_CHAT
            retVal = 1;
        } else if (item instanceof CombinedSection) {
            // A CombinedSection picks its type from its content: non-empty contacts give 2 even
            // when threads are also present, otherwise non-empty threads give 6, and with both
            // empty the type stays -1.
            CombinedSection section = (CombinedSection) item;
            if (ListUtils.isNotEmpty(section.getContacts())) {//VIEW_TYPE_BOX_VIDEO
                retVal = 2;
            } else if (ListUtils.isNotEmpty(section.getThreads())) {//VIEW_TYPE_BOX_CHANNEL
                retVal = 6;
            }
        } else if (item instanceof SimpleListSection) {//VIEW_TYPE_BOX_NEWS
            retVal = 3;
        } else if (item instanceof ListSection) {//VIEW_TYPE_BOX_MOVIES
            retVal = 4;
        } else if (item instanceof ThreadContactSection) {//VIEW_TYPE_BOX_MUSIC
            retVal = 5;
        } else if (item instanceof ThreadListSection) {//VIEW_TYPE_BOX_HISTORY_SEARCH
            retVal = 7;
        } else if (item instanceof HeaderItem) {//VIEW_TYPE_NOT_FOUND
            retVal = 8;
        } else if (item instanceof ItemListSection) {
            retVal = 9;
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
        // Only BoxHolder and BoxMusicHolder also receive the current query.
        if (holder instanceof BoxHolder) {
            ((BoxHolder) holder).bindData(getItem(position), position, query);
        } else if (holder instanceof BoxMusicHolder) {
            ((BoxMusicHolder) holder).bindData(getItem(position), position, query);
        } else {
            // Holders that are neither BoxHolder nor BoxMusicHolder get the generic bind, which
            // passes no query.
            holder.bind(getItem(position), position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type is also handed to each BoxHolder and BoxMusicHolder, so the holder
        // receives which box type it was made for.
        switch (viewType) {
            case 1: {
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_thread_chat, parent, false), activity, listener, viewType);
                break;
            }
            case 2: {
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_video, parent, false), activity, listener, viewType);
                break;
            }
            case 3: {
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_news, parent, false), activity, listener, viewType);
                break;
            }
            case 4: {
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_movies, parent, false), activity, listener, viewType);
                break;
            }
            case 5: {
                holder = new BoxMusicHolder(inflater.inflate(R.layout.holder_search_all_box_music, parent, false), activity, listener, viewType);
                break;
            }
            case 6: {
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_channel, parent, false), activity, listener, viewType);
                break;
            }
            case 7: {
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_history_search, parent, false), activity, listener, viewType);
                break;
            }
            case 8: {
                // Unlike the box holders, this one is built from only the view and the listener.
                holder = new NotFoundHolder(inflater.inflate(R.layout.holder_search_all_not_found, parent, false), listener);
                break;
            }
            case 9: {
                // Type 9, used for ItemListSection rows, reuses the news box layout but keeps its
                // own type number, which the holder receives.
                holder = new BoxHolder(inflater.inflate(R.layout.holder_search_all_box_news, parent, false), activity, listener, viewType);
                break;
            }
            default:
                holder = new EmptyHolder(inflater, parent);
                break;
        }
        // Each holder built above must be a BaseViewHolder, or this cast throws
        // ClassCastException.
        return (BaseViewHolder) holder;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setListener(BaseView listener) {
        this.listener = listener;
    }
}
