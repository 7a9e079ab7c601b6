/*
 * Shows the result screen after U-points are given, using a GuidelineItem passed in the arguments
 * under the key "user_upoint". onActivityCreated unpacks that item into the name, phone number,
 * note, amount given, remaining balance and date views. The views are filled only when both the
 * arguments and the item are present; otherwise the layout's own text stays. The back icon and the
 * OK button both finish the host activity, so leaving this screen closes the whole activity.
 */
package com.jalrolix.mocha.module.u_point.give_success;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import util.DensityUtil;
import model.item.GuidelineItem;

public class SuccessUpointFragment extends TabLayoutFragment {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_phone_number)
    AppCompatTextView tvPhoneNumber;
    @BindView(R.id.tv_your_upoint)
    AppCompatTextView tvYourUpoint;
    @BindView(R.id.tv_giving_amount)
    AppCompatTextView tvGivingAmount;
    @BindView(R.id.tv_transaction_date)
    AppCompatTextView tvDate;
    @BindView(R.id.tv_note)
    AppCompatTextView tvNote;
    @BindView(R.id.btn_ok)
    RoundTextView btnOk;

    /**
     * Holds the item read from the arguments in onActivityCreated; it stays null if the key is
     * missing.
     */
    private GuidelineItem giveInfo;

    /**
     * The caller must put a serializable GuidelineItem under "user_upoint" in this bundle, or the
     * result views are never filled.
     */
    public static SuccessUpointFragment newInstance(Bundle bundle) {
        SuccessUpointFragment successUpointFragment = new SuccessUpointFragment();
        successUpointFragment.setArguments(bundle);
        return successUpointFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_success_upoint;
    }

    /**
     * This screen has no tab strip, so no TabLayout is returned and the selected tab colour is
     * left at 0.
     */
    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public int getSelectedTextColor() {
        return 0;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The item's fields carry other meanings here: the label is the recipient name, code
            // is the phone number, tag is the amount given, count is the balance and url holds the
            // transaction date text.
            giveInfo = (GuidelineItem) getArguments().getSerializable("user_upoint");
            if (giveInfo != null) {
                tvName.setText(giveInfo.getLabel());
                tvPhoneNumber.setText(DensityUtil.formatPhoneNumber(giveInfo.getCode()));
                tvNote.setText(giveInfo.getDescription());
                // The amount is shown as a deduction, for example "- " plus the formatted tag plus
                // a space and the label_upoint string.
                tvGivingAmount.setText("- " + TextHelper.formatNumber(giveInfo.getTag()) + " " + activity.getString(R.string.label_upoint));
                tvYourUpoint.setText(TextHelper.formatNumber(giveInfo.getCount()) + " " + activity.getString(R.string.label_upoint));
                tvDate.setText(giveInfo.getUrl());
            }
        }

    }
}
