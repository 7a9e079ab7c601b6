package app.holder;

import android.view.View;

import app.base3.EmptyViewHolder;
import app.base3.RecyclerItemListener;

/** Holder of a topic tile of the music home lists; its content is bound by the adapter that shows it. */
public class ChildTopicViewHolder extends EmptyViewHolder {
    public ChildTopicViewHolder(View view, RecyclerItemListener listener) {
        super(view, listener);
    }
}
