/*
 * Adapter base that passes each position's item object to bindItem and wraps every inflated row in
 * a plain ItemHolder. Subclasses only supply the layout and the binding.
 */
package app.base4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleRecyclerAdapter extends BaseRecyclerAdapter {

    @Override
    public void bindView(View view, int position) {
        Object item = getItem(position);
        bindItem(view, item, position);
    }

    @Override
    public ItemHolder createViewHolder(View view, int viewType) {
        return new ItemHolder(view);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract void bindItem(View view, Object obj, int position);
}
