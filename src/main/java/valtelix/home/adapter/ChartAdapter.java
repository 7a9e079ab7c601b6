/*
 * Shows the songs of one chart as a list of song rows with rank numbers and no option button. The
 * row count and each bound song come from the chart's song list on every call, so changes to that
 * list show after a notify. A tap hands the whole chart and the tapped position to the listener.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.RankModel;

import java.util.List;

import app.base3.BaseRecyclerAdapter;
import app.holder.MediaHolder;
import app.valtelix.callback.ValtelixItemListener;

/**
 * The songs of one music chart on the music home, each with its rank. Tapping a song opens the
 * chart at that position (onRankItemClick).
 */
public class ChartAdapter extends BaseRecyclerAdapter {
    private final RankModel chart;
    private final ValtelixItemListener listener;

    public ChartAdapter(Context context, RankModel chart, ValtelixItemListener listener) {
        super(context);
        this.chart = chart;
        this.listener = listener;
    }

    private List<AllModel> songs() {
        // With no chart there are no songs, so getItemCount gives 0.
        return chart == null ? null : chart.getListSong();
    }

    @Override
    public int getItemCount() {
        List<AllModel> songs = songs();
        return songs == null ? 0 : songs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_media_song, parent, false);
        // No click handler is given to the holder here; taps are wired in onBindViewHolder
        // instead.
        return new MediaHolder(view, null).setShowRank(true).setShowOption(false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaHolder mediaHolder = (MediaHolder) holder;
        mediaHolder.bind(context, songs().get(position));
        mediaHolder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, so it follows later moves; it is
            // NO_POSITION (-1) if the row has left the adapter.
            if (listener != null) listener.onRankItemClick(chart, holder.getAdapterPosition());
        });
    }
}
