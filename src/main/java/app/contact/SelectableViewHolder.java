/*
 * Base for list holders that keep a position value along with selection, depth and expansion
 * flags; position starts at -1 until setPosition is called, and getViewType returns that same
 * value.
 */
package app.contact;

import android.view.View;

import holder.RecyclerHolder;

public abstract class SelectableViewHolder extends RecyclerHolder {

    private int position = -1;
    private boolean selected = false;
    private int depth = 0;
    private boolean expanded = false;

    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    public int getItemPosition() {
        return position;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setDepth(int depth) {
        this.depth = depth;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    /** The list's view mode, which the adapters hand in through setPosition. */
    public int getViewType() {
        return position;
    }
}
