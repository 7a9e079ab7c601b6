/*
 * Base holder type built by BaseMediaAdapter. It extends DetailViewHolder and may keep a
 * RecyclerItemListener for its row.
 */
package app.base3;

import android.view.View;

import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

public class EmptyViewHolder extends DetailViewHolder {
    /**
     * Null when the one-argument constructor was used.
     */
    protected RecyclerItemListener listener;

    public EmptyViewHolder(View view) {
        super(view);
    }

    public EmptyViewHolder(View view, RecyclerItemListener listener) {
        super(view);
        this.listener = listener;
    }

}
