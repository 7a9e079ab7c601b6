/*
 * Base view holder for feed rows; each subclass implements bind to show an item at the given
 * position.
 */
package app.onmedia.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FeedItemHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public FeedItemHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public abstract void bind(Object object, int position);
}
