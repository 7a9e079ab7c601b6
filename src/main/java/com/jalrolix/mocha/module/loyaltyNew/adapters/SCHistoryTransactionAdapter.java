/*
 * Lists loyalty points transfer history. The adapter inflates one row layout for every position
 * and hands each item to SCHistoryTransactionHolder.bind. bind formats an SCHistoryTransfer into
 * the row: it converts the expiry and creation dates between fixed patterns and hides either line
 * when its date is empty. It also colours the points by sign and shows the user's own phone number
 * without the 255 country prefix. The holder sets nothing for items that are not
 * SCHistoryTransfer.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.loyalty.SCHistoryTransfer;

import app.adapter2.BaseRecyclerAdapter;

import app.common.util.AppUtils2;

public class SCHistoryTransactionAdapter extends BaseRecyclerAdapter {
    public SCHistoryTransactionAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching to the parent, because RecyclerView attaches it
        // itself.
        return new SCHistoryTransactionHolder(inflater.inflate(R.layout.item_sc_history_transaction, viewGroup, false), activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row comes from the same layout and holder class.
        return 0;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public class SCHistoryTransactionHolder extends BaseViewHolder {
        @BindView(R.id.txtTitle)
        AppCompatTextView txtTitle;
        @BindView(R.id.txtExpire)
        AppCompatTextView txtExpire;
        @BindView(R.id.txtDateTime)
        AppCompatTextView txtDateTime;
        @BindView(R.id.txtPoints)
        AppCompatTextView txtPoints;
        @BindView(R.id.txtMsisdn)
        AppCompatTextView txtMsisdn;

        /**
         * bind reads activity from the enclosing adapter, not from this parameter.
         */
        public SCHistoryTransactionHolder(View itemView, Activity activity) {
            super(itemView);
        }

        @Override
        public void bind(Object object, int position) {
            super.bind(object, position);
            if (object instanceof SCHistoryTransfer) {
                SCHistoryTransfer historyTransfer = (SCHistoryTransfer) object;
                txtTitle.setText(historyTransfer.getTransferTypeName());
                // With no expiry date the expiry text is hidden.
                if (!TextUtils.isEmpty(historyTransfer.getPointExpireDate())) {
                    txtExpire.setVisibility(View.VISIBLE);
                    // The stored expiry is read as yyyy-MM-dd and shown as dd/MM/yyyy inside the
                    // label_sc_exp string.
                    txtExpire.setText(activity.getString(R.string.label_sc_exp, TimeHelper.convertDateFormat(historyTransfer.getPointExpireDate(), "yyyy-MM-dd", "dd/MM/yyyy")));
                } else {
                    txtExpire.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(historyTransfer.getCreateDate())) {
                    txtDateTime.setVisibility(View.VISIBLE);
                    // The creation time is read with seconds and shown without them, time first,
                    // as HH:mm - dd/MM/yyyy.
                    txtDateTime.setText(TimeHelper.convertDateFormat(historyTransfer.getCreateDate(), "yyyy-MM-dd HH:mm:ss", "HH:mm - dd/MM/yyyy"));
                } else {
                    txtDateTime.setVisibility(View.GONE);
                }
                double amount = historyTransfer.getAmount();
                // Only strictly negative amounts get color_DA4343; zero and positive amounts get
                // color_30CD60.
                if (amount < 0) {
                    txtPoints.setTextColor(ContextCompat.getColor(activity, R.color.color_DA4343));
                } else {
                    txtPoints.setTextColor(ContextCompat.getColor(activity, R.color.color_30CD60));
                }
                txtPoints.setText(activity.getString(R.string.label_sc_point, AppUtils2.formatIntegerAmount(amount)));
                // Strip the country code prefix from the user's number
                String userNumber = AppUtils2.getUserPhone();
                // The number comes from the signed-in user, not the transfer, so every row shows
                // the same value. +255 is tested before 255 so that the plus sign goes too; for
                // example, +255 followed by nine digits leaves just the nine digits. A number with
                // neither prefix is shown unchanged.
                if (userNumber.startsWith("+255"))
                    userNumber = userNumber.substring("+255".length());
                else if (userNumber.startsWith("255"))
                    userNumber = userNumber.substring("255".length());
                txtMsisdn.setText(userNumber);
            }
        }
    }
}
