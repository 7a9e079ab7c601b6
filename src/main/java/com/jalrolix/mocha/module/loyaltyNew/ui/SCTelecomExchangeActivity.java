/*
 * Shows the points-exchange screen as tabs. onCreate reads SC_TYPE and SC_POINT from the intent.
 * setupPages builds an airtime page, a data page and, unless voice/SMS is hidden, a voice/SMS
 * page, each a TelecomExchangeFragment given the same point count, and then picks the starting tab
 * from the type. Every tab selection requests a popup banner whose config id depends on the tab
 * position, and the banner is shown as a dialog only while the activity is alive. Promotion info
 * is fetched afterwards and, on status 0, posted on EventBus as a ListPair; Butter Knife bindings
 * are released in onDestroy.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.model.loyalty.response.SCInfoPromotionModel;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.util.ListUtils;

import org.greenrobot.eventbus.EventBus;

import pager.TabPagerAdapter;

import selfcare.SelfCareApi;

import app.loyalty.ui.TelecomExchangeFragment;

import app.pair.ListPair;

public class SCTelecomExchangeActivity extends BaseSlidingFragmentActivity {

    private static final String TAG = "SCTelecomExchangeActivity";
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    private SelfCareApi promotionApi;
    /**
     * -1 means no type was passed; setupPages treats it like the default first tab and shows its
     * banner.
     */
    private int type = -1;
    private long scPoint = 0;

    /**
     * The type values setupPages recognises are 5, 1, 2 and 3; -1 is reserved for "none".
     */
    public static void start(Context context, int type, long point) {
        Intent starter = new Intent(context, SCTelecomExchangeActivity.class);
        starter.putExtra("SC_TYPE", type);
        starter.putExtra("SC_POINT", point);
        context.startActivity(starter);
    }

    private void loadPromotionInfo() {
        promotionApi.loadPromotionInfo(new Response.Listener<SCInfoPromotionModel>() {
            @Override
            public void onResponse(SCInfoPromotionModel response) {
                handlePromotion(response);
            }

            // Status 0 is the only case posted; the ListPair carries the gift-description list
            // first and the banner list second.
            private void handlePromotion(SCInfoPromotionModel response) {
                if (response.getStatus() == 0) {
                    EventBus.getDefault().post(new ListPair(response.getListDescGift(), response.getListBanner()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because it uses viewPager and tabLayout. It must also run
     * after the intent is read, because every page is created with scPoint and the starting tab
     * depends on type.
     */
    private void setupPages() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(
                TelecomExchangeFragment.newInstance(1, scPoint),
                getString(R.string.label_sc_airtime));
        pagerAdapter.addPage(
                TelecomExchangeFragment.newInstance(2, scPoint),
                getString(R.string.label_sc_data));
        if (!ListUtils.isVoiceSmsHidden(ApplicationController.getInstance())) {
            pagerAdapter.addPage(
                    TelecomExchangeFragment.newInstance(3, scPoint),
                    getString(R.string.label_voice_sms));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps tab position to banner config id: position 1 uses 49, position 2 uses 52,
                // and position 0 or any other position uses 61.
                int idBannerAppConfig = 61;
                if (position == 1) {
                    idBannerAppConfig = 49;
                } else if (position == 2) {
                    idBannerAppConfig = 52;
                }

                BannerPopupHelper.INSTANCE.showBanner(idBannerAppConfig, new BannerAppListener() {
                    @Override
                    public void onBannerAppLoaded(BannerAppResponse bannerResponse) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        BannerAppDialog.Companion.create(bannerResponse)
                                .show(getSupportFragmentManager(), "dialogAppBannerV2");
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // There are at most three pages, so a limit of 3 keeps every page's fragment alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Starting tab by type: 5 or no type opens page 0 and shows banner 61 directly. Type 1
        // opens page 1, and 2 or 3 opens page 2. Any other value, such as 4, leaves the pager at
        // its initial page and shows no banner here.
        if (type != -1) {
            if (type == 5) {
                if (viewPager != null) viewPager.setCurrentItem(0);
                BannerPopupHelper.INSTANCE.showBanner(61, new BannerAppListener() {
                    @Override
                    public void onBannerAppLoaded(BannerAppResponse bannerResponse) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        BannerAppDialog.Companion.create(bannerResponse)
                                .show(getSupportFragmentManager(), "dialogAppBannerV2");
                    }
                });
            } else if (type == 1) {
                if (viewPager != null) viewPager.setCurrentItem(1);
            } else if (type == 3 || type == 2) {
                // When voice/SMS is hidden only two pages exist, and ViewPager clamps index 2 to
                // the last page, which is data.
                if (viewPager != null) viewPager.setCurrentItem(2);
            }
        } else {
            if (viewPager != null) viewPager.setCurrentItem(0);
            BannerPopupHelper.INSTANCE.showBanner(61, new BannerAppListener() {
                @Override
                public void onBannerAppLoaded(BannerAppResponse bannerResponse) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    BannerAppDialog.Companion.create(bannerResponse)
                            .show(getSupportFragmentManager(), "dialogAppBannerV2");
                }
            });
        }
    }

    @OnClick(R.id.imgBack)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_telecom_exchange);
        getWindow().setStatusBarColor(Color.parseColor("#FF5100"));
        unbinder = ButterKnife.bind(this);
        promotionApi = new SelfCareApi(this);
        // Without these extras, type stays -1 and scPoint stays 0, which selects the default first
        // tab with a zero balance.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("SC_TYPE", -1);
            scPoint = getIntent().getLongExtra("SC_POINT", 0);
        }
        // The pages are built before the promotion request starts, so their fragments already
        // exist when a response is posted.
        setupPages();
        loadPromotionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreate did not reach bind. unbind also nulls tabLayout and
        // viewPager, so nothing may touch them after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
