/*
 * Keeps its own copy of the items rather than the caller's list: setItems clears and refills it,
 * and addItems appends to it. Each row uses the platform two-line layout in a private
 * NumberHolder, which shows a NumberInfo's number on the first line and its price on the second.
 * Binding hands the holder the listener and its position and item before the texts are filled.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;
import model2.NumberInfo;

/**
 * The virtual (AVNO) numbers offered to the user: one row per number with its price, a tap on a
 * row going to the item listener.
 */
public class NumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Never null: a null list given to setItems or addItems is skipped, so setItems(null) leaves
     * the list empty.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private ItemEventListener listener;

    public NumberAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        // Goes through setItems, so the first list is copied under the same null rule.
        setItems(items);
    }

    public void setItems(ArrayList list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    /** The live list shown, never null. */
    public ArrayList<Object> getItems() {
        return items;
    }

    public void addItems(ArrayList list) {
        // Appends without clearing: with 10 rows shown and 5 added, getItemCount returns 15.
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
        return new NumberHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NumberHolder numberHolder = (NumberHolder) holder;
        numberHolder.setListener(listener);
        numberHolder.bindClickListeners(position, items.get(position));
        numberHolder.bind(items.get(position));
    }

    private static class NumberHolder extends RecyclerHolder {
        private final TextView numberText;
        private final TextView priceText;

        NumberHolder(View view) {
            super(view);
            numberText = view.findViewById(android.R.id.text1);
            priceText = view.findViewById(android.R.id.text2);
        }

        @Override
        public void bind(Object data) {
            // Each item is cast to NumberInfo, so any other type throws ClassCastException here.
            NumberInfo info = (NumberInfo) data;
            numberText.setText(info.getNumber());
            priceText.setText(info.getPrice());
        }
    }
}
