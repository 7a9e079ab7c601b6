/*
 * Fills one invitation row from an InvitationItem. It shows the invitee, the invite date, the
 * package name, the price and commission with a currency suffix, and a state label looked up by
 * status. Every view is optional, and each write is skipped when its view is absent. Items of
 * other types leave the row as it was.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;
import app.melrotor.model.InvitationItem;
import com.jalrolix.mocha.helper.TextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One invitation of the data challenge's history or commission page (CommissionHistoryAdapter
 * uses it for both row layouts).
 */
public class HistoryDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * Status codes 0 to 3 index this array, so status 2 shows commission_state_2.
     */
    private static final int[] STATES = {R.string.commission_state_0, R.string.commission_state_1,
            R.string.commission_state_2, R.string.commission_state_3};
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

    @Nullable
    @BindView(R.id.tv_title_state)
    TextView tvTitleState;

    public HistoryDetailHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    /** An invitation's row: the invited number, when, the data package and its price, the commission and the state. */
    @Override
    public void bind(Object item, int position) {
        if (!(item instanceof InvitationItem)) return;
        InvitationItem invitation = (InvitationItem) item;
        if (tvPhoneNumber != null) tvPhoneNumber.setText(invitation.getInvitee());
        if (tvTimeInvited != null)
            tvTimeInvited.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(invitation.getTime())));
        if (tvDataPackage != null) tvDataPackage.setText(invitation.getPackageName());
        // The formatted number gets a space and the đ sign appended, and TextHelper.formatNumber
        // decides the digit grouping.
        if (tvPrice != null) tvPrice.setText(TextHelper.formatNumber(invitation.getPrice()) + " đ");
        if (tvCommission != null) tvCommission.setText(TextHelper.formatNumber(invitation.getCommission()) + " đ");
        // A status outside 0..3, such as -1 or 4, leaves tvState with its previous text instead of
        // indexing past the array.
        if (tvState != null && invitation.getStatus() >= 0 && invitation.getStatus() < STATES.length)
            tvState.setText(STATES[invitation.getStatus()]);
    }
}
