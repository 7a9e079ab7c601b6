/*
 * Shows past transfers as rows of item_transaction_history, each a model2.Details object from an
 * untyped ArrayList. Binding puts the receiver name and number in the two title lines, joins the
 * amount with its unit, shows the date, and routes a row tap to the ContactSelectListener.
 */
package avno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.ArrayList;

import holder.RecyclerHolder;
import model2.Details;

/**
 * The agency's past transfers (model2.Details as parsed by BankScreens: label = receiver name,
 * code = receiver number, title = amount, summary = unit, subtitle = date). Tapping a row hands it
 * to the {@link ContactSelectListener}, which reuses the receiver for a new transfer.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told which past transfer the user picked. */
    public interface ContactSelectListener {
        /**
         * Receives the same Details object that the tapped row was bound with, carrying all of its
         * fields.
         */
        void onContactSelected(Details details);
    }

    private final BaseSlidingFragmentActivity activity;
    private ArrayList items;
    private final ContactSelectListener listener;

    public HistoryAdapter(BaseSlidingFragmentActivity activity, ArrayList items, ContactSelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /** Replaces the list; the caller notifies the adapter. */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no binding happens until a list is set.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction_history, parent, false));
    }

    /**
     * The holder is cast to the base RecyclerHolder, so bind runs HistoryHolder's version. Items
     * must be Details objects, or the cast inside bind fails.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerHolder) holder).bind(items.get(position));
    }

    class HistoryHolder extends RecyclerHolder {
        private final TextView title;
        private final TextView subtitle;
        private final TextView amount;
        private final TextView date;
        private final ImageView icon;

        HistoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            subtitle = itemView.findViewById(R.id.txtSubTitle);
            amount = itemView.findViewById(R.id.txtAmount);
            date = itemView.findViewById(R.id.txtDate);
            icon = itemView.findViewById(R.id.ivCoins);
        }

        @Override
        public void bind(Object data) {
            final Details details = (Details) data;
            title.setText(details.getLabel());
            subtitle.setText(details.getCode());
            String unit = details.getSummary();
            // A null or empty unit leaves the amount alone. Otherwise the amount and unit are
            // joined with a space, so title "5000" and summary "min" show "5000 min".
            amount.setText(unit == null || unit.isEmpty() ? details.getTitle() : details.getTitle() + " " + unit);
            date.setText(details.getSubtitle());
            // The coin icon is hidden on every history row. The null check covers layouts that
            // lack that view.
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
            // The click listener is set again on each bind, so a recycled row reports the Details
            // it shows now, not the one it showed before.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onContactSelected(details);
                }
            });
        }
    }
}
