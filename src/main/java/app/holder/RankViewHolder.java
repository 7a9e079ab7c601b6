package app.holder;

import android.view.View;

import app.base3.EmptyViewHolder;

/** Holder of a chart (rank) tile of the music home lists; its content is bound by the adapter that shows it. */
public class RankViewHolder extends EmptyViewHolder {
    public RankViewHolder(View view) {
        super(view);
    }
}
