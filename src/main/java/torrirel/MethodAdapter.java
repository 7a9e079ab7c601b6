/*
 * Shows a list of AuthMethod entries in a RecyclerView, each row with a name and an icon.
 * onCreateViewHolder inflates a row and attaches a click handler that passes the item at the row's
 * current position to the listener. onBindViewHolder fills the row through
 * PaymentMethodHolder.bind. Unlike BankAdapter, taps are not debounced, so rapid taps each reach
 * the listener.
 */
package torrirel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ViewIds;

import java.util.List;

import util.StringUtils2;
import model.AuthMethod;
import listener.BankClickListener;

public class MethodAdapter extends RecyclerView.Adapter {
    private List items;
    /**
     * The click handler uses this listener without a null check, so it must be set before any row
     * is tapped.
     */
    private BankClickListener listener;

    public MethodAdapter(List list, BankClickListener bankClickListener) {
        this.items = list;
        this.listener = bankClickListener;
    }

    public PaymentMethodHolder createPaymentMethodHolder(ViewGroup parent, int viewType) {
        final PaymentMethodHolder paymentMethodHolder = new PaymentMethodHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.bp_item_payment_method, parent, false));
        paymentMethodHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The position is looked up when the tap happens, because the holder may have been
                // rebound to a different row since it was created.
                MethodAdapter.this.listener.onItemClick(MethodAdapter.this.items.get(paymentMethodHolder.getLayoutPosition()));
            }
        });
        return paymentMethodHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public void bindPaymentMethod(PaymentMethodHolder holder, int position) {
        // Items are cast to AuthMethod when bound, so the list must hold only AuthMethod objects.
        holder.bind((AuthMethod) this.items.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a PaymentMethodHolder, so this cast holds
        // for this adapter.
        bindPaymentMethod((PaymentMethodHolder) holder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaymentMethodHolder(parent, viewType);
    }

    /**
     * Finds the name and icon views once per inflated row, so binding only sets their content.
     */
    class PaymentMethodHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;

        PaymentMethodHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(ViewIds.tv_name);
            this.logoView = (ImageView) view.findViewById(ViewIds.iv_logo);
        }

        void bind(AuthMethod item) {
            this.nameView.setText(item.getName());
            // The drawable is resolved through StringUtils2 from the item's icon value on every
            // bind, replacing the image left by a previous row.
            this.logoView.setImageDrawable(StringUtils2.loadDrawable(this.logoView.getContext(), item.getIcon()));
        }
    }
}
