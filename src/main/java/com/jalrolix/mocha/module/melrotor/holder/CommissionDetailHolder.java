/*
 * Holds a commission row's seven optional text views, which the generated binding class fills,
 * together with the activity passed at construction. bind writes nothing to them, so each view
 * keeps whatever the inflated layout shows.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

public class CommissionDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private Activity activity;
    @Nullable
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @Nullable
    @BindView(R.id.tv_time_invited)
    TextView tvTimeInvited;

    @Nullable
    @BindView(R.id.tv_data_package)
    TextView tvDataPackage;

    @Nullable
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @Nullable
    @BindView(R.id.tv_title_bonus)
    TextView tvTitleBonus;

    @Nullable
    @BindView(R.id.tv_state)
    TextView tvState;

    @Nullable
    @BindView(R.id.tv_commission)
    TextView tvCommission;

    public CommissionDetailHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    /**
     * Leaves the row untouched for any item and position.
     */
    @Override
    public void bind(Object item, int position) {
    }
}
