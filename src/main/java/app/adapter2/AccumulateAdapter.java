/*
 * Shows a list of AccumulatePointItem entries in a RecyclerView, one holder_accumulate_item row
 * per entry. Each row is an AccumulateHolder that gets the application and the AccumulateListener
 * when it is created and the item on each bind. The adapter itself never calls the listener's
 * three callbacks; it only passes the listener on to each holder.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import accumulate.AccumulateHolder;
import app.accumulate.AccumulatePointItem;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import java.util.ArrayList;

public class AccumulateAdapter extends RecyclerView.Adapter {

    /**
     * Raw list in which every element must be an AccumulatePointItem, because getItemAt casts it;
     * a null list counts as empty.
     */
    private ArrayList items;
    private AccumulateListener listener;
    private ApplicationController application;
    private LayoutInflater inflater;

    public AccumulateAdapter(ApplicationController application, ArrayList items) {
        this.application = application;
        this.items = items;
        inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AccumulatePointItem getItemAt(int n) {
        return (AccumulatePointItem) items.get(n);
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow an item when the list changes order.
        return position;
    }

    /**
     * Only holders created after this call receive the listener; holders already built keep the
     * one they got in onCreateViewHolder.
     */
    public void setListener(AccumulateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AccumulateHolder)holder).bind(getItemAt(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.holder_accumulate_item, parent, false);
        return new AccumulateHolder(itemView, application, listener);
    }

    public interface AccumulateListener {
        void onAction(AccumulatePointItem item);
        void onDetail(AccumulatePointItem item);
        void onInstall(AccumulatePointItem item);
    }
}
