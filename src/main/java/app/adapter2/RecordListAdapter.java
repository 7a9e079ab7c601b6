/*
 * Fills a list of text spans, with each row drawn by a ContextMenuHolder. A holder is created when
 * there is no view to reuse, or otherwise taken back from the view's tag, and each row is then
 * bound to its span. The row id is taken from the span's end value.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrolix.mocha.database.model.TextSpan;

import holder.ContextMenuHolder;

import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts with an empty list so that getCount returns 0 before setItems is called.
     */
    private ArrayList<TextSpan> items = new ArrayList<>();
    private LayoutInflater inflater;

    public RecordListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the reference is replaced; the list view refreshes only when the caller notifies it.
     */
    public void setItems(ArrayList<TextSpan> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is the span's end value, so two spans ending at the same index share an id.
     */
    @Override
    public long getItemId(int i) {
        TextSpan item = (TextSpan) getItem(i);
        return item.getEnd();
    }

    @Override
    public View getView(int position, View cView, ViewGroup container) {
        TextSpan entry = (TextSpan) getItem(position);
        ContextMenuHolder holder;
        if (cView == null) {
            holder = new ContextMenuHolder(context);
            holder.createView(container, cView, position, inflater);
        } else {
            // Reuse expects the tag of a recycled view to be the ContextMenuHolder made when that
            // view was first created.
            holder = (ContextMenuHolder) cView.getTag();
        }
        holder.bindData(entry);
        cView = holder.getView();
        return cView;
    }
}
