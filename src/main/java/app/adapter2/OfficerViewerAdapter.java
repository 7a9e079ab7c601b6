/*
 * Shows contact entries in a RecyclerView, each in a holder_officer_viewer row built as a
 * ContactInfoHolder. Click handling depends on the optional listener: it is handed to holders when
 * they are created, and click listeners are bound on each bind only while it is set. Call
 * setListener before the list is shown, since holders created earlier never receive it from
 * onCreateViewHolder.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import app.contact.ContactInfoHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

import java.util.ArrayList;

public class OfficerViewerAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private ItemEventListener listener;
    private ApplicationController app;

    public OfficerViewerAdapter(ApplicationController app, ArrayList items) {
        this.app = app;
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setItems(ArrayList items) {
        // Only swaps the reference; the caller must notify the adapter for the list to redraw.
        this.items = items;
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder is a ContactInfoHolder and the cast in
        // onBindViewHolder holds.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactInfoHolder contactHolder = (ContactInfoHolder) holder;
        if (listener != null) {
            contactHolder.bindClickListeners(position, getItem(position));
        }
        contactHolder.bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.holder_officer_viewer, parent, false);
        RecyclerHolder holder = new ContactInfoHolder(v, app);
        if (listener != null) {
            holder.setListener(listener);
        }
        return holder;
    }
}
