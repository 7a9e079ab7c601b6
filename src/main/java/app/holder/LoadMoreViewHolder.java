package app.holder;

import android.view.View;

import app.base3.EmptyViewHolder;

/** Holder of the progress row shown at the end of a media list while the next page loads. */
public class LoadMoreViewHolder extends EmptyViewHolder {
    public LoadMoreViewHolder(View view) {
        super(view);
    }
}
