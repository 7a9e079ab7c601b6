/*
 * Shows a list of bank entries in a RecyclerView, each row with a name, a logo and an optional
 * fee. onCreateViewHolder inflates a row and attaches a click handler that debounces taps and
 * passes the item at the row's current position to the listener. onBindViewHolder fills the row
 * through BankHolder.bind. The list is kept by reference, so changes to it appear only after the
 * adapter is notified.
 */
package torrirel;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obritec.sdk.Bank;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.ViewIds;

import java.util.List;

import util.StringUtils2;
import model.BankItem;
import listener.BankClickListener;

public class BankAdapter extends RecyclerView.Adapter {
    /**
     * Items are cast to BankItem when bound, so every element must be a BankItem or binding throws
     * ClassCastException.
     */
    private final List banks;
    private final BankClickListener listener;
    /**
     * Starts at construction time, so a tap within 500 ms of creating the adapter is also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    public BankAdapter(List list, BankClickListener bankClickListener) {
        this.banks = list;
        this.listener = bankClickListener;
    }

    public BankHolder createBankHolder(ViewGroup parent, int viewType) {
        final BankHolder bankHolder = new BankHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.bp_item_bank, parent, false));
        bankHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // ignore clicks within 500 ms of the previous one
                if (currentTimeMillis - BankAdapter.this.lastClickTime < 500) {
                    return;
                }
                // Only accepted taps move the timestamp, and the field is shared by all rows.
                // After a tap accepted at time t, taps at t+200 and t+400 on any row are ignored
                // and a tap at t+600 is accepted.
                BankAdapter.this.lastClickTime = currentTimeMillis;
                if (BankAdapter.this.listener != null) {
                    // The position is read at click time rather than captured at creation, because
                    // the holder is reused for different rows; the listener receives the raw list
                    // element.
                    BankAdapter.this.listener.onItemClick(BankAdapter.this.banks.get(bankHolder.getLayoutPosition()));
                }
            }
        });
        return bankHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.banks.size();
    }

    public void bindBankHolder(BankHolder holder, int position) {
        // Each bind rewrites every view in the holder, because the holder may still show a
        // previous row's content.
        holder.bind((BankItem) this.banks.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a BankHolder, so this cast holds for this
        // adapter.
        bindBankHolder((BankHolder) holder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBankHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once at creation, so bind only has to set their content.
     */
    class BankHolder extends RecyclerView.ViewHolder {
        View feeLayout;
        TextView feeView;
        ImageView logoView;
        View lineView;
        TextView nameView;

        BankHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(ViewIds.tv_name);
            this.logoView = (ImageView) view.findViewById(ViewIds.iv_logo);
            this.feeView = (TextView) view.findViewById(ViewIds.tv_fee);
            this.feeLayout = view.findViewById(ViewIds.layout_fee);
            this.lineView = view.findViewById(ViewIds.line);
        }

        void bind(BankItem item) {
            String bankName;
            String accountInfo;
            // VTT items are keyed by their source and show the preformatted number. Other items
            // are keyed by bank code and show the formatted account number.
            if (item.isVtt) {
                bankName = item.source;
            } else {
                bankName = item.bankCode;
            }
            if (item.isVtt) {
                accountInfo = item.formattedNumber;
            } else {
                // An empty account number gives an empty suffix; otherwise the formatted number is
                // wrapped as " (…)" after the name.
                accountInfo = StringUtils2.isEmpty(item.accountNumber) ? "" : " (" + StringUtils2.formatAccount(item.accountNumber) + ")";
            }
            Bank bank = Bank.getBank(bankName);
            // A bank without a name yields an empty title, so the non-VTT label then ends in "Ngân
            // hàng " with nothing after it.
            String bankTitle = !StringUtils2.isEmpty(bank.getBankName()) ? bank.getBankName() : "";
            // A source of "AIRTIME" is checked first and shows only the bank name. A VTT item with
            // key "VTT" and number N shows "ViettelPay - STK: N". A non-VTT item with code "ABC"
            // shows "ABC - Ngân hàng " followed by the title.
            String displayName = "AIRTIME".equals(item.source) ? bank.getBankName() : item.isVtt ? "ViettelPay - " + (bankName.equals("VTT") ? "STK" : bankName) + ": " + accountInfo : bankName + " - Ngân hàng " + bankTitle;
            this.nameView.setText(displayName);
            Drawable logo = bank.getLogo(this.nameView.getContext());
            // When no logo is found, the image view is left unchanged, so a reused holder keeps
            // whatever image it last showed.
            if (logo != null) {
                this.logoView.setImageDrawable(logo);
            }
            String fee = item.transFee;
            // No fee hides both the fee row and the divider line.
            if (StringUtils2.isEmpty(fee)) {
                this.feeLayout.setVisibility(View.GONE);
                this.lineView.setVisibility(View.GONE);
                return;
            }
            // Visibility is set back to VISIBLE because a reused holder may have been hidden by an
            // earlier row without a fee.
            this.lineView.setVisibility(View.VISIBLE);
            this.feeLayout.setVisibility(View.VISIBLE);
            // A fee of "0", even with surrounding spaces, shows the free-of-charge text resource
            // instead of an amount.
            if ("0".equals(fee.trim())) {
                this.feeView.setText(ResourceIds.bp_free);
                return;
            }
            // Any other non-empty fee, such as "5000", shows as the StringUtils2 formatted amount
            // followed by " đ".
            this.feeView.setText(StringUtils2.formatAmount(fee) + " đ");
        }
    }
}
