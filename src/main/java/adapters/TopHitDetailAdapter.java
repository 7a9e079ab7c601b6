package adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

import java.util.List;

import app.base3.EmptyViewHolder;
import app.base3.LoadMoreListener;
import app.base3.ModelListAdapter;

/**
 * The songs, videos or albums of one top-hit chart: one media row per model (song, video and
 * album rows by the model's type), with more rows asked for near the end of the list.
 */
public class TopHitDetailAdapter extends ModelListAdapter {

    public TopHitDetailAdapter(Context context, List models, String title) {
        super(context, models, title);
    }

    public void setupLoadMore(RecyclerView recyclerView, LoadMoreListener listener) {
        attachLoadMore(recyclerView, listener);
    }

    @Override
    public int getItemViewType(int position) {
        AllModel model = getModel(position);
        if (model == null) return 0;
        switch (model.getType()) {
            case 1:
                return 61;
            case 2:
                return 59;
            case 3:
                return 60;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EmptyViewHolder) holder, position);
    }
}
