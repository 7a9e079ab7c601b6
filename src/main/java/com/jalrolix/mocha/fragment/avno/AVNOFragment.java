/*
 * Shows the user's AVNO account screen: name, number, balance, an optional intro block, two
 * package lists and a gift list, all filled from one result returned by BankScreens. The fragment
 * starts the request in onCreateView. It starts it again when an AVNOManagerMessage arrives on the
 * event bus or when top-up authentication succeeds. The answer comes back through onInfoLoaded or
 * onFailure, and both close the loading dialog. Taps on package and gift rows come back through
 * onPackageParsed and onGiftParsed, which open a link or hand off to the host AVNOActivity. The
 * host must be a BaseSlidingFragmentActivity, and an AVNOActivity for the package-detail and
 * number-selection paths.
 */
package com.jalrolix.mocha.fragment.avno;

import android.content.Context;
import android.content.res.Resources;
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.activity.AgencyTransferMoneyActivity;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.AppLogger;

import model2.AvnoIntro;
import model2.Form;
import model2.Item;
import model2.Result;

import avno.GiftAdapter;
import avno.PackageAdapter;

import app.callback2.SuccessErrorCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AVNOFragment extends Fragment implements BankScreens.PackageListener, BankScreens.AvnoInfoCallback {
    private static final String TAG = AVNOFragment.class.getSimpleName();
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvAvatarName)
    TextView tvAvatarName;
    @BindView(R.id.frameAvatar)
    FrameLayout frameAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumberAVNO)
    TextView tvNumberAVNO;
    @BindView(R.id.llInfoUser)
    LinearLayout llInfoUser;
    @BindView(R.id.divider_center)
    View dividerCenter;
    @BindView(R.id.tvTitleBalance)
    TextView tvTitleBalance;
    @BindView(R.id.tvAccountBalance)
    TextView tvAccountBalance;
    @BindView(R.id.tvTopUp)
    RoundTextView tvTopUp;
    @BindView(R.id.tvTransferMoney)
    RoundTextView tvTransferMoney;
    @BindView(R.id.llInfoBalance)
    RelativeLayout llInfoBalance;
    @BindView(R.id.rlBalanceTopUp)
    LinearLayout rlBalanceTopUp;
    @BindView(R.id.tvTitleGift)
    TextView tvTitleGift;
    @BindView(R.id.ivHelpGift)
    ImageView ivHelpGift;
    @BindView(R.id.rvGift)
    RecyclerView rvGift;
    @BindView(R.id.llGift)
    LinearLayout llGift;
    @BindView(R.id.ivHelpListPackage)
    ImageView ivHelpListPackage;
    @BindView(R.id.rvPackageHot)
    RecyclerView rvPackageHot;
    @BindView(R.id.rvPackage)
    RecyclerView rvPackage;
    @BindView(R.id.llPackage)
    LinearLayout llPackage;
    @BindView(R.id.view_parent)
    NestedScrollView viewParent;
    @BindView(R.id.tvTitleListPackage)
    TextView tvTitleListPackage;
    @BindView(R.id.tvTitleIntro)
    TextView tvTitleIntro;
    @BindView(R.id.tvDescIntro)
    TextView tvDescIntro;
    @BindView(R.id.tvView)
    RoundTextView tvView;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls it to clear the bound view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R.id.llIntro)
    LinearLayout llIntro;
    private ApplicationController application;
    private BaseSlidingFragmentActivity activity;
    private Resources resources;

    private PackageAdapter packageAdapter;
    private PackageAdapter hotPackageAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Backing lists handed to the adapters when they are created; onInfoLoaded replaces these
     * references with the lists from each result and also passes those lists to the adapters
     * through setItems.
     */
    private ArrayList packageList = new ArrayList<>();
    private ArrayList hotPackageList = new ArrayList<>();
    private ArrayList giftList = new ArrayList<>();
    /**
     * Items from the last result, passed to showPreSelectNumber when tvView is tapped. It stays
     * null until a result arrives, and a tap in that state shows an error toast instead.
     */
    private ArrayList detailList;

    public AVNOFragment() {
    }

    /**
     * The arguments Bundle is left empty, and the fragment never reads it.
     */
    public static AVNOFragment newInstance() {
        AVNOFragment fragment = new AVNOFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupToolbar(View view) {
        ImageView toolbarBtnBack;
        EllipsisTextView toolbarTitle;
        ImageView toolbarBtnOption;


        toolbarBtnBack = view.findViewById(R.id.ab_back_btn);
        toolbarTitle = view.findViewById(R.id.ab_title);
        toolbarBtnOption = view.findViewById(R.id.ab_more_btn);

        toolbarBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        toolbarTitle.setText(resources.getString(R.string.title_mocha_callout));
        toolbarBtnOption.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so any other activity type throws ClassCastException here. activity,
        // application and resources must be set before onCreateView and the callbacks run, because
        // those use them.
        activity = (BaseSlidingFragmentActivity) getActivity();
        application = (ApplicationController) activity.getApplication();
        resources = application.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_avno, container, false);
        // Must run before the RecyclerView setup below, which reads the bound fields.
        unbinder = ButterKnife.bind(this, mView);
        // The check keeps a re-created view from registering the same subscriber twice;
        // onDestroyView unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rvGift.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Both package lists scroll sideways while gifts stack vertically. The gift list has
        // nested scrolling turned off so it scrolls with the enclosing NestedScrollView.
        rvPackage.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvPackageHot.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // Each adapter gets this fragment as its listener, so row taps reach onPackageParsed or
        // onGiftParsed.
        packageAdapter = new PackageAdapter(activity, packageList, this);
        hotPackageAdapter = new PackageAdapter(activity, hotPackageList, this);
        giftAdapter = new GiftAdapter(activity, giftList, this);
        rvPackage.setAdapter(packageAdapter);
        rvPackageHot.setAdapter(hotPackageAdapter);
        rvGift.setAdapter(giftAdapter);

        loadAvnoData();
        rvGift.setNestedScrollingEnabled(false);

        // The lists start hidden and the whole content is INVISIBLE, still laid out but not drawn,
        // until onInfoLoaded shows the parts the result fills.
        rvGift.setVisibility(View.GONE);
        rvPackage.setVisibility(View.GONE);
        rvPackageHot.setVisibility(View.GONE);
        viewParent.setVisibility(View.INVISIBLE);

        setupToolbar(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the register in onCreateView so no events reach a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAVNOManagerMessage(AVNOActivity.AVNOManagerMessage message) {
        AppLogger.logVerbose(TAG, "onAVNOManagerMessage");
        loadAvnoData();
    }

    public void loadAvnoData() {
        AppLogger.logVerbose(TAG, "getDataAVNO");
        // The dialog stays up until onInfoLoaded or onFailure dismisses it.
        activity.showLoadingRes("", R.string.loading);
        // The 0 passed here is forwarded as given; its meaning lies in BankScreens.
        BankScreens.getInstance(application).getInfoAvno(this, 0);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.dismissLoadingDialog();
        // The message is shown as it comes; the screen keeps what it showed before, which on the
        // first load is the still-invisible content.
        activity.showMessage(msg);
    }

    @Override
    public void onPackageParsed(Form info) {
        // A count of -1 opens the package detail in the host, which must then be an AVNOActivity.
        // Any other count uses the value of the first item as a link, so items must then hold at
        // least one entry.
        if (info.getCount() == -1) {
            ((AVNOActivity) activity).showPackageDetail(info);
        } else {
            Item item = (Item) info.getItems().get(0);
            DeepLinkRouter.getInstance().openHaloLink(activity, item.getValue());
        }
    }

    @Override
    public void onGiftParsed(AvnoIntro detail) {
        // The gift's link goes through the same router the packages use.
        DeepLinkRouter.getInstance().openHaloLink(activity, detail.getLink());
    }

    @Override
    public void onInfoLoaded(Result result) {
        activity.dismissLoadingDialog();
        // viewParent is null once onDestroyView has unbound the views, so an answer that arrives
        // late is dropped here after the dialog is closed.
        if (result == null || viewParent == null) return;
        viewParent.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and an empty title alike, so either one falls back to the
        // account's number.
        if (!TextUtils.isEmpty(result.getTitle())) {
            tvNumberAVNO.setText(result.getTitle());
        } else {
            tvNumberAVNO.setText(application.getAccountBusiness().getJidNumber());
        }
        tvName.setText(application.getAccountBusiness().getUserName());
        // Balance, list title and intro text are shown as the result sends them; a null payload
        // hides the whole intro block.
        tvAccountBalance.setText(result.getSubtitle());
        tvTitleListPackage.setText(result.getFooter());
        if (result.getPayload() != null) {
            llIntro.setVisibility(View.VISIBLE);
            tvTitleIntro.setText(result.getPayload().getTitle());
            tvDescIntro.setText(result.getPayload().getDescription());
            tvView.setText(result.getPayload().getButtonText());
        } else {
            llIntro.setVisibility(View.GONE);
        }
        application.getGroupFacade().setMenuAvatar(ivAvatar, tvAvatarName, null, application.getAccountBusiness().getCurrentAccount(), null);
        // Extras feed the regular packages, history feeds the hot packages and options feed the
        // gifts. For example, empty extras with three history items keep llPackage visible, hide
        // rvPackage and show three hot packages.
        ArrayList listPackage = result.getExtras();
        ArrayList listPackageHot = result.getHistory();
        ArrayList listGift = result.getOptions();
        // The package block shows if either list has items. A list that comes back empty is
        // hidden.
        if ((listPackage != null && !listPackage.isEmpty()) || (listPackageHot != null && !listPackageHot.isEmpty())) {
            llPackage.setVisibility(View.VISIBLE);
            if (listPackage != null && !listPackage.isEmpty()) {
                AppLogger.logVerbose(TAG, "listPackage: " + listPackage.size());
                rvPackage.setVisibility(View.VISIBLE);
                packageList = listPackage;
                packageAdapter.setItems(listPackage);
                packageAdapter.notifyDataSetChanged();

            } else {
                rvPackage.setVisibility(View.GONE);
            }
            if (listPackageHot != null && !listPackageHot.isEmpty()) {
                AppLogger.logVerbose(TAG, "listPackageHot: " + listPackageHot.size());
                rvPackageHot.setVisibility(View.VISIBLE);
                hotPackageList = listPackageHot;
                hotPackageAdapter.setItems(listPackageHot);
                hotPackageAdapter.notifyDataSetChanged();
            } else {
                rvPackageHot.setVisibility(View.GONE);
            }
        } else {
            llPackage.setVisibility(View.GONE);
        }
        // A null or empty gift list hides the whole gift block; rvGift itself keeps its last
        // visibility.
        if (listGift != null && !listGift.isEmpty()) {
            AppLogger.logVerbose(TAG, "listGift: " + listGift.size());
            llGift.setVisibility(View.VISIBLE);
            rvGift.setVisibility(View.VISIBLE);
            giftList = listGift;
            giftAdapter.setItems(listGift);
            giftAdapter.notifyDataSetChanged();
        } else {
            llGift.setVisibility(View.GONE);
        }
        // Kept for the tvView tap and may be null if the result has no items.
        detailList = result.getItems();
        // The top-up button is shown only when page size is 1. The transfer button is shown only
        // when page index is 1.
        tvTopUp.setVisibility(result.getPageSize() == 1 ? View.VISIBLE : View.GONE);
        if (result.getPageIndex() == 1) {
            tvTransferMoney.setVisibility(View.VISIBLE);
        } else {
            tvTransferMoney.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the click listeners that AVNOFragment_ViewBinding sets on these five views.
     */
    @OnClick({R.id.ivHelpGift, R.id.tvTopUp, R.id.tvTransferMoney, R.id.ivHelpListPackage, R.id.tvView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivHelpGift:
                // Both help icons open the same survey link.
                DeepLinkRouter.getInstance().openHaloLink(activity, "halotel://survey?ref=http%3A%2F%2Fportal.example&backConfirm=0");
                break;
            case R.id.tvTopUp:
                // The balance is reloaded only after authentication succeeds; an error leaves the
                // screen as it is.
                activity.showAuthDialog(new SuccessErrorCallback() {
                    @Override
                    public void onSuccess() {
                        loadAvnoData();
                    }

                    @Override
                    public void onError(String err) {
                    }
                });
                break;
            case R.id.tvTransferMoney:
                AgencyTransferMoneyActivity.launch(activity);
                break;
            case R.id.ivHelpListPackage:
                DeepLinkRouter.getInstance().openHaloLink(activity, "halotel://survey?ref=http%3A%2F%2Fportal.example&backConfirm=0");
                break;
            case R.id.tvView:
                // detailList is null before the first result arrives and when the result carried
                // no items.
                if (detailList != null) {
                    ((AVNOActivity) activity).showPreSelectNumber(detailList);
                } else {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
                break;
        }
    }
}
