package app.holder;

import android.view.View;

import app.base3.EmptyViewHolder;
import app.base3.RecyclerItemListener;

/** Holder of a singer tile of the music home lists; its content is bound by the adapter that shows it. */
public class SingerViewHolder extends EmptyViewHolder {
    public SingerViewHolder(View view, RecyclerItemListener listener) {
        super(view, listener);
    }
}
