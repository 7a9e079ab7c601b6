/*
 * Lists saved messages with a single row layout, creating each row as a BlockContactViewHolder
 * built with the adapter's mode. The rows come from an internal list owned by the adapter:
 * setItems replaces its contents, addItems appends and removeItemAt deletes, and each sends the
 * matching RecyclerView notification. Each holder receives the ItemActionListener when it is
 * created, so holders created before setItemActionListener keep the earlier value.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.v5.holder.BlockContactViewHolder;

import app.adapter2.BaseRecyclerAdapter;
import holder.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class SavedMessageAdapter extends BaseRecyclerAdapter {
    private List items2;
    private int mode;
    private SavedMessageAdapter.ItemActionListener listener;

    public SavedMessageAdapter(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        items2 = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerHolder) holder, position);
    }

    public void addItems(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items2.addAll(list);
        // The start index is the old size: with 5 rows and 3 new items the size becomes 8, so rows
        // 5 to 7 are reported as inserted.
        notifyItemRangeInserted(items2.size() - list.size(), list.size());
    }

    public void bindItem(RecyclerHolder holder, int position) {
        holder.bind(items2.get(position));
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(R.layout.item_saved_message_v5, parent, false);
        BlockContactViewHolder viewHolder = new BlockContactViewHolder(view, mode);
        viewHolder.setViewType(mode);
        // The listener is read here, at holder creation, not at bind time.
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public void removeItemAt(int position) {
        // position must be within 0 to size-1, otherwise List.remove throws
        // IndexOutOfBoundsException.
        items2.remove(position);
        notifyItemRemoved(position);
    }

    public void setItemActionListener(SavedMessageAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        items2.clear();
        // A null list just clears all rows.
        if (items != null) items2.addAll(items);
        notifyDataSetChanged();
    }

    public interface ItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void removeItem(int position);
    }
}
