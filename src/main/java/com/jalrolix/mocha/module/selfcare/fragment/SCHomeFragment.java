/*
 * Runs the self-care home screen: the user's name, phone and avatar, a swipeable banner pager, a
 * balance card and shortcut tiles that open other screens or the phone dialer. Loading starts in
 * refreshData, which is reached from onActivityCreated, setUserVisibleHint or swipe-to-refresh. It
 * fills the header from cached account data, then requests the subscriber's main info and the
 * banners through SelfCareApi and passes the responses to handleMainInfo and handleBanner. The
 * balance is fetched only when the eye icon is first tapped; after that, taps switch between real
 * values and masked placeholders using balanceLoaded and balanceVisible. Views are bound in
 * onCreateView and unbound in onDestroyView, which also cancels the three backend requests and
 * destroys the cached banner ad, while the EventBus subscription lasts from onStart to onStop.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.image2.ImageBusiness;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.rd.PageIndicatorView;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.loyalty.ui.main.MainKoreKliyanActivity;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBanner;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCBanner;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCSubAccountInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCSubMainInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.SubAccountInfo;
import com.jalrolix.mocha.module.selfcare.network.restpaser.SubMainInfo;
import com.jalrolix.mocha.module.selfcare.widget.EnhancedWrapContentViewPager;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;

import selfcare.adapter.BannerAdapter;

import listeners.BannerListener;
import events.SelfCareEvent;

import selfcare.SelfCareApi;

import org.greenrobot.eventbus.ThreadMode;

import app.network.RequestManager;
import app.ads3.AdViewCache;
import app.common.util.AppUtils2;
import ui.dialog.HelpCenterDialog;
import ui.support.SupportBottomSheet;

/**
 * Implements OnRefreshListener so the pull gesture on swipeRefreshLayout calls onRefresh, and
 * BannerListener so taps on banner pages in the adapter arrive at onBannerClick.
 */
public class SCHomeFragment extends BaseSelfCareFragment implements
        SwipeRefreshLayout.OnRefreshListener, BannerListener {

    @BindView(R.id.layout_account_content)
    RelativeLayout layoutAccountContent;

    @BindView(R.id.button_back)
    AppCompatImageView buttonBack;
    @BindView(R.id.logo_natcom)
    ImageView logoNatcom;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.layout_profile_avatar)
    RelativeLayout layoutProfileAvatar;
    @BindView(R.id.imvAvatar)
    CircleImageView imvAvatar;
    @BindView(R.id.tv_contact_avatar)
    AppCompatTextView tvContactAvatar;
    @BindView(R.id.tv_avatar_default)
    AppCompatTextView tvAvatarDefault;
    @BindView(R.id.txt_name)
    AppCompatTextView txtName;
    @BindView(R.id.txt_phone_number)
    AppCompatTextView txtPhoneNumber;
    @BindView(R.id.layout_my_unitel)
    RelativeLayout layoutMyUnitel;
    @BindView(R.id.fabSupport)
    FloatingActionButton fabSupport;
    @BindView(R.id.layout_banner)
    RelativeLayout layoutBanner;
    @BindView(R.id.viewpagerSliding)
    EnhancedWrapContentViewPager bannerViewPager;
    @BindView(R.id.pageIndicatorBannerView)
    PageIndicatorView pageIndicatorBannerView;
    @BindView(R.id.layout_cancel_vas)
    LinearLayout layoutCancelVas;
    @BindView(R.id.layout_data_credit)
    LinearLayout layoutDataCredit;
    @BindView(R.id.layout_data_package)
    LinearLayout layoutDataPackage;
    @BindView(R.id.layout_data_plus)
    LinearLayout layoutDataPlus;
    @BindView(R.id.layout_find_showroom)
    LinearLayout layoutFindShowroom;
    @BindView(R.id.layout_gift_to_other)
    LinearLayout layoutGiftToOther;
    @BindView(R.id.layout_ishare)
    LinearLayout layoutIshare;
    @BindView(R.id.ll_info_payment)
    LinearLayout llInfoPayment;
    @BindView(R.id.view_data_pre_paid)
    LinearLayout viewDataPrePaid;
    @BindView(R.id.tv_title_tab)
    AppCompatTextView tvTitleTab;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.txt_basic_acc)
    TextView txtMainAcc;
    @BindView(R.id.txt_pro_acc)
    TextView txtProAcc;
    @BindView(R.id.txt_pack_name)
    TextView txtPackName;
    @BindView(R.id.txt_data_volume)
    TextView txtDataVolume;
    @BindView(R.id.tv_phone)
    TextView txtSim;
    @BindView(R.id.icShowBalance)
    AppCompatImageView icShowBalance;

    @BindView(R.id.loadingBalance)
    ProgressLoading loadingBalance;

    @BindView(R.id.bannerAds)
    FrameLayout bannerAds;

    @BindView(R.id.iv_ipcc)
    AppCompatImageView ivIpcc;

    /**
     * Set in initViews and released in onDestroyView; after unbinding, the bound view fields must
     * not be used, which is why the late network callbacks check getView or null first.
     */
    Unbinder unbinder;

    private BannerAdapter bannerAdapter;
    /**
     * Set from each successful sub-account response, next to subAccountInfo.
     */
    private String dataPackageName = "";
    /**
     * Stays empty until a main-info response succeeds, so opening the profile before then passes
     * "" as the DATA extra.
     */
    private String mainAccountName = "";
    /**
     * Last successful sub-account payload; null until the first success. updateBalanceView reads
     * it to restore the real values when the balance is unmasked.
     */
    private SubAccountInfo subAccountInfo;
    /**
     * Set to true only after a response with error code "0" and non-null data; while it is false,
     * a tap on the eye icon starts a network load instead of toggling the mask.
     */
    private boolean balanceLoaded = false;
    /**
     * True while real balance values are on screen and false while placeholders are shown; only
     * changes after the first successful load.
     */
    private boolean balanceVisible = false;

    public SCHomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_home;
    }

    @Override
    public String getLogTag() {
        return "SCHomeFragment";
    }

    /**
     * Sends each bound view id to a destination. Most tiles go through openTabSelfCare with a
     * different view type code; layout_gift goes to the loyalty screen with code 31, btnKado
     * starts ModuleActivity with TYPE 31 directly, and view_info shares the profile action with
     * the avatar.
     */
    @OnClick({R.id.layout_profile_avatar, R.id.view_info, R.id.layout_service, R.id.layout_find_showroom, R.id.layout_xchange
            , R.id.layout_gift, R.id.layout_gift_to_other, R.id.layout_ishare, R.id.layout_data_package, R.id.layout_data_plus, R.id.fabSupport, R.id.button_back, R.id.btnKado})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_profile_avatar:
            case R.id.view_info:
                openUserProfile();
                break;
            case R.id.layout_find_showroom:
                openFindShowroom();
                break;
            case R.id.layout_xchange:
                openTabSelfCare(31, null);
                break;
            case R.id.layout_gift:
                openKoreKliyanTab(31, null);
                break;
            case R.id.layout_service:
                openServiceTab();
                break;
            case R.id.layout_gift_to_other:
                openTabSelfCare(28, null);
                break;
            case R.id.layout_ishare:
                openIshareTab();
                break;
            case R.id.layout_data_package:
                openDataPackageTab();
                break;
            case R.id.layout_data_plus:
                openTabSelfCare(24, new SCBundle(1));
                break;
            case R.id.fabSupport:
                SupportBottomSheet bottomSheet = new SupportBottomSheet(activity);
                bottomSheet.show();
                break;
            case R.id.btnKado:
                Intent intent = new Intent(activity, ModuleActivity.class);
                intent.putExtra("TYPE", 31);
                startActivity(intent);
                break;
            case R.id.button_back:
                activity.onBackPressed();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the code filled in and places no call, so no call
     * permission is needed. Uri.encode escapes '#' and '*' so that '#' is not read as the start of
     * a URI fragment. If no activity can handle the intent, the exception is logged and a toast is
     * shown.
     */
    @OnClick(R.id.layout_cancel_vas)
    public void onClickCancelVas() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + Uri.encode("*800*0#")));
            startActivity(callIntent);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.permission_activity_notfound);
        }
    }

    public void openServiceTab() {
        openTabSelfCare(10, new SCBundle(0));
    }

    /**
     * Puts viewType in the "TYPE" extra and data in the "DATA" extra. data must be Serializable or
     * null, because any other object makes the cast throw ClassCastException. Nothing happens if
     * activity is null.
     */
    private void openTabSelfCare(int viewType, Object data) {
        if (activity != null) {
            Intent intent = new Intent(activity, TabSelfCareActivity.class);
            intent.putExtra("TYPE", viewType);
            intent.putExtra("DATA", (Serializable) data);
            activity.startActivity(intent);
        }
    }

    /**
     * Same extras contract as openTabSelfCare, but it starts MainKoreKliyanActivity.
     */
    private void openKoreKliyanTab(int viewType, Object data) {
        if (activity != null) {
            Intent intent = new Intent(activity, MainKoreKliyanActivity.class);
            intent.putExtra("TYPE", viewType);
            intent.putExtra("DATA", (Serializable) data);
            activity.startActivity(intent);
        }
    }

    /**
     * Passes the name from the last main-info response so the profile screen gets it as its DATA
     * extra.
     */
    public void openUserProfile() {
        openTabSelfCare(2, mainAccountName);
    }

    public void openDataPackageTab() {
        openTabSelfCare(30, null);
    }

    public void openFindShowroom() {
        openTabSelfCare(6, null);
    }

    public void openIshareTab() {
        openTabSelfCare(14, null);
    }

    /**
     * The super call produces the root view and initViews binds it. The top margin of
     * layout_my_unitel is then overridden to 35dp, converted to pixels by ListUtils.dpToPx. The
     * cast needs that view's parent to be a ConstraintLayout; otherwise it throws
     * ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);

        View my = view.findViewById(R.id.layout_my_unitel);
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) my.getLayoutParams();
        mLayoutParams.topMargin = ListUtils.dpToPx(35.0F);
        my.setLayoutParams(mLayoutParams);


        return view;
    }

    /**
     * Unbinds the views, then destroys the cached ad whose key is read from the remote config
     * value AD_SELFCARE_BANNER. Finally it cancels any pending requests on the main-info,
     * sub-account and banner paths so that they stop after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        AdViewCache.Companion.getInstance().destroyAd(FirebaseRemoteConfig
                .getInstance().getString("AD_SELFCARE_BANNER"));

        RequestManager.getInstance().cancelRequests("/ReengBackendBiz/selfcareVtz/getSubAccInfor");
        RequestManager.getInstance().cancelRequests("/ReengBackendBiz/selfcareVtz/getInforMsisdn");
        RequestManager.getInstance().cancelRequests("/ReengBackendBiz/selfcare/accounts/wsGetBanner");
    }

    /**
     * Sticky delivery means an event posted before onStart registers the fragment still arrives on
     * registration. Types 2, 3, 4 and 5 each trigger reloadAll; other types cause no reload but
     * are still removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelfCareEvent event) {
        if (event != null) {
            if (event.getType() == 2) {
                reloadAll();
            } else if (event.getType() == 3) {
                reloadAll();
            } else if (event.getType() == 4) {
                reloadAll();
            }
            else if (event.getType() == 5) {
               reloadAll();
            }
            // the sticky event is consumed once handled
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    /**
     * Sets the base-class refreshing flag before reloading; the response and error handlers call
     * resetRefresh to end the spinner.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        refreshData();
    }

    /**
     * The layoutBanner null check skips work once the views have been unbound. With three banners,
     * the pager gets three pages and the indicator count is set to 3 and reattached to the pager.
     * An empty list hides the whole banner area. The list itself must be non-null, which
     * handleBanner checks.
     */
    public void showBanners(ArrayList<SCBanner> banners) {
        if (layoutBanner != null) {
            if (banners.size() > 0) {
                layoutBanner.setVisibility(View.VISIBLE);
                bannerAdapter.setBanners(banners);
                bannerAdapter.notifyDataSetChanged();
                pageIndicatorBannerView.setCount(banners.size());
                pageIndicatorBannerView.setViewPager(bannerViewPager);
            } else {
                layoutBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Paired with unregister in onStop, so events are only handled while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Fills the name and phone right away from cached account data. The avatar is drawn only when
     * the cached user has a non-empty avatar URL; if the user is missing, the default avatar
     * drawable is shown, and if the URL is empty, the avatar views are left as they were.
     */
    public void updateUserInfo() {
        ApplicationController application = ApplicationController.getInstance();
        AccountBusiness accountBusiness = application.getAccountBusiness();
        if (accountBusiness != null && accountBusiness.getUserInfo() != null) {
            txtName.setText(accountBusiness.getUserInfo().getName());
            txtPhoneNumber.setText(accountBusiness.getUserInfo().getPhoneNumber());
        }
        if (!application.getAccountBusiness().isUserMissing()) {
            UserInfo2 user = application.getAccountBusiness().getUserInfo();
            if (user != null) {
                String name = user.getName();
                if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                    AvatarBusiness providesAvatarBusiness = application.getGroupFacade();
                    providesAvatarBusiness.setMenuAvatar(imvAvatar, tvContactAvatar, tvAvatarDefault, user, null);
                }
            }
        } else {
            ImageBusiness.displayResource(imvAvatar, R.drawable.ic_tab_home_avatar_default);
        }
    }

    /**
     * Under ModuleActivity the data loads at once. In any other host it loads only if the fragment
     * is already visible, and setUserVisibleHint handles it becoming visible later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof ModuleActivity) {
            refreshData();
        } else if (isFragmentVisible()) {
            refreshData();
        }
    }

    /**
     * Binds the views, connects swipe-to-refresh and the base swipeRefresh field, and sets up the
     * header: under HomeActivity the back button and title are hidden, elsewhere they are shown,
     * and the logo is hidden in both cases. The banner pager keeps up to three offscreen pages on
     * each side, and the service tile is hidden when ListUtils.isServiceHidden says so.
     */
    private void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        SwipeRefreshLayout pullLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh = pullLayout;
        if (pullLayout != null) {
            pullLayout.setOnRefreshListener(this);
        }

        if (activity instanceof HomeActivity) {
            buttonBack.setVisibility(View.GONE);
            logoNatcom.setVisibility(View.GONE);
            tvTitleTab.setVisibility(View.GONE);
        } else {
            buttonBack.setVisibility(View.VISIBLE);
            logoNatcom.setVisibility(View.GONE);
            tvTitleTab.setVisibility(View.VISIBLE);
        }
        bannerAdapter = new BannerAdapter(getContext());
        bannerAdapter.setListener(this);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.setOffscreenPageLimit(3);
        pageIndicatorBannerView.setViewPager(bannerViewPager);

        if (ivIpcc != null) {
            ivIpcc.setOnClickListener(v -> {
                showIpccDialog(v);
            });
        }
        if (ListUtils.isServiceHidden(application)) {
            rootView.findViewById(R.id.layout_service).setVisibility(View.GONE);
        }

       // The first tap swaps the eye icon for a spinner and starts the load; handleSubAccountInfo
       // or the error handler swaps them back. Later taps, once a load has succeeded, only toggle
       // the mask.
       icShowBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (balanceLoaded) {
                    // Toggle giá trị hiển thị
                    balanceVisible = !balanceVisible;
                    updateBalanceView();
                } else {
                    // Gọi API lần đầu
                    loadingBalance.setVisibility(View.VISIBLE);
                    icShowBalance.setVisibility(View.GONE);
                    loadSubAccountInfo();
                }
            }
        });
    }

    /**
     * Reads the icon's margins as RelativeLayout params, so ivIpcc's parent must be a
     * RelativeLayout. Its right and bottom margins become the dialog's end and bottom margins.
     */
    private void showIpccDialog(View anchorView) {
        HelpCenterDialog dialog = new HelpCenterDialog(activity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIpcc.getLayoutParams();
        int marginBottom = params.bottomMargin;
        int marginEnd = params.rightMargin;
        dialog.setPopupMargins(marginEnd, marginBottom);
        dialog.show();
    }

    /**
     * A null response or a null list leaves the current banners unchanged, while an empty list
     * hides the banner area through showBanners.
     */
    private void handleBanner(RestSCBanner dataRest) {
        if (dataRest != null) {
            ArrayList<SCBanner> banners = dataRest.getData();
            if (banners != null) {
                showBanners(banners);
            }
        }
    }

    /**
     * resetRefresh runs first so the spinner stops even when the response is rejected. Only error
     * code "0" with non-null data goes further. The avatar URL is copied into the cached user, so
     * later calls to updateUserInfo draw the same avatar.
     */
    private void handleMainInfo(RestSCSubMainInfo response) {
        resetRefresh();

        if (response == null || !"0".equals(response.getErrorCode())) {
            return;
        }

        SubMainInfo mainInfo = response.getData();
        if (mainInfo == null)
            return;

        detached = true;
        ApplicationController app = ApplicationController.getInstance();
        AccountBusiness accountBusiness = app.getAccountBusiness();
        UserInfo2 userInfo = accountBusiness.getUserInfo();
        mainAccountName = mainInfo.getName();

        if (!TextUtils.isEmpty(mainInfo.getAvatarUrl())) {
            userInfo.setAvatarUrl(mainInfo.getAvatarUrl());
        }

        if (null != txtName) {
            txtName.setText(mainInfo.getName());
        }

        AvatarBusiness avatarBusiness = app.getGroupFacade();
        avatarBusiness.setMenuAvatar(imvAvatar, tvContactAvatar, tvAvatarDefault, userInfo, null);
    }

    /**
     * Banner errors go to onBannerError, which does nothing, so a failed load keeps whatever
     * banners were shown before.
     */
    private void loadBanners() {
        SelfCareApi selfcareApi = new SelfCareApi(activity);
        selfcareApi.loadBanners(response -> {
                    handleBanner(response);
                }, error -> onBannerError(error)
        );
    }


    private static void onBannerError(VolleyError error) {
    }

    /**
     * Without a cached user, the spinner is stopped and no request is sent. The balance is not
     * refetched here; only the eye icon loads it.
     */
    private void refreshData() {
        if (ApplicationController.getInstance().getAccountBusiness().getUserInfo() == null) {
            resetRefresh();
            return;
        }
        reloadAll();

        loadBanners();
    }

    public static SCHomeFragment newInstance() {
        return new SCHomeFragment();
    }

    /**
     * The raw response is cast to RestSCSubMainInfo before it is handled; on failure only the
     * refresh spinner is reset.
     */
    private void loadMainInfo() {
        SelfCareApi selfcareApi = new SelfCareApi(activity);
        selfcareApi.loadMsisdnInfo(new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleMainInfo((RestSCSubMainInfo) obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resetRefresh();
            }
        });
    }

    /**
     * On error the eye icon comes back and balanceLoaded stays false, so the next tap tries again.
     * The getView and getContext check keeps late errors from touching unbound views.
     */
    private void loadSubAccountInfo() {
        SelfCareApi selfcareApi = new SelfCareApi(activity);
        selfcareApi.loadSubAccountInfo(new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleSubAccountInfo((RestSCSubAccountInfo) obj);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null || getContext() == null)
                    return;
                resetRefresh();
                loadingBalance.setVisibility(View.GONE);
                icShowBalance.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The spinner is hidden and the icon restored before the response is checked, so a failure
     * leaves the card as it was with balanceLoaded still false. On the first success,
     * balanceLoaded is false, so all five fields are filled, the main balance gets the unit
     * suffix, and balanceVisible becomes true. getMainAcc must be non-null for doubleValue.
     */
    private void handleSubAccountInfo(RestSCSubAccountInfo response) {
        if (getView() == null || getContext() == null)
            return;
        resetRefresh();
        loadingBalance.setVisibility(View.GONE);
        icShowBalance.setVisibility(View.VISIBLE);
        if (response != null && "0".equals(response.getErrorCode())) {
            if (response.getData() != null) {
                subAccountInfo = response.getData();

                dataPackageName = subAccountInfo.getDataPkgName();
                // shown on the first load, or when the balance is currently visible
                if (!balanceLoaded || balanceVisible) {
                    txtSim.setText(subAccountInfo.getName());
                    txtPackName.setText(subAccountInfo.getDataPkgName());
                    txtMainAcc.setText(AppUtils2.formatIntegerAmount(subAccountInfo.getMainAcc().doubleValue()) + " " + getString(R.string.unit_halotel));
                    txtProAcc.setText(AppUtils2.formatIntegerAmount(subAccountInfo.getProAcc()) );
                    txtDataVolume.setText(AppUtils2.formatIntegerAmount(subAccountInfo.getDataVolume()));

                    icShowBalance.setImageResource(R.drawable.ic_show_balance);
                    balanceVisible = true;
                }
                balanceLoaded = true;
            }
        }
    }

    /**
     * Local data is shown first so the header is filled at once; the main-info response may then
     * replace the name and avatar.
     */
    private void reloadAll() {
        updateUserInfo();
        loadMainInfo();

    }

    /**
     * A non-empty deep link is used before href; a banner with both empty does nothing.
     */
    @Override
    public void onBannerClick(SCBanner banner) {
        if (banner != null) {
            if (!TextUtils.isEmpty(banner.getDeepLink())) {
                DeepLinkRouter.getInstance().openDeepLink(activity, banner.getDeepLink());
            } else if (!TextUtils.isEmpty(banner.getHref())) {
                ApplicationController application = (ApplicationController) activity.getApplication();
                ListUtils.openLink(application, activity, banner.getHref(), "0", "", "", false);
            }
        }
    }

    /**
     * Each time isFragmentVisible reports true, the data is reloaded, so every switch back to this
     * tab sends the main-info and banner requests again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isFragmentVisible()) {
            refreshData();
        }
    }


    /**
     * When visible, the eye icon is restored, and the stored values are restored only if a payload
     * exists. When hidden, each field shows a placeholder and the main balance is masked.
     */
    private void updateBalanceView() {
        if (balanceVisible) {
            icShowBalance.setImageResource(R.drawable.ic_show_balance);
            if (subAccountInfo != null) {
                txtSim.setText(subAccountInfo.getName());
                txtPackName.setText(subAccountInfo.getDataPkgName());
                txtMainAcc.setText(AppUtils2.formatIntegerAmount(subAccountInfo.getMainAcc().doubleValue()) + " " + getString(R.string.unit_halotel));
                txtProAcc.setText(AppUtils2.formatIntegerAmount(subAccountInfo.getProAcc()));
                txtDataVolume.setText(AppUtils2.formatIntegerAmount(subAccountInfo.getDataVolume()));
            }
        } else {
            icShowBalance.setImageResource(R.drawable.ic_hide_balance);
            txtSim.setText("---");
            txtPackName.setText("---");
            txtMainAcc.setText("*****"); // ẩn số tiền
            txtProAcc.setText("---");
            txtDataVolume.setText("---");
        }
    }
}
