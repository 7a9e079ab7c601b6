/*
 * Binds gift entries, held as a raw ArrayList of model2.AvnoIntro objects, into rows of the shared
 * package layout. onCreateViewHolder inflates one GiftHolder per row, and onBindViewHolder casts
 * it to RecyclerHolder and passes it the item at that position. GiftHolder.bind then fills the
 * texts, shows or hides the description and the button, and wires both click targets to the same
 * listener call.
 */
package avno;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import java.util.ArrayList;

import holder.RecyclerHolder;
import model2.AvnoIntro;

/**
 * The gifts of the AVNO screen: each model2.AvnoIntro row shows its title and, when it has a
 * deeplink label, a button. Tapping the row or the button hands the gift to
 * {@link BankScreens.PackageListener#onGiftParsed}, which opens its link.
 */
public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseSlidingFragmentActivity activity;
    /**
     * The list is untyped, but every element must be an AvnoIntro because bind casts to it; any
     * other type fails with ClassCastException when its row is bound.
     */
    private ArrayList items;
    private final BankScreens.PackageListener listener;

    public GiftAdapter(BaseSlidingFragmentActivity activity, ArrayList items, BankScreens.PackageListener listener) {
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
        // A null list counts as empty, so the adapter can be created and attached before any data
        // arrives.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_avno_package_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerHolder) holder).bind(items.get(position));
    }

    class GiftHolder extends RecyclerHolder {
        private final TextView title;
        private final TextView desc;
        private final RoundTextView button;
        private final ImageView thumb;

        GiftHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitlePackage);
            desc = itemView.findViewById(R.id.tvDescPackage);
            button = itemView.findViewById(R.id.btnPackage);
            // PackageAdapter's package rows use this same layout. The price thumbnail view is
            // looked up here and null-checked in bind.
            thumb = itemView.findViewById(R.id.ivThumbPrice);
        }

        @Override
        public void bind(Object data) {
            final AvnoIntro gift = (AvnoIntro) data;
            title.setText(gift.getTitle());
            // Visibility is set on every bind because holders are recycled. Without this, a row
            // that once showed a description would keep it visible for a gift that has none.
            desc.setVisibility(TextUtils.isEmpty(gift.getDescription()) ? View.GONE : View.VISIBLE);
            desc.setText(gift.getDescription());
            if (thumb != null) {
                thumb.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(gift.getButtonText())) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(gift.getButtonText());
            }
            // One listener object serves both the row and the button, so both taps report the same
            // gift. The null check lets the adapter work without a listener.
            View.OnClickListener click = v -> {
                if (listener != null) {
                    listener.onGiftParsed(gift);
                }
            };
            itemView.setOnClickListener(click);
            button.setOnClickListener(click);
        }
    }
}
