/*
 * Lists document entries in a RecyclerView using DocumentHolder rows. onCreateViewHolder inflates
 * the row and passes the document click callback to the holder, and attaches the item event
 * listener if one is set. onBindViewHolder binds the data and, when a listener exists, rebinds
 * click handling with the current position and item. The listener must be set before holders are
 * created to reach every row.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

import app.ui.widget.ItemEventListener;

import holder.DocumentHolder;
import holder.DocumentHolder.OnDocumentClickListener;
import holder.RecyclerHolder;

import java.util.ArrayList;

public class DocumentClassAdapter extends RecyclerView.Adapter{
    private static final String TAG = "j";
    private ArrayList<Object> items;
    private ItemEventListener listener;
    private Context context;
    private LayoutInflater inflater;
    private OnDocumentClickListener callback;

    /**
     * This constructor leaves items and callback null; getItemCount reports 0 until setItems
     * supplies a list.
     */
    public DocumentClassAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public DocumentClassAdapter(Context context, ArrayList<Object> items, OnDocumentClickListener callback) {
        this(context);
        this.items = items;
        this.callback = callback;
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    /**
     * The listener reaches only holders created after this call, because onCreateViewHolder
     * attaches it at creation time; onBindViewHolder checks it again before binding clicks.
     */
    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.logDebug(TAG, "onBindViewHolder: " + position);

        RecyclerHolder rHolder = (RecyclerHolder) holder;
        // Bind Data
        rHolder.bind(getItem(position));

        // Bind Event
        if (listener != null) {
            // Rebinding on every bind gives the click handler the holder's current position and
            // item, since a recycled holder moves between positions.
            rHolder.bindClickListeners(position, getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_document_class, parent, false);
        RecyclerHolder viewHolder = new DocumentHolder(view, context, callback);

        // register listener
        if (listener != null) {
            viewHolder.setListener(listener);
        }
        return viewHolder;
    }
}
