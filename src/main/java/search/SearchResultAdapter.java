/*
 * Shows each item of a list as one text row, filling it with the item's name when it is a
 * BaseModel2 and leaving it empty otherwise. The adapter keeps its own list, which setItems clears
 * and refills. The current item listener is handed to each holder at bind time, together with the
 * row's position and item.
 */
package search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.database.model.BaseModel2;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

/**
 * The locations a stranger search can be limited to: one row per location with its name, a tap
 * on a row going to the item listener.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * This list belongs to the adapter: setItems copies the elements in, so later changes to the
     * caller's list do not show here.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private ItemEventListener listener;

    public SearchResultAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        setItems(items);
    }

    public void setItems(ArrayList list) {
        items.clear();
        // A null list leaves the adapter with no rows rather than failing.
        if (list != null) items.addAll(list);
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the platform's single-line text layout, whose text view has the id text1 that
        // the holder looks up.
        return new LocationHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocationHolder locationHolder = (LocationHolder) holder;
        // The listener is set again on every bind, so one set after rows were first shown still
        // reaches recycled holders when they are bound again.
        locationHolder.setListener(listener);
        locationHolder.bindClickListeners(position, items.get(position));
        locationHolder.bind(items.get(position));
    }

    private static class LocationHolder extends RecyclerHolder {
        private final TextView nameText;

        LocationHolder(View view) {
            super(view);
            nameText = view.findViewById(android.R.id.text1);
        }

        @Override
        public void bind(Object data) {
            // Any item that is not a BaseModel2, null included, gets empty text, so a recycled row
            // never keeps a previous name.
            nameText.setText(data instanceof BaseModel2 ? ((BaseModel2) data).getName() : null);
        }
    }
}
