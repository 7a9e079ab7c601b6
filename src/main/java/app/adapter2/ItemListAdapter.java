/*
 * Lists items in an AdapterView, building each row with a MessageHolder and a layout id chosen by
 * the caller. getView creates a holder when no view is recycled, otherwise takes the holder from
 * the recycled view's tag, and then binds the item at that position.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import holder.MessageHolder;

public class ItemListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutId;
    private Context context;

    public ItemListAdapter(Context context, ArrayList items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Both overrides keep BaseAdapter's defaults of a single view type, so any recycled view
        // can serve any row.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if (convertView == null) {
            holder = new MessageHolder(context, layoutId);
            holder.createView(parent, convertView, position, inflater);
        } else {
            // Relies on the recycled view carrying its MessageHolder as tag; any other tag makes
            // the cast fail.
            holder = (MessageHolder) convertView.getTag();
        }
        holder.bindData(getItem(position));
        return holder.getView();
    }
}
