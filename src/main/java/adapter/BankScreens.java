package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.database.model.Country;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;

/**
 * The countries of the sign-in country picker (SelectCountryActivity): one row per country with its
 * name and calling code; a tap goes to the listener's onItemClick, a long press to onItemLongClick.
 */
public class BankScreens extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final ItemEventListener listener;
    private ArrayList items;

    public BankScreens(ArrayList items, Context context, ItemEventListener listener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /** The list shown (the one last set). */
    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(((Country) item).getName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position, item));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, position, item);
            return true;
        });
    }
}
