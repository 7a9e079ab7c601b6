/*
 * Lists nearby strangers in a RecyclerView, each row a UserCardHolder inflated from
 * item_stranger_around_v5. The constructor supplies the list and a StrangerListener, and every
 * holder receives that listener when it is created. setItems swaps the list without notifying the
 * view, so the caller has to trigger a refresh afterwards.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;

import holder.UserCardHolder;

import java.util.ArrayList;

public class StrangerAdapter extends RecyclerView.Adapter  {
    private static final String TAG = StrangerAroundAdapter.class.getSimpleName();
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    private StrangerListener listener;

    public StrangerAdapter(Context context, ArrayList items, StrangerListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift whenever rows are inserted or removed.
        return (long) i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((UserCardHolder) holder).bind(getItem(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only one holder type exists, which keeps the cast in onBindViewHolder valid.
        return new UserCardHolder(this.inflater.inflate(R.layout.item_stranger_around_v5, viewGroup, false),context, this.listener);
    }

    /**
     * Callbacks carried by each card holder; add and remove each receive a StrangerMusicRoom.
     */
    public interface StrangerListener {
        void onAddClick(StrangerMusicRoom musicRoom);

        void onRemoveClick(StrangerMusicRoom musicRoom);
    }
}
