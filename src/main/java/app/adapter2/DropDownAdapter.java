/*
 * Backs a Spinner-style widget with any list of objects, using SpinnerItemHolder for both the
 * collapsed view and the popup rows. Each path creates a holder when no view is offered for reuse,
 * or otherwise reads it back from the view's tag. The two paths differ only in how the entry is
 * shown: showInnerText for the collapsed view and bindData for popup rows.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import holder.SpinnerItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DropDownAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public DropDownAdapter(Context context, ArrayList<?> items) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it appear after a
        // notifyDataSetChanged.
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Popup rows use bindData, unlike getView, which uses showInnerText for the collapsed
        // selection.
        Object entry = getItem(position);
        SpinnerItemHolder holder;
        if (convertView == null) {
            holder = new SpinnerItemHolder(context);
            holder.createView(parent, convertView, position, inflater);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }
        holder.bindData(entry);
        convertView = holder.getView();
        return convertView;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object entry = getItem(position);
        SpinnerItemHolder holder;
        if (convertView == null) {
            holder = new SpinnerItemHolder(context);
            holder.createView(parent, convertView, position, inflater);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }

        holder.showInnerText(entry);
        convertView = holder.getView();
        return convertView;
    }
}
