/*
 * Shows the user's U-point balance and expiry date, fetched from the self-care API each time
 * onActivityCreated runs. loadUpoint shows a loading dialog and sends the request through
 * SelfCareApi. The success and error listeners both dismiss the dialog. Only a successful response
 * reaches handleUpoint, which writes the views. The two SimpleDateFormat fields turn the server's
 * date and time text into a date-only string for display. The QR layout opens the QR code screen,
 * and the back icon hands off to the activity's back handling.
 */
package com.jalrolix.mocha.module.u_point.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCUpoint;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import selfcare.SelfCareApi;

public class HomeUpointFragment extends TabLayoutFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_qr_scan)
    LinearLayout layoutQRScan;
    @BindView(R.id.tv_amount)
    AppCompatTextView tvAmount;
    @BindView(R.id.tv_date_expire)
    AppCompatTextView tvDateExpire;
    /**
     * The display pattern keeps only month, day and year, so the time part of the server value is
     * dropped.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");

    /**
     * The dialog is shown before the request is sent; each listener dismisses it, so it never
     * outlives the request.
     */
    private void loadUpoint() {
        SelfCareApi selfcareApi = new SelfCareApi(activity);
        activity.showLoading(null, activity.getString(R.string.waiting));

        selfcareApi.loadUPointInfo(
                new Response.Listener<RestSCUpoint>() {
                    @Override
                    public void onResponse(RestSCUpoint response) {
                        activity.dismissLoadingDialog();
                        handleUpoint(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only close the dialog; the amount and expiry views keep whatever
                        // they showed before.
                        activity.dismissLoadingDialog();
                        if (error != null && error.networkResponse != null) {
                            int responseCode = error.networkResponse.statusCode;
                        }
                    }
                });
    }

    /**
     * The bundle is empty, so getArguments is non-null but carries no data for this screen.
     */
    public static HomeUpointFragment newInstance() {
        Bundle args = new Bundle();
        HomeUpointFragment fragment = new HomeUpointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public int getSelectedTextColor() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_upoint;
    }

    @Override
    public void initViews() {
        layoutQRScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openQrCode(activity);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each time the activity is created, including after recreation, a new request is sent and
        // the loading dialog is shown again.
        loadUpoint();
    }

    /**
     * Only a non-null response with non-null data and status 200 changes the views; any other
     * response leaves them as they are.
     */
    private void handleUpoint(RestSCUpoint response) {
        if (response != null && response.getData() != null
                && response.getStatus() == 200
                && response.getData() != null) {
            // These fields are null once the binding is cleared, so a response that arrives after
            // that skips the view.
            if (tvAmount != null) {
                tvAmount.setText(response.getData().getUpoint());
                tvAmount.setText(TextHelper.formatNumber(response.getData().getUpoint()));
            }

            if (tvDateExpire != null) {
                // If parsing or formatting throws, the exception is caught here and tvDateExpire
                // keeps its previous text and visibility.
                try {
                    // An empty or null expiry string hides the expiry row completely.
                    if (!TextUtils.isEmpty(response.getData().getExpDate())) {
                        // The server text is parsed with the date and time pattern and then
                        // reformatted with the date-only pattern. The result fills the placeholder
                        // of the expire_date_upoint string.
                        Date date = serverDateFormat.parse(response.getData().getExpDate());
                        String dateExpire = displayDateFormat.format(date);
                        String fullString = String.format(activity.getString(R.string.expire_date_upoint), dateExpire);
                        tvDateExpire.setText(fullString);
                        tvDateExpire.setVisibility(View.VISIBLE);
                    } else {
                        tvDateExpire.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
            }
        }
    }
}
