package app.holder;

import android.view.View;

import app.base3.EmptyViewHolder;

/** Holder of a playlist tile of the music lists; its content is bound by the adapter that shows it. */
public class PlaylistViewHolder extends EmptyViewHolder {
    public PlaylistViewHolder(View view) {
        super(view);
    }
}
