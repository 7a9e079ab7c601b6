/*
 * Fragment in AVNOActivity that lists call-out or SMS-out entries for a type passed to
 * newInstance, loaded through BankScreens.getInfoAvno(this, type). The type picks the toolbar
 * title and the adapter's display mode. onInfoLoaded reads the Result's title, subtitle, pageSize,
 * pageIndex and count to decide which balance, top-up, transfer and activate controls are visible,
 * then hands the extras to CallOutGlobalAdapter. Adapter rows call back through DeeplinkListener:
 * fake MO records go to BackendReporter, and deeplink items go to DeepLinkRouter. Data reloads
 * after a top-up authentication succeeds and on each RefreshAvnoEvent.
 */
package com.jalrolix.mocha.fragment.avno;

import android.app.Activity;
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

import androidx.annotation.Nullable;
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
import com.jalrolix.mocha.adapter.avno.CallOutGlobalAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.SuccessErrorCallback;

import model2.Item;
import model2.Record;
import model2.Result;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.backend.BackendReporter;

public class CalloutGlobalFragment extends Fragment implements BankScreens.AvnoInfoCallback, BankScreens.DeeplinkListener {

    private static final String TAG = CalloutGlobalFragment.class.getSimpleName();
    /**
     * Arguments key under which newInstance stores the type.
     */
    private static final String ARG_TYPE = "type";

    Unbinder binding;

    // widget
    @BindView(R.id.frameAvatar)
    FrameLayout frameAvatar;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvAvatarName)
    TextView tvAvatarName;
    @BindView(R.id.llInfoUser)
    LinearLayout llInfoUser;
    @BindView(R.id.tvActive)
    RoundTextView tvActive;
    @BindView(R.id.tvAccountBalance)
    TextView tvAccountBalance;
    @BindView(R.id.rvInfoPackage)
    RecyclerView rvInfoPackage;
    @BindView(R.id.view_parent)
    NestedScrollView viewParent;
    @BindView(R.id.tvTopUp)
    RoundTextView tvTopUp;
    @BindView(R.id.llInfoBalance)
    LinearLayout llInfoBalance;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumberAVNO)
    TextView tvNumberAVNO;
    @BindView(R.id.ivBgAVNO)
    AspectImageView ivBgAVNO;
    @BindView(R.id.rlBalanceTopUp)
    RelativeLayout rlBalanceTopUp;

    private CallOutGlobalAdapter adapter;
    /**
     * This list is first shared with the adapter, then replaced by a copy of the extras on each
     * load.
     */
    private ArrayList items = new ArrayList<>();

    @BindView(R.id.ivBgCallOut)
    AspectImageView ivBgCallOut;
    @BindView(R.id.tvTransferMoney)
    RoundTextView tvTransferMoney;
    @BindView(R.id.divider_center)
    View dividerCenter;

    // variable
    private AVNOActivity activity;
    private ApplicationController appController;
    private Resources resources;
    /**
     * 0 selects the call-out title; any other value selects the SMS-out title. It is passed
     * unchanged to BankScreens and to the adapter.
     */
    private int type;

    /**
     * The type is set on the field and kept in the arguments bundle, so it is restored after the
     * system recreates the fragment.
     */
    public static CalloutGlobalFragment newInstance(int type) {
        CalloutGlobalFragment fragment = new CalloutGlobalFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setType(type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AVNOActivity) activity;
        appController = (ApplicationController) this.activity.getApplicationContext();
        resources = this.activity.getResources();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avno_manager, container, false);
        binding = ButterKnife.bind(this, view);
        // The arguments take precedence over setType. After the system recreates the fragment with
        // its no-argument constructor, only the arguments still carry the type.
        if (getArguments() != null && getArguments().containsKey(ARG_TYPE)) {
            type = getArguments().getInt(ARG_TYPE);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        rvInfoPackage.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new CallOutGlobalAdapter(activity, items, this);
        // The divider is added only when none is present, so one RecyclerView never gets it twice.
        if (rvInfoPackage.getItemDecorationCount() <= 0) {
            rvInfoPackage.addItemDecoration(new DrawableDividerDecoration(activity, R.drawable.divider_default, true));
        }
        rvInfoPackage.setAdapter(adapter);

        loadAvnoData();

        // Nested scrolling is off so the list scrolls as part of the outer NestedScrollView rather
        // than on its own.
        rvInfoPackage.setNestedScrollingEnabled(false);

        viewParent.setVisibility(View.INVISIBLE);
        setupToolbar(view);
        return view;
    }

    /**
     * Unlike AVNOManagerFragmentNew, the back button and title come from this fragment's own
     * layout, not from the activity toolbar.
     */
    private void setupToolbar(View view) {
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (type == 0)
            tvTitle.setText(resources.getString(R.string.title_mocha_callout));
        else
            tvTitle.setText(resources.getString(R.string.title_mocha_smsout));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tvTopUp, R.id.tvActive, R.id.tvTransferMoney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTopUp:
                activity.showAuthDialog(new SuccessErrorCallback() {
                    @Override
                    public void onSuccess() {
                        loadAvnoData();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
                break;
            case R.id.tvActive:
                BankScreens.getInstance(appController).openPaymentWebsite(activity);
                break;
            case R.id.tvTransferMoney:
                // Money transfer opens a separate activity and does not reload this screen.
                AgencyTransferMoneyActivity.launch(activity);
                break;
        }
    }

    public void loadAvnoData() {
        Logger.logVerbose(TAG, "getDataAVNO");
        activity.showLoadingRes("", R.string.loading);
        BankScreens.getInstance(appController).getInfoAvno(this, type);
    }

    /**
     * Used by newInstance. Any value set here is overwritten in onCreateView when the arguments
     * hold a type.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onInfoLoaded(Result response) {
        activity.dismissLoadingDialog();

        // A null response only closes the loading dialog and leaves the screen as it was.
        if (response == null)
            return;
        if (getView() == null)
            return;

        viewParent.setVisibility(View.VISIBLE);
        // An empty title falls back to the account's own phone number.
        if (!TextUtils.isEmpty(response.getTitle())) {
            tvNumberAVNO.setText(response.getTitle());
        } else {
            tvNumberAVNO.setText(appController.getAccountBusiness().getPhoneNumber());
        }

        tvName.setText(appController.getAccountBusiness().getUserName());

        // An empty subtitle with pageSize other than 1 gives the call-out layout: the balance and
        // top-up area is hidden and the call-out background is shown. For example, an empty
        // subtitle with pageSize 1 still shows the balance area, but with llInfoBalance invisible.
        if (TextUtils.isEmpty(response.getSubtitle()) && response.getPageSize() != 1) {
            rlBalanceTopUp.setVisibility(View.GONE);
            ivBgAVNO.setVisibility(View.GONE);
            ivBgCallOut.setVisibility(View.VISIBLE);
            dividerCenter.setVisibility(View.GONE);
        } else {
            rlBalanceTopUp.setVisibility(View.VISIBLE);
            ivBgAVNO.setVisibility(View.VISIBLE);
            ivBgCallOut.setVisibility(View.GONE);
            dividerCenter.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(response.getSubtitle())) {
                llInfoBalance.setVisibility(View.VISIBLE);
                tvAccountBalance.setText(response.getSubtitle());
            } else {
                // INVISIBLE rather than GONE keeps the space, so the buttons next to it stay in
                // place.
                llInfoBalance.setVisibility(View.INVISIBLE);
            }
            // pageIndex 1 shows transfer instead of top-up. Otherwise pageSize 1 shows top-up with
            // the charger label, and any other pageSize leaves it invisible but still taking
            // space.
            if (response.getPageIndex() == 1) {
                tvTopUp.setVisibility(View.GONE);
                tvTransferMoney.setVisibility(View.VISIBLE);
            } else {
                tvTransferMoney.setVisibility(View.GONE);
                if (response.getPageSize() == 1) {
                    tvTopUp.setText(resources.getString(R.string.avno_title_button_charger));
                    tvTopUp.setVisibility(View.VISIBLE);
                } else {
                    tvTopUp.setVisibility(View.INVISIBLE);
                }
            }
        }
        appController.getGroupFacade().setMenuAvatar(ivAvatar, tvAvatarName, null, appController.getAccountBusiness().getCurrentAccount(), null);

        // As in the manager screen, a count of 0 shows the activate button.
        if (response.getCount() == 0) {
            tvActive.setVisibility(View.VISIBLE);
        } else {
            tvActive.setVisibility(View.GONE);
        }
        // The extras are copied into a new list and handed to the adapter with the display mode.
        // notifyDataSetChanged then redraws every row.
        items = new ArrayList<>(response.getExtras());
        adapter.setItems(items);
        adapter.setDisplayMode(type);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.dismissLoadingDialog();
        activity.showMessage(errorMsg);
    }

    @Override
    public void onFakeMoParsed(Record fakeMo) {
        String message = fakeMo.getTitle();
        String from = fakeMo.getBody();
        BackendReporter.confirmAndSendWithCallback(appController, activity, from, fakeMo.getTriple(), message, TAG);
    }

    @Override
    public void onDeeplinkParsed(Item item) {
        // The item's value is passed as the deeplink to open from the hosting activity.
        DeepLinkRouter.getInstance().openDeepLink(activity, item.getValue());
    }


    /**
     * Listens for RefreshAvnoEvent, a different event class from the manager fragment's, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAVNOManagerMessage(AVNOActivity.RefreshAvnoEvent event) {
        Logger.logVerbose(TAG, "onAVNOManagerMessage");
        loadAvnoData();
    }
}
