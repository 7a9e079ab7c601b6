/*
 * Loyalty home screen. It fetches lucky codes from its presenter on start and on pull-to-refresh,
 * and shows a requested lottery code in a dialog. The gift adapter reports taps back through
 * GiftListener, which opens gift detail or the gift list. The back, information and membership
 * buttons open their screens, using the host BaseSlidingFragmentActivity when activity is set and
 * pushFragment otherwise. The back button is hidden under HomeActivity; under a ModuleActivity the
 * status bar is made transparent.
 */
package com.jalrolix.mocha.module.loyalty.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.loyalty.models.CustomerInfo;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import com.jalrolix.mocha.module.loyalty.ui.about.AboutFragment;
import com.jalrolix.mocha.module.loyalty.ui.detail.DetailItemFragment;
import com.jalrolix.mocha.module.loyalty.ui.dialogs.LuckyCodeDialog;
import com.jalrolix.mocha.module.loyalty.ui.listGifts.ListGiftFragment;
import com.jalrolix.mocha.module.loyalty.ui.membership.MemberShipFragment;

import app.lottery.LuckyCodePresenter;
import app.lottery.LuckyCodePresenterImpl;
import app.lottery.LuckyCodeView;

import java.util.ArrayList;

import app.loyalty.ui2.HomeGiftGroupAdapter;

import app.base4.BasePresenterFragment;

import gift.GiftListener;

/**
 * The lint suppression covers the switch in onClick, whose case labels are R.id values.
 */
@SuppressLint("NonConstantResourceId")
public class HomeKoreKliyanFragment extends BasePresenterFragment<LuckyCodeView, LuckyCodePresenter> implements LuckyCodeView, GiftListener {

    @BindView(R.id.txt_point)
    TextView txtPoints;

    @BindView(R.id.tv_name_of_member)
    TextView tvNameOfMember;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ln_lucky_code)
    LinearLayout lnLuckyCode;

    @BindView(R.id.img_avatar_home)
    ImageView imgAvatarHome;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.img_back)
    ImageView buttonBack;

    HomeGiftGroupAdapter adapter;

    /**
     * Handed, together with the chosen position and customerInfo, to the gift list screen in
     * onGiftPositionChanged.
     */
    private final ArrayList giftList = new ArrayList<HomeGift>();

    private CustomerInfo customerInfo;
    protected BaseSlidingFragmentActivity activity;

    /**
     * Called from initData and from the refresh listener. The spinner stops immediately, and the
     * answer arrives later through the presenter's view callbacks.
     */
    private void reloadData() {
        refresh.setRefreshing(false);
        presenter.loadCodes();
    }

    /**
     * Static, so it works on any Activity. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect, and the transparent bar lets the window's bg_about
     * background show behind it.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.drawable.bg_about);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    @Override
    public LuckyCodePresenterImpl createPresenter() {
        return new LuckyCodePresenterImpl(this);
    }

    @Override
    public void showLotteryCode(String code) {
        LuckyCodeDialog dialog = new LuckyCodeDialog(requireContext(), code);
        dialog.show();
    }


    @Override
    public void onGiftSelected(HomeGift gift) {
        if (activity != null) {
            activity.openMainWithGift(activity, new DetailItemFragment(), gift);
        } else {
            pushFragment(DetailItemFragment.newInstance(gift));
        }
    }

    @Override
    public void onGiftPositionChanged(int position) {
        if (activity != null) {
            activity.openMainKoreActivityWithCategory(activity, new ListGiftFragment(), giftList, position, customerInfo);
        } else {
            pushFragment(ListGiftFragment.newInstance(giftList, position, customerInfo));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSlidingFragmentActivity, or this cast throws. activity is null
        // only when getActivity() returns null.
        activity = (BaseSlidingFragmentActivity) getActivity();
    }

    @OnClick({R.id.img_back, R.id.img_information, R.id.rl_member, R.id.ln_lucky_code})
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
            case R.id.ln_lucky_code:
                // The code is requested from the presenter and comes back through showLotteryCode.
                presenter.requestLuckyCode();
                break;
            case R.id.rl_member:
                if (activity != null) {
                    activity.openMainKoreActivity(activity, new MemberShipFragment());
                } else {
                    pushFragment(new MemberShipFragment());
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class finishes its own teardown.
        presenter.onDestroy();
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_kore_kliyan;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        initLoadingView(R.id.loadingFrame);
        // The fragment is passed to the adapter as its GiftListener, so gift taps return to
        // onGiftSelected and onGiftPositionChanged.
        adapter = new HomeGiftGroupAdapter(this);
        recyclerView.setAdapter(adapter);
        reloadData();
        refresh.setColorSchemeColors(getResources().getColor(R.color.kore_blue));
        refresh.setOnRefreshListener(() -> {
            reloadData();
        });

        //back button interface
        if (activity instanceof HomeActivity) {
            // The HomeActivity check comes first, so the status bar is changed only for a
            // ModuleActivity host that is not a HomeActivity.
            buttonBack.setVisibility(View.GONE);
        } else {
            buttonBack.setVisibility(View.VISIBLE);
            if (activity instanceof ModuleActivity) {
                setTransparentStatusBar(activity);
            }
        }
    }

}
