/*
 * Shows the gifts of one loyalty category with the member's name, points and avatar, and lets the
 * user switch category, open a gift's detail or redeem it. newInstance packs the category list,
 * the selected index and the customer into the arguments. initData unpacks them, marks the
 * selected category checked, fills the header and asks the presenter to load that category's
 * gifts. Picking another category in ListGiftDialog repeats the load through onGiftChosen.
 * Redeeming takes two steps: the adapter's redeem callback stores the gift in homeGift and opens
 * ConfirmRedeemDialog, whose confirmation reaches onRedeemConfirmed and hands the stored gift to
 * the presenter.
 */
package com.jalrolix.mocha.module.loyalty.ui.listGifts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.loyalty.models.CategoryGift;
import com.jalrolix.mocha.module.loyalty.models.CustomerInfo;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import com.jalrolix.mocha.module.loyalty.ui.about.AboutFragment;
import com.jalrolix.mocha.module.loyalty.ui.detail.DetailItemFragment;
import com.jalrolix.mocha.module.loyalty.ui.dialogs.ConfirmRedeemDialog;
import com.jalrolix.mocha.module.loyalty.ui.dialogs.CongratulationDialog;
import com.jalrolix.mocha.module.loyalty.ui.dialogs.ListGiftDialog;
import com.jalrolix.mocha.module.loyalty.ui.membership.MemberShipFragment;

import app.loyalty.ui2.GiftDetailAdapter;
import app.base4.BasePresenterFragment;
import gift2.ListGiftPresenter;
import gift2.ListGiftPresenterImpl;
import gift2.ListGiftView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ListGiftFragment extends BasePresenterFragment<ListGiftView, ListGiftPresenter>
        implements ListGiftView, ConfirmRedeemDialog.OnRedeemConfirmedListener {

    /**
     * Gift last passed to the redeem callback; onRedeemConfirmed reads it, so it must be set
     * before the confirm dialog reports back.
     */
    private HomeGift homeGift;
    /**
     * Untyped list of CategoryGift items from the arguments, cast element by element and shared
     * with ListGiftDialog.
     */
    private List giftCategories;

    @BindView(R.id.rcv_list_gift)
    RecyclerView rcvListGift;

    @BindView(R.id.tv_choose_gifts)
    TextView tvInputChooseGifts;

    @BindView(R.id.tv_name_member_in_list)
    TextView tvNameMemberInList;

    @BindView(R.id.tv_title_screen)
    TextView tvTitleScreen;

    @BindView(R.id.txt_point)
    TextView txtPoint;

    @BindView(R.id.avatar_image)
    ImageView avatarImage;
    private CustomerInfo customerInfo;

    GiftDetailAdapter giftAdapter;
    protected boolean ready = false;
    /**
     * Host captured in onAttach; when non-null, navigation goes through it instead of this
     * fragment's own pushFragment or goBack.
     */
    protected BaseSlidingFragmentActivity activity;

    /**
     * The keys written here must match those read in initData; categoryList elements are read back
     * as CategoryGift, and selectedCategoryIndex must be a valid index into that list.
     */
    public static ListGiftFragment newInstance(ArrayList categoryList, int selectedCategoryIndex, CustomerInfo customerInfo) {
        ListGiftFragment listGiftFragment = new ListGiftFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_CATEGORY_KEY", selectedCategoryIndex);
        args.putParcelableArrayList("PARAM_LIST_CATEGORY_KEY", categoryList);
        args.putSerializable("PARAM_CUSTOM", customerInfo);
        listGiftFragment.setArguments(args);
        return listGiftFragment;
    }

    @Override
    public ListGiftPresenter createPresenter() {
        return new ListGiftPresenterImpl(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseSlidingFragmentActivity; any other host type
        // throws ClassCastException here.
        activity = (BaseSlidingFragmentActivity) getActivity();
    }

    /**
     * Handles the four views wired by the generated binding; each navigation case prefers the host
     * activity and falls back to this fragment's own stack when none is attached.
     */
    @OnClick({R.id.img_back, R.id.img_information, R.id.rl_member, R.id.tv_choose_gifts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (activity != null) {
                    activity.onBackPressed();
                } else {
                    goBack();
                }
                break;
            case R.id.img_information:
                if (activity != null) {
                    activity.openMainKoreActivity(activity, new AboutFragment());
                } else {
                    pushFragment(new AboutFragment());
                }

                break;
            case R.id.rl_member:
                if (activity != null) {
                    activity.openMainKoreActivity(activity, new MemberShipFragment());
                } else {
                    pushFragment(new MemberShipFragment());
                }

                break;
            case R.id.tv_choose_gifts:
                // The dialog gets the shared category list and reports the pick back to
                // onGiftChosen.
                new ListGiftDialog(requireContext(), this::onGiftChosen, giftCategories).show();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads gifts for the chosen category and shows its name in both the picker text and the
     * screen title; the checked flags on the list are left as they were.
     */
    private void onGiftChosen(CategoryGift categoryGift) {
        presenter.loadGift(Long.valueOf(categoryGift.getId()));
        tvInputChooseGifts.setText(categoryGift.getName());
        tvTitleScreen.setText(categoryGift.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_gift;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {

        initLoadingView(R.id.loadingFrame);
        Context context = getContext();
        // getArguments must be non-null, which holds when the fragment was built through
        // newInstance.
        int selectedCategoryIndex = getArguments().getInt("PARAM_CATEGORY_KEY");
        giftCategories = getArguments().getParcelableArrayList("PARAM_LIST_CATEGORY_KEY");
        customerInfo = (CustomerInfo) getArguments().getSerializable("PARAM_CUSTOM");
        // Example: with three categories and index 1, all three are unchecked, then only the
        // second is checked and its id goes to loadGift; an index outside the list throws
        // IndexOutOfBoundsException.
        if (giftCategories != null) {
            uncheckAllGifts(giftCategories);
            ((CategoryGift) giftCategories.get(selectedCategoryIndex)).setChecked(true);
            CategoryGift selectedCategory = (CategoryGift) giftCategories.get(selectedCategoryIndex);
            tvInputChooseGifts.setText(selectedCategory.getName());
            tvTitleScreen.setText(selectedCategory.getName());
            presenter.loadGift(Long.valueOf(selectedCategory.getId()));
        }

        if (customerInfo != null) {
            tvNameMemberInList.setText(customerInfo.getAccountName());
            // kore_points is used as a format pattern, with the point value as its only string
            // argument.
            txtPoint.setText(String.format(context.getString(R.string.kore_points), String.valueOf(customerInfo.getPointValue())));
            Glide.with(requireContext()).load(customerInfo.getAvatar()).into(avatarImage);
        }

        // Detail clicks open DetailItemFragment, through the host when one is present; redeem
        // clicks start the confirm-then-redeem flow.
        giftAdapter = new GiftDetailAdapter(new GiftDetailAdapter.GiftDetailListener() {
            @Override
            public void onGiftClick(HomeGift homeGift) {
                if (activity != null) {
                    activity.openMainWithGift(activity, new DetailItemFragment(), homeGift);
                } else {
                    pushFragment(DetailItemFragment.newInstance(homeGift));
                }
            }

            @Override
            public void onRedeemClick(HomeGift gift) {
                // Remember the gift so that confirming the dialog redeems it
                homeGift = gift;
                new ConfirmRedeemDialog(requireContext(), ListGiftFragment.this::onRedeemConfirmed, homeGift).show();
            }
        });
        rcvListGift.setAdapter(giftAdapter);

        resetPlaceholders();
    }

    /**
     * Clears the checked flag on every element, so exactly one category is checked once initData
     * sets the selected one.
     */
    private void uncheckAllGifts(List categoryGifts) {
        for (int i = 0; i < categoryGifts.size(); i++) {
            ((CategoryGift) categoryGifts.get(i)).setChecked(false);
        }
    }

    private void resetPlaceholders() {
    }

    @Override
    public void showCongratulationDialog() {
        new CongratulationDialog(requireContext()).show();
    }

    /**
     * Invoked from ConfirmRedeemDialog; the null check skips redeeming when onRedeemClick never
     * stored a gift.
     */
    @Override
    public void onRedeemConfirmed() {
        if (homeGift == null) return;
        presenter.redeemGift(homeGift);
    }
}
