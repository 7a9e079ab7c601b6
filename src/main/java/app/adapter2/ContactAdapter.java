/*
 * Lists OfficialAccount entries in a RecyclerView. An entry whose official type is -2 becomes an
 * empty divider row, and every other entry becomes a ContactRowViewHolder row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all make the same type test, so view type 1 always pairs
 * with the holder_fake_divider layout. Click listeners are wired only when a listener has been
 * set.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.OfficialAccount;

import java.util.ArrayList;

import app.contact.ContactRowViewHolder;
import holder.RecyclerHolder;
import app.ui.widget.ItemEventListener;

public class ContactAdapter extends RecyclerView.Adapter {

    /**
     * View type that getItemViewType returns for divider entries; row entries use 0.
     */
    private static final int FAKE_DIVIDER_HOLDER = 1;
    /**
     * Every element must be an OfficialAccount, because the type check casts each one; a null list
     * counts as empty.
     */
    private ArrayList items;
    private ItemEventListener listener;
    private Context context;
    private LayoutInflater inflater;

    public ContactAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without sending any change notification.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public Object getItem(int n) {
        return items.get(n);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        OfficialAccount item = (OfficialAccount) items.get(position);
        if (item.getOfficialType() == -2)
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OfficialAccount item = (OfficialAccount) items.get(position);
        // Divider rows pass the item to a holder whose bind does nothing, and they never get click
        // listeners.
        if (item.getOfficialType() == -2)
            ((RecyclerHolder)holder).bind(getItem(position));
        else {
            ContactRowViewHolder rowHolder = (ContactRowViewHolder)holder;
            // Click listeners are bound only if a listener exists at bind time; the holder itself
            // received the listener only if it was set before the holder was created.
            if (listener != null) {
                rowHolder.bindClickListeners(position, getItem(position));
            }
            rowHolder.bind(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerHolder holder;
        if (viewType == FAKE_DIVIDER_HOLDER) {
            View itemView = inflater.inflate(R.layout.holder_fake_divider, parent, false);
            holder = new RecyclerHolder(itemView) {
                @Override
                public void bind(Object item) {

                }
            };
        }
        else {
            View itemView = inflater.inflate(R.layout.holder_official, parent, false);
            holder = new ContactRowViewHolder(itemView, this.context, null, true);
            if (listener != null) {
                holder.setListener(listener);
            }
        }
        return holder;
    }
}
