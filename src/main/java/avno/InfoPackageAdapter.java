/*
 * Displays information entries, each a model2.AvnoIntro taken from an untyped ArrayList, as title
 * and description rows of holder_avno_info_package. The rows have no click handling, and setItems
 * swaps the list in place without notifying the adapter.
 */
package avno;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import java.util.ArrayList;

import holder.RecyclerHolder;
import model2.AvnoIntro;

/**
 * The information rows of the AVNO manager screen (the "more_info_avno" entries that
 * BankScreens.getInfoAvno puts in the result's items): a title and its description each.
 */
public class InfoPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private ArrayList items;

    public InfoPackageAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /** Replaces the list; the caller notifies the adapter. */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null list.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the stored activity rather than the parent's context, so the rows are
        // styled with that activity's context.
        return new InfoHolder(LayoutInflater.from(activity).inflate(R.layout.holder_avno_info_package, parent, false));
    }

    /**
     * Casts straight to InfoHolder because onCreateViewHolder makes no other holder type. Every
     * item must be an AvnoIntro for bind's own cast to succeed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((InfoHolder) holder).bind(items.get(position));
    }

    /**
     * Static because binding uses nothing from the adapter. A null title or description simply
     * leaves that text view empty.
     */
    static class InfoHolder extends RecyclerHolder {
        final TextView title;
        final TextView desc;

        InfoHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitleInfo);
            desc = itemView.findViewById(R.id.tvDescInfo);
        }

        @Override
        public void bind(Object object) {
            AvnoIntro info = (AvnoIntro) object;
            title.setText(info.getTitle());
            desc.setText(info.getDescription());
        }
    }
}
