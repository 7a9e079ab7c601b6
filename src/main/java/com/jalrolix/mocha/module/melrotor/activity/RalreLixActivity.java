/*
 * Shows a cover banner, a header with the user's name, phone and total commission, and three tabs
 * paged by a ViewPager. onCreate binds the views, wires the buttons and registers this activity as
 * a ContactChangeListener with the app's callback handler. It then builds the tabs, draws the
 * header with a commission of "0", and asks MelroTorApi for the total; the callback stores the
 * result and redraws the header. onDestroy removes the listener that setupViews added, and
 * onInternetChanged responds to connectivity changes by calling NetworkHelper.checkConnection.
 */
package com.jalrolix.mocha.module.melrotor.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ralrelix.CommissionRalreLixFragment;
import app.ralrelix.HistoryRalreLixFragment;
import app.ralrelix.InviteRalreLixFragment;
import app.image2.ImageBusiness;

import music.MusicStateManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;

import pager.TabPagerAdapter;

import listener.ContactChangeListener;

import app.callback2.DebouncedClickListener;

public class RalreLixActivity extends BaseSlidingFragmentActivity implements ContactChangeListener {

    /**
     * Starts empty and becomes "0" on the first updateCommissionInfo call; later it is replaced by
     * the number the server sends.
     */
    private String commissionValue = "";

    private MelroTorApi networkRequest;
    private TabPagerAdapter pagerAdapter;

    /**
     * Kept so that onDestroy removes this activity from the same handler it was added to.
     */
    private MusicStateManager listenerManager;

    @BindView(R.id.button_back)
    View btnBack;
    @BindView(R.id.button_help)
    View btnHelp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_challenge);
        ButterKnife.bind(this);
        setupViews();
        setupTabs();
        // The header is drawn once before the request, so it shows "0" until the total arrives,
        // and it is drawn again from the callback.
        updateCommissionInfo();
        loadCommission();
    }

    @Override
    protected void onDestroy() {
        // This is null when getCallbackHandler returned null in setupViews, in which case nothing
        // was registered.
        if (listenerManager != null) {
            listenerManager.removeListener(this);
        }
        super.onDestroy();
    }

    private void setupViews() {
        if (tvTitle != null) {
            tvTitle.setSelected(true);
        }
        ImageBusiness.displayResource(ivCover, R.drawable.banner_data_challenge);
        if (btnBack != null) {
            btnBack.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
        }
        if (btnHelp != null) {
            // Read once here and captured by the listener; an empty value or "-" hides the help
            // button.
            final String rule = ApplicationController.getInstance().getConfigBusiness().getConfig("melrotor.data.challenge.rule");
            if (TextUtils.isEmpty(rule) || "-".equals(rule)) {
                btnHelp.setVisibility(View.GONE);
            } else {
                btnHelp.setVisibility(View.VISIBLE);
            }
            btnHelp.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    DeepLinkRouter.getInstance().openDeepLink(RalreLixActivity.this, rule);
                }
            });
        }
        listenerManager = ApplicationController.getInstance().getCallbackHandler();
        if (listenerManager != null) {
            listenerManager.addListener(this);
        }
    }

    public MelroTorApi getNetworkRequest() {
        // Created on the first call and reused on every later call.
        if (networkRequest == null) {
            networkRequest = new MelroTorApi();
        }
        return networkRequest;
    }

    private void loadCommission() {
        getNetworkRequest().getTotalCommission(new MelroTorCallback() {
            // A helper that onSuccess calls: it stores the number and redraws the header, so a
            // null or empty number shows as "0".
            public void onCommission(String code, String number) {
                commissionValue = number;
                updateCommissionInfo();
            }

            @Override
            public void onSuccess(String code, Object data) {
                // The cast assumes the success payload is a String or null; any other type throws
                // ClassCastException.
                onCommission(code, (String) data);
            }

            // Completion and errors change nothing, so a failed request leaves "0" on screen.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void updateCommissionInfo() {
        AccountBusiness account = ApplicationController.getInstance().getAccountBusiness();
        if (tvName != null) {
            // Fills the user name and phone number, in that order, into a resource string and
            // parses the result as HTML.
            tvName.setText(Html.fromHtml(getString(R.string.total_commission_title, account.getUserName(), account.getPhoneNumber())));
        }
        if (tvCommission != null) {
            // Empty is normalised to "0" in the field itself, so later reads also see "0".
            if (TextUtils.isEmpty(commissionValue)) {
                commissionValue = "0";
            }
            tvCommission.setText(getString(R.string.total_commission_money, commissionValue));
        }
    }

    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The tab order is the order of these addFragment calls: invite, commission, history.
        pagerAdapter.addFragment(InviteRalreLixFragment.newInstance(), getString(R.string.tab_invite_data_challenge));
        pagerAdapter.addFragment(CommissionRalreLixFragment.newInstance(), getString(R.string.tab_commission_data_challenge));
        pagerAdapter.addFragment(HistoryRalreLixFragment.newInstance(), getString(R.string.tab_history_data_challenge));
        tabLayout.setupWithViewPager(viewPager);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // With three pages, a limit of 3 keeps every page alive once it has been created, so
            // switching tabs does not recreate the fragments.
            viewPager.setOffscreenPageLimit(3);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInternetChanged() {
        NetworkHelper.checkConnection(this);
    }
}
