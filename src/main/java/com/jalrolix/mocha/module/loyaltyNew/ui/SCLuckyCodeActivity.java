/*
 * Hosts a single points-exchange screen. onCreate reads the SC_POINT extra and puts a
 * TelecomExchangeFragment built with type 4 and that point count into fragment_container. It then
 * asks BannerPopupHelper for banner config 64, shows the result as a dialog, and requests
 * promotion info. A promotion response with status 0 is posted on the default EventBus as a
 * ListPair of gift descriptions and banners, so it reaches whichever subscriber listens for
 * ListPair rather than this activity.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.model.loyalty.response.SCInfoPromotionModel;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;

import org.greenrobot.eventbus.EventBus;

import selfcare.SelfCareApi;

import app.loyalty.ui.TelecomExchangeFragment;

import app.pair.ListPair;

public class SCLuckyCodeActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "SCLuckyCodeActivity";
    private Unbinder unbinder;
    private SelfCareApi promotionApi;
    private long scPoint;

    /**
     * Callers pass the point balance here; onCreate reads it back under the same SC_POINT key and
     * uses 0 when the extra is absent.
     */
    public static void start(Context context, long point) {
        Intent starter = new Intent(context, SCLuckyCodeActivity.class);
        starter.putExtra("SC_POINT", point);
        context.startActivity(starter);
    }

    private void loadPromotionInfo() {
        promotionApi.loadPromotionInfo(new Response.Listener<SCInfoPromotionModel>() {
            @Override
            public void onResponse(SCInfoPromotionModel response) {
                handlePromotion(response);
            }

            private void handlePromotion(SCInfoPromotionModel response) {
                // Only status 0 is forwarded, with the gift-description list first and the banner
                // list second. Any other status, or a network error in the listener below, leaves
                // the screen as it is.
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
     * Delegates to the base class's addFragment with fragment_container as the host; onCreate
     * passes false for addToBackStack on the initial fragment.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        addFragment(fragment, R.id.fragment_container, addToBackStack, true);
    }

    @OnClick(R.id.imgBack)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_lucky_code);
        unbinder = ButterKnife.bind(this);
        getWindow().setStatusBarColor(Color.parseColor("#FF5100"));
        promotionApi = new SelfCareApi(this);
        if (getIntent() != null) {
            // The point count has to be read before the next step, because the fragment receives
            // scPoint as a creation argument.
            scPoint = getIntent().getLongExtra("SC_POINT", 0);
        }
        replaceFragment(TelecomExchangeFragment
                .newInstance(4, scPoint), false);
        BannerPopupHelper.INSTANCE.showBanner(64, new BannerAppListener() {
            @Override
            public void onBannerAppLoaded(BannerAppResponse bannerResponse) {
                // The banner arrives asynchronously, so nothing is shown if the activity is
                // already finishing or destroyed by the time it loads.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                BannerAppDialog.Companion.create(bannerResponse)
                        .show(getSupportFragmentManager(), "dialogAppBannerV2");
            }
        });
        loadPromotionInfo();
    }
}
