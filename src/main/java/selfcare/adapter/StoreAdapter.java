/*
 * Backs the store locator's RecyclerView with an untyped list handed in through setStores, which
 * only keeps the caller's list by reference and triggers no redraw itself. getItemCount reports
 * the list's size, onCreateViewHolder inflates item_sc_store into a DetailViewHolder, and
 * onBindViewHolder fills that holder's texts and wires its tap.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;
import app.common.util.AppUtils2;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCStore;

import java.util.ArrayList;

import listener.OnStoreClickListener;

/**
 * The store locator's list: name, address and distance of each store; a tap hands the store to
 * the listener.
 */
public class StoreAdapter extends BaseRecyclerAdapter {

    private ArrayList stores;
    private final OnStoreClickListener listener;

    public StoreAdapter(Context context, OnStoreClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setStores(ArrayList stores) {
        this.stores = stores;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_store, parent, false);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DetailViewHolder holder = (DetailViewHolder) viewHolder;
        // Every element must be an SCStore or null; null entries are skipped without binding.
        final SCStore item = (SCStore) stores.get(position);
        if (item == null) return;
        holder.setText(R.id.txt_name, !TextUtils.isEmpty(item.getName()) ? item.getName() : "");
        holder.setText(R.id.txt_address, !TextUtils.isEmpty(item.getAddr()) ? item.getAddr() : "");
        // A missing distance leaves the text empty; otherwise the formatted amount gets a " km"
        // suffix.
        holder.setText(R.id.txt_distance, item.getDistance() != null ? AppUtils2.formatAmount(item.getDistance()) + " km" : "");
        // The listener is checked at tap time, so a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onStoreSelected(item);
        });
    }

    @Override
    public int getItemCount() {
        // Reads zero until setStores has been called, so the list stays empty.
        return stores != null ? stores.size() : 0;
    }
}
