/*
 * Recycler view holder that wraps an item view; bind ignores its argument.
 */
package ads3;

import android.view.View;

import holder.RecyclerHolder;

public class AdViewHolder extends RecyclerHolder {

    private boolean adLoaded = false;

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
    }
}
