/*
 * Base RecyclerView adapter that keeps its own item list. onCreateViewHolder inflates the subclass
 * layout and passes it to createViewHolder. onBindViewHolder passes the holder's root view and
 * position to bindView. Subclasses report clicks through dispatchItemClick, which forwards them to
 * the listener when one is set.
 */
package app.base4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gift.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * setItems copies the elements into this list instead of keeping the caller's list, so later
     * changes to the caller's list do not reach the adapter.
     */
    private final ArrayList items = new ArrayList();
    private ResultCallback listener;

    public ArrayList getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void dispatchItemClick(Object item) {
        if (listener != null) {
            listener.onResult(item);
        }
    }

    public boolean isLastItem(int position) {
        // With three items only position 2 counts as last; an empty list gives -1, which no
        // position matches.
        return position == items.size() - 1;
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutId(), viewGroup, false);
        return createViewHolder(view, viewType);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view, int position);

    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);
}
