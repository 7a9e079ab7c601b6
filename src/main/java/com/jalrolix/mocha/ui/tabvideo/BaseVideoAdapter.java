package com.jalrolix.mocha.ui.tabvideo;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the film screen's row adapters (related films, related videos): the activity that shows
 * them, and the rows' holder base.
 *
 * @param <T> the row items
 * @param <L> the list's layout manager
 * @param <H> the rows' holder
 */
public abstract class BaseVideoAdapter<T, L extends RecyclerView.LayoutManager, H extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<H> {

    protected final Activity activity;

    public BaseVideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public static class BaseVideoHolder extends RecyclerView.ViewHolder {
        public BaseVideoHolder(View itemView) {
            super(itemView);
        }
    }
}
