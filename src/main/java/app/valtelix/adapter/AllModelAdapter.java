package app.valtelix.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

import java.util.List;

import adapters.TopHitDetailAdapter;
import app.base3.LoadMoreListener;

/**
 * A list of music models (songs, videos, albums) of a music screen, with more rows asked for near
 * the end of the list.
 */
public class AllModelAdapter extends TopHitDetailAdapter {

    public AllModelAdapter(Context context, List models, String title) {
        super(context, models, title);
    }

    /** The requested page arrived: more may be asked for again. */
    public void setLoaded() {
        resetLoadMore();
    }

    public void setLoadMoreListener(RecyclerView recyclerView, LoadMoreListener listener) {
        attachLoadMore(recyclerView, listener);
    }

    public AllModel getItem(int position) {
        return getModel(position);
    }
}
