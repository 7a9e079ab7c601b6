/*
 * Fills the loyalty card row of a recycler list from the first account of a SCHomeLoyaltyModel. It
 * shows the rank name with matching cover and badge images, the total points, the points due to
 * expire with their date, the account name and the user's avatar. The constructor wires the
 * profile area to the listener. bindData stores the shown account in a field, so a later tap
 * reports the account from the latest bind. Rank styling and avatar loading run at the end of each
 * bind and only change views, so the holder can be rebound whenever the adapter recycles it.
 */
package com.jalrolix.mocha.module.loyaltyNew.holder;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.loyalty.SCHomeAccount;
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel;

import app.adapter2.BaseRecyclerAdapter;

import app.common.util.AppUtils2;

import listener.SCHomeServiceListener;

public class SCLoyaltyCardInfoHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private Activity activity;
    /**
     * Set only in bindData. It is null until the first bind; after that it is what openProfile
     * passes to the listener.
     */
    private SCHomeAccount homeAccount;
    @BindView(R.id.ivCover)
    AppCompatImageView ivCover;
    @BindView(R.id.imgRank)
    AppCompatImageView imgRank;
    @BindView(R.id.txtRank)
    AppCompatTextView txtRank;
    @BindView(R.id.txtPoint)
    AppCompatTextView txtPoint;
    @BindView(R.id.txtExpire)
    AppCompatTextView txtExpire;
    @BindView(R.id.imgAvatar)
    AppCompatImageView imgAvatar;
    @BindView(R.id.txtContactAvatar)
    AppCompatTextView txtContactAvatar;
    @BindView(R.id.txtName)
    AppCompatTextView txtName;
    @BindView(R.id.viewProfile)
    View viewProfile;

    private ApplicationController appController;

    public SCLoyaltyCardInfoHolder(View itemView, Activity activity, SCHomeServiceListener listener) {
        super(itemView);
        this.activity = activity;
        appController = ApplicationController.getInstance();
        // viewProfile is read here, so the views must already be bound when super returns. The
        // lambda reads homeAccount when tapped, not now.
        viewProfile.setOnClickListener(v -> openProfile(listener, v));
    }

    /**
     * Anonymous sessions and users without an avatar URL get the default card avatar, with the
     * contact text hidden. Other users are drawn by the group facade. If the user info is null
     * nothing changes, so the views keep whatever the previous bind set.
     */
    private void loadAvatar() {
        if (appController == null) return;
        if (appController.getAccountBusiness().isAnonymousLogin()) {
            if (imgAvatar != null) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.ic_sc_avatar_default_card);
            }
            if (txtContactAvatar != null) {
                txtContactAvatar.setVisibility(View.GONE);
            }
        } else {
            UserInfo2 userInfo = appController.getAccountBusiness().getUserInfo();
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                    if (imgAvatar != null) {
                        imgAvatar.setVisibility(View.VISIBLE);
                        imgAvatar.setImageResource(R.drawable.ic_sc_avatar_default_card);
                    }
                    if (txtContactAvatar != null) {
                        txtContactAvatar.setVisibility(View.GONE);
                    }
                } else {
                    appController.getGroupFacade().setMenuAvatar(imgAvatar, txtContactAvatar, null, userInfo, null);
                }
            }
        }
    }

    /**
     * Rank names are matched case-insensitively, so "RUBI" and "rubi" pick the same drawables. Any
     * unknown name falls back to the same images as "Shaba". The rank name must not be null,
     * because equalsIgnoreCase is called on it.
     */
    private void applyRankStyle(SCHomeAccount homeAccount) {
        String rankName = homeAccount.getRankName();
        if (rankName.equalsIgnoreCase("Shaba")) {
            ivCover.setBackgroundResource(R.drawable.bg_sc_rank_welcome);
            imgRank.setBackgroundResource(R.drawable.ic_sc_card_rank_welcome);
        } else if (rankName.equalsIgnoreCase("Rubi")) {
            ivCover.setBackgroundResource(R.drawable.bg_sc_rank_gold);
            imgRank.setBackgroundResource(R.drawable.ic_sc_card_rank_gold);
        } else if (rankName.equalsIgnoreCase("Dhahabu")) {
            ivCover.setBackgroundResource(R.drawable.bg_sc_rank_platinum);
            imgRank.setBackgroundResource(R.drawable.ic_sc_card_rank_platinum);
        } else if (rankName.equalsIgnoreCase("Tanzanite")) {
            ivCover.setBackgroundResource(R.drawable.bg_sc_rank_diamond);
            imgRank.setBackgroundResource(R.drawable.ic_sc_card_rank_diamond);
        } else {
            ivCover.setBackgroundResource(R.drawable.bg_sc_rank_welcome);
            imgRank.setBackgroundResource(R.drawable.ic_sc_card_rank_welcome);
        }
    }

    private void openProfile(SCHomeServiceListener listener, View v) {
        listener.onAccountClick(homeAccount);
    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);

        if (item instanceof SCHomeLoyaltyModel) {
            SCHomeLoyaltyModel homeLoyaltyModel = (SCHomeLoyaltyModel) item;
            // Only the first account is shown. The list must hold at least one, because get(0)
            // throws on an empty list.
            SCHomeAccount homeAccount = homeLoyaltyModel.getListAccount().get(0);
            this.homeAccount = homeAccount;

            txtRank.setText(homeAccount.getRankName());
            String usePoint = "0";
            // Empty or null point text shows "0". Any non-empty text must parse as a number, or
            // Double.parseDouble throws NumberFormatException and the rest of the bind is skipped.
            if (!TextUtils.isEmpty(homeAccount.getTotalUsePoint())) {
                double point = Double.parseDouble(homeAccount.getTotalUsePoint());
                usePoint = AppUtils2.formatNumberWithCommas(point);
            }
            txtPoint.setText(usePoint);
            String expiredPoint = "0";
            if (!TextUtils.isEmpty(homeAccount.getTotalUsePointExp())) {
                double point = Double.parseDouble(homeAccount.getTotalUsePointExp());
                expiredPoint = AppUtils2.formatNumberWithCommas(point);
            }
            String expiredDate = "--";
            if (!TextUtils.isEmpty(homeAccount.getPointExpireDate())) {
                // Rewrites a year-month-day date into day/month/year order. With no date the label
                // keeps "--".
                expiredDate = TimeHelper.convertDateFormat(homeAccount.getPointExpireDate(), "yyyy-MM-dd", "dd/MM/yyyy");
            }
            // The string resource gets the expiring points as its first argument and the date as
            // its second. It is parsed as HTML, so markup in the resource is rendered rather than
            // shown as text.
            txtExpire.setText(Html.fromHtml(activity.getString(R.string.label_sc_point_expired, expiredPoint, expiredDate)));
            txtName.setText(homeAccount.getAccountName());
            // Called on every bind, so a recycled holder picks up the current login state and
            // avatar.
            loadAvatar();

            applyRankStyle(homeAccount);
        }
    }
}
