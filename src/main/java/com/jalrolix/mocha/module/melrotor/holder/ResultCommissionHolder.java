/*
 * Shows two totals, a transaction count and a commission amount, in optional text views; the
 * caller sets them through updateTotals, because this holder does not override bind.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TextHelper;

import app.adapter2.BaseRecyclerAdapter;

public class ResultCommissionHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.tv_transaction)
    @Nullable
    TextView tvTransaction;

    @BindView(R.id.tv_commission)
    @Nullable
    TextView tvCommission;

    public ResultCommissionHolder(View itemView, final Activity activity) {
        super(itemView);
    }

    /**
     * Each view is updated only if it exists. The count is shown as its plain decimal string, and
     * the amount is formatted by TextHelper.formatNumber and followed by the " đ" suffix.
     */
    public void updateTotals(long transactionCount, long commissionAmount) {
        if (tvTransaction != null) tvTransaction.setText("" + transactionCount);
        if (tvCommission != null)
            tvCommission.setText(TextHelper.formatNumber(commissionAmount) + " đ");
    }
}
