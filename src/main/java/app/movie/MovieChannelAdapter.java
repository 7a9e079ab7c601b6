/*
 * Feeds a RecyclerView a mixed list of movie items, coloured spacer rows and footer rows.
 * getItemViewType turns each item into a type code: 1 for a Video, -2 or -1 for spacer markers
 * recognised by ActivityUtils2.isViewType, and 0 for anything else. onCreateViewHolder builds a
 * holder for each code, and onBindViewHolder binds according to the holder's class. The detail
 * listener is handed to each MovieDetailHolder when the holder is created, so it must be set
 * before movie rows are first laid out.
 */
package app.movie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.holder.content.MovieDetailHolder;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ActivityUtils2;

import app.callback2.MovieDetailListener;
import ui.adapter.StaggeredListAdapter;

public class MovieChannelAdapter extends StaggeredListAdapter {

    /**
     * Holders are given this reference when they are constructed, so holders created before
     * setListener keep the old value.
     */
    private MovieDetailListener detailListener;

    public MovieChannelAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Returns null instead of throwing for a position outside the list; for example, position 5 in
     * a five-item list gives null.
     */
    public Object getItem(int position) {
        if (items != null && items.size() > position && position >= 0)
            return items.get(position);
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem there is no bounds check here, so an invalid position throws.
        Object item = items.get(position);
        // 1: movie item, -2 / -1: spacer rows, 0: footer
        if (item instanceof Video) {
            return 1;
        } else if (ActivityUtils2.isViewType(item, -2)) {
            return -2;
        } else if (ActivityUtils2.isViewType(item, -1)){
            return -1;
        }
        // Code 0 falls to the default branch of onCreateViewHolder, which creates a
        // FooterViewHolder.
        return 0;
    }

    public void setListener(MovieDetailListener listener) {
        detailListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Movie holders bind a single item, while the other holders get the whole list and the
        // position.
        if (holder instanceof MovieDetailHolder) {
            ((MovieDetailHolder) holder).bind(getItem(position), position);
        } else if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new MovieDetailHolder(inflater.inflate(R.layout.item_movie_channel, parent, false), activity, detailListener).setUsePoster(true);
            case -1:
                // The two spacer types differ only in their background colour: white for -1 and
                // v5_cancel for -2.
                return new SpaceViewHolder(activity, inflater, parent, android.R.color.white);
            case -2:
                return new SpaceViewHolder(activity, inflater, parent, R.color.v5_cancel);
            default:
                return new FooterViewHolder(activity, inflater, parent);
        }
    }

    /**
     * Reuses the footer holder type with a spacer layout; color is a colour resource id that
     * ContextCompat resolves for the activity.
     */
    public static class SpaceViewHolder extends FooterViewHolder {
        SpaceViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent, int color) {
            super(inflater.inflate(R.layout.item_channel_space_v5, parent, false));
            itemView.setBackgroundColor(ContextCompat.getColor(activity, color));
        }
    }
}
