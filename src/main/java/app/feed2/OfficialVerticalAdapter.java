/*
 * Shows a list in a RecyclerView with a single view type. Each element is bound by a
 * ContactRowViewHolder inflated from the vertical official layout and built with false as its last
 * flag. The listener given to the constructor goes to each holder created.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import app.callback2.ContactEventListener;
import app.contact.ContactRowViewHolder;

import java.util.ArrayList;

public class OfficialVerticalAdapter extends RecyclerView.Adapter {
    private static final String TAG = BaseFeedAdapter.class.getSimpleName();
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    private ContactEventListener listener;

    public OfficialVerticalAdapter(Context context, ArrayList items, ContactEventListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference without copying it and calls no notify method, so the view updates only
     * when the caller triggers one.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Unlike getItemCount, this has no bounds or null check.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, any recycled holder fits any position.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = getItem(position);
        if (obj == null) return;

        // The cast holds because onCreateViewHolder returns only ContactRowViewHolder instances.
        ContactRowViewHolder contactHolder = (ContactRowViewHolder) holder;
        contactHolder.bind(obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_official_vertical, parent, false);
        ContactRowViewHolder holder = new ContactRowViewHolder(view, context, listener, false);

        return holder;
    }
}
