/*
 * Feeds a RecyclerView from an untyped list that setItems swaps in. onCreateViewHolder inflates
 * one row layout and gives every new holder the shared ItemEventListener. onBindViewHolder passes
 * the element at the position to the inner holder, which casts it and fills an icon and a label.
 * Every element must therefore be a ContextMenuItem, or binding throws ClassCastException.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ContextMenuItem;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * Lists option rows, each backed by a ContextMenuItem (ShareOptionsPanel's options): its icon
 * resource and its title.
 */
public class BottomChatOptionAdapter extends RecyclerView.Adapter {

    private ArrayList items = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemEventListener listener;

    public BottomChatOptionAdapter(ApplicationController app, ItemEventListener listener) {
        this.inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; a null list is accepted and
     * makes getItemCount report zero.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerHolder recyclerHolder = (RecyclerHolder) holder;
        recyclerHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once per created holder, so recycled holders keep it across
        // binds.
        RecyclerHolder holder = new BottomChatOptionHolder(inflater.inflate(R.layout.holder_bottom_chat_option, parent, false));
        holder.setListener(listener);
        return holder;
    }

    private class BottomChatOptionHolder extends RecyclerHolder {
        private ImageView icon;
        private TextView label;
        private ContextMenuItem message;

        public BottomChatOptionHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.holder_bottom_chat_option_icon);
            label = (TextView) itemView.findViewById(R.id.holder_bottom_chat_option_label);
        }

        @Override
        public void bind(Object obj) {
            // Kept as the holder's current item; each bind overwrites it with the newly shown
            // element.
            this.message = (ContextMenuItem) obj;
            icon.setImageResource(message.getImageRes());
            label.setText(message.getTitle());
            // Click handling is rebound on every bind with the current element, so a recycled
            // holder hands over the item it now shows rather than one from an earlier use.
            bindClickListeners(-1, obj);
        }
    }
}
