package app.tab.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.holder.content.MovieDetailHolder;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.BaseRecyclerAdapter;

import app.callback2.MovieDetailListener;

public class MovieGridAdapter extends BaseRecyclerAdapter {
    private MovieDetailListener listener;
    private int spanCount;
    private SubtabInfo subtab;

    public MovieGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Movie) {
            if (subtab != null) {
                // Categories -7 and -8 both use the liked layout (type 2), and -4 uses the watched
                // layout (type 3); any other category or a null subtab gives the plain grid (type
                // 1).
                if ("-7".equals(subtab.getCategoryId())) {
                    return 2;
                } else if ("-8".equals(subtab.getCategoryId())) {
                    return 2;
                } else if ("-4".equals(subtab.getCategoryId())) {
                    return 3;
                }
            }
            return 1;
        } else if (item instanceof MovieWatched) {
            // Watched items use type 3 whatever the subtab.
            return 3;
        } else if (item instanceof Video) {
            // the video tab's film page: MovieDetailHolder binds a Video as a plain grid cell
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        Object item = getItem(position);
        Logger.logDebug(tag, "onBindViewHolder position:" + position + ", item: " + item);
        holder.bind(item, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // spanCount is read when the holder is created, so setSpanCount must come before the
            // list is laid out; its default is 0.
            return new MovieDetailHolder(inflater.inflate(R.layout.holder_grid_movie, parent, false),
                    activity, listener, spanCount).setUsePoster(true);
        } else if (viewType == 2) {
            return new MovieDetailHolder(inflater.inflate(R.layout.holder_grid_movie_liked, parent, false),
                    activity, listener, spanCount).setFilter(subtab != null ? subtab.getCategoryId() : null);
        } else if (viewType == 3) {
            return new MovieDetailHolder(inflater.inflate(R.layout.holder_grid_movie_watched, parent, false),
                    activity, listener, spanCount);
        }
        return new EmptyHolder(inflater, parent);
    }

    public void setListener(MovieDetailListener listener) {
        this.listener = listener;
    }

    public void setSubtab(SubtabInfo subtab) {
        this.subtab = subtab;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
