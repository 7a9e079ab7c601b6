/*
 * Inflates one option row per item and fills it from either a TextSpan or a ContextMenuItem. A tap
 * reports the row's view, position and item to the current ItemEventListener.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.TextSpan;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;

/**
 * Rows of a "more" menu: each TextSpan item shows its icon (start) and its label (text). A tap
 * hands the row's item to the listener's onItemLongClick, where the menus take their pick.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    private final ArrayList items;
    private ItemEventListener listener;

    public MenuAdapter(ArrayList items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList() : items;
    }

    /**
     * setListener, setItemListener and setItemEventListener all set the same field, so whichever
     * is called last wins.
     */
    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public void setItemListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_bottom_chat_option, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        holder.bind(items.get(position));
    }

    class MenuHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView label;

        MenuHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.holder_bottom_chat_option_icon);
            label = itemView.findViewById(R.id.holder_bottom_chat_option_label);
        }

        /**
         * Items of any other type get no icon or label but are still clickable.
         */
        void bind(final Object item) {
            if (item instanceof TextSpan) {
                TextSpan span = (TextSpan) item;
                // A start of 0 means no icon resource, so setImageResource is not called.
                if (span.getStart() != 0) icon.setImageResource(span.getStart());
                label.setText(span.getText());
            } else if (item instanceof ContextMenuItem) {
                ContextMenuItem entry = (ContextMenuItem) item;
                if (entry.getImageRes() != 0) icon.setImageResource(entry.getImageRes());
                label.setText(entry.getTitle());
            }
            // every menu built on this adapter takes the picked row in onItemLongClick
            itemView.setOnClickListener(v -> {
                // The listener and position are read when the tap happens, so a listener set after
                // binding still hears taps.
                if (listener != null) listener.onItemLongClick(v, getAdapterPosition(), item);
            });
        }
    }
}
