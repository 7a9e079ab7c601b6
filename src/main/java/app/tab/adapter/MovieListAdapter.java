package app.tab.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.content.TabHomeUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.holder.content.MovieDetailHolder;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tabMovie.MovieWatched;
import com.jalrolix.mocha.module.movie.holder.HorizontalRecyclerHolder;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.BaseRecyclerAdapter;

import callback.ItemActionListener;

import tabmovie.TabData;

public class MovieListAdapter extends BaseRecyclerAdapter {
    private ItemActionListener listener;

    public MovieListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * TabData items use their own position as the view type, so that value must match one of the
     * cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof TabData) {
            return ((TabData) item).getPosition();
        }
        if (item instanceof MovieWatched) {
            // 9 selects the watched-movie grid cell; 6 selects the large movie cell.
            return 9;
        }
        if (item instanceof Movie) {
            return 6;
        }
        // -1 falls through to an EmptyHolder in onCreateViewHolder.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created here is a BaseViewHolder, so this cast holds.
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        Object item = getItem(position);
        Logger.logDebug(tag, "onBindViewHolder position:" + position + ", item: " + item);
        holder.bind(item, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 7 is reached only through TabData positions; 8 is likewise reached only through TabData.
        if (viewType == 7) {
            return new HorizontalRecyclerHolder(inflater.inflate(R.layout.holder_recycler_view, parent, false),
                    activity, listener);
        } else if (viewType == 6) {
            return new MovieDetailHolder(inflater.inflate(R.layout.holder_large_movie, parent, false),
                    activity, listener).setUsePoster(false);
        } else if (viewType == 8) {
            return new MovieDetailHolder(inflater.inflate(R.layout.holder_grid_movie, parent, false),
                    activity, listener).setUsePoster(true);
        } else if (viewType == 9) {
            return new MovieDetailHolder(inflater.inflate(R.layout.holder_grid_movie_watched, parent, false),
                    activity, listener, TabHomeUtils.getCellWidth2()).setUsePoster(false);
        }
        return new EmptyHolder(inflater, parent);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
