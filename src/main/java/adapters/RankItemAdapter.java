/*
 * Gives a position with no model view type 0 and any other position type 107. Before each bind it
 * tells a MediaHolder whether to show its options button, then binds through the base's bindItem.
 */
package adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base3.EmptyViewHolder;
import app.base3.ModelListAdapter;
import app.holder.MediaHolder;

/**
 * The entries of one chart: ranked media rows, with or without their options button.
 */
public class RankItemAdapter extends ModelListAdapter {
    /**
     * True by default, so options buttons show until setShowMore(false) is called.
     */
    private boolean showMore = true;

    public RankItemAdapter(Context context, List models, String title) {
        super(context, models, title);
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public int getItemViewType(int position) {
        return getModel(position) == null ? 0 : 107;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind, so a recycled holder takes the current flag.
        if (holder instanceof MediaHolder) ((MediaHolder) holder).setShowOption(showMore);
        bindItem((EmptyViewHolder) holder, position);
    }
}
