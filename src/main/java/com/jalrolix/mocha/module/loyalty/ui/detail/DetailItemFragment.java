/*
 * Shows one gift and drives its redemption. newInstance stores the gift in the arguments, and
 * initData reads it back to fill the title, image, name, points and HTML description. Tapping
 * redeem opens ConfirmRedeemDialog with this fragment as its listener. On confirm, the presenter's
 * redeem runs, and when it reports success through showRedeemSuccess a CongratulationDialog
 * appears. The back image returns through the host activity, or through goBack when there is none.
 */
package com.jalrolix.mocha.module.loyalty.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.loyalty.gift.GiftRedeemPresenter;
import app.loyalty.gift.GiftRedeemView;
import app.loyalty.gift.GiftRedeemer;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import com.jalrolix.mocha.module.loyalty.ui.dialogs.ConfirmRedeemDialog;
import com.jalrolix.mocha.module.loyalty.ui.dialogs.CongratulationDialog;

import app.base4.BasePresenterFragment;

@SuppressLint("NonConstantResourceId")
public class DetailItemFragment extends BasePresenterFragment<GiftRedeemView, GiftRedeemer>
        implements GiftRedeemView, ConfirmRedeemDialog.OnRedeemConfirmedListener {

    /**
     * Host activity taken in onAttach and used only by the back handler.
     */
    protected BaseSlidingFragmentActivity activity4;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity4 = (BaseSlidingFragmentActivity) getActivity();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_list;
    }

    /**
     * Filled from the arguments in initData. onRedeemConfirmed skips redeeming while it is null.
     */
    HomeGift gift;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.num_point_in_gift)
    TextView tvNumPoint;

    @BindView(R.id.tv_title_name_detail)
    TextView tvTitleNameDetail;

    @BindView(R.id.img_image_in_detail)
    ImageView imgImage;

    @BindView(R.id.btn_redeem_on_detail)
    Button btnRedeemOnDetail;

    @Override
    public void initViews() {
        // The binder only sets this field, so the click handler is attached here.
        btnRedeemOnDetail.setOnClickListener(this::onRedeemClick);
    }

    @Override
    public void initData() {
        initLoadingView(R.id.loadingFrame);
        Context context = getContext();
         // Requires the fragment to have been made by newInstance, or by another caller that
         // stores a HomeGift under PARAM_LIST.
         gift = (HomeGift) getArguments().getSerializable("PARAM_LIST");
        tvTitleNameDetail.setText(gift.getName());
        Glide.with(requireContext())
                .load(gift.getAvatar())
                .placeholder(2131233770)
                .into(imgImage);

        tvContent.setText(gift.getName());
        // The point count goes in as text, so a gift worth 500 fills the kore_points template with
        // "500".
        tvNumPoint.setText(String.format(context.getString(R.string.kore_points),
                String.valueOf(gift.getPoint())));
        // The description holds HTML markup, which is rendered as styled text rather than shown
        // raw.
        tvDescription.setText(Html.fromHtml(gift.getContentTranfer()));
    }

    /**
     * Keeps the gift in the fragment arguments so it survives the fragment being recreated.
     */
    public static DetailItemFragment newInstance(HomeGift gift) {
        DetailItemFragment f = new DetailItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_LIST", gift);
        f.setArguments(args);
        return f;
    }

    private void onRedeemClick(View v) {
        // This fragment is the listener, so confirming in the dialog calls onRedeemConfirmed.
        new ConfirmRedeemDialog(requireContext(), this, gift).show();
    }

    @Override
    public void showRedeemSuccess() {
        new CongratulationDialog(requireContext()).show();
    }

    @Override
    public GiftRedeemer createPresenter() {
        return new GiftRedeemPresenter(this);
    }

    @Override
    public void onRedeemConfirmed() {
        if (gift != null) {
            presenter.redeem(gift);
        }
    }

    @OnClick(R.id.img_back)
    public void onClick(View v) {
        // The binder routes only img_back to this handler.
        switch (v.getId()) {
            case R.id.img_back:
                if (activity4 != null){
                    activity4.onBackPressed();
                }else {
                    goBack();
                }
                break;
        }
    }
}
