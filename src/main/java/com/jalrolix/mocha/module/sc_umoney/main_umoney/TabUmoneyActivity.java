/*
 * Shows the UMoney tab. On create it sends two independent requests: one decides whether the user
 * lands on the home screen or the check-register screen, and the other fetches the phone number
 * and balance and posts them as a sticky EventBus event. showFragment swaps one container among
 * five screens keyed by an integer tag and sets the header title and the visibility of the phone
 * line to match. onEvent writes the phone and balance into the header; because the event is
 * sticky, a result that arrives while the activity is stopped is still delivered on the next
 * registration in onStart.
 */
package com.jalrolix.mocha.module.sc_umoney.main_umoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.KeyboardUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import org.greenrobot.eventbus.ThreadMode;

import umoney.UMoneyApi;
import app.umoney.CheckRegisterFragment;
import umoney.complete.UmoneyCompleteFragment;
import app.umoney.home.UmoneyHomeFragment;
import umoney.mobile.UmoneyMobileFragment;
import umoney2.RegisterFragment2;
import model4.UmoneyDetailResponse;
import umoneyevent.BalanceEvent2;

public class TabUmoneyActivity extends BaseSlidingFragmentActivity {
    ImageView ivBack;
    FrameLayout frameContainer;
    TextView nameText, phoneText;
    String pendingText = "";
    /**
     * Header name for the home screen: taken from the info response, otherwise from the current
     * user's profile name in showFragment.
     */
    String displayName = "";
    Fragment currentFragment;
    ProgressBar progressBar;
    UserInfo2 userInfo;
    UMoneyApi umoneyApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney);
        // initView must run first, because the request callbacks and setupBackButton use the views
        // it looks up.
        initView();
        loadUmoneyData();
        setupBackButton();
    }

    private void setupBackButton() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadUmoneyData() {
        ApplicationController app = ApplicationController.getInstance();
        userInfo = app.getAccountBusiness().getCurrentUser();
        umoneyApi = new UMoneyApi(ApplicationController.getInstance());
        umoneyApi.getUMoneyInfo(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(ApplicationController.getInstance(), getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String data) {
                progressBar.setVisibility(View.INVISIBLE);
                // A registered account opens on the home screen; otherwise the check-register
                // screen shows the server's reason (10116: not registered yet).
                JsonObject info = JsonParser.parseString(data).getAsJsonObject();
                // A missing "code" becomes -1, so the user is sent to the check-register screen
                // rather than home.
                int code = info.has("code") ? info.get("code").getAsInt() : -1;
                if (code == 200) {
                    if (info.has("name")) {
                        displayName = info.get("name").getAsString();
                    }
                    showFragment(3, null, false);
                } else {
                    Bundle bundle = new Bundle();
                    // The raw server code and description are handed to the check-register screen
                    // under "code_info" and "desc_info".
                    bundle.putInt("code_info", code);
                    bundle.putString("desc_info", info.has("desc") ? info.get("desc").getAsString() : "");
                    showFragment(1, bundle, false);
                }
            }
        });
        // Runs alongside the info request with no ordering between them; posting sticky lets the
        // header pick up the balance whichever request finishes first.
        umoneyApi.getBccsInfo(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                Toast.makeText(ApplicationController.getInstance(), getString(R.string.e601_error_but_undefined), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data) {
                UmoneyDetailResponse detail = new Gson().fromJson(data, UmoneyDetailResponse.class);
                // Nothing is posted without a phone number, so the phone line keeps whatever it
                // showed before.
                if (detail != null && detail.getPhoneNumber() != null) {
                    EventBus.getDefault().postSticky(new BalanceEvent2(detail.getPhoneNumber(), detail.getBalance()));
                }
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        frameContainer = findViewById(R.id.frame_sc_umoney);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_sdt);
        progressBar = findViewById(R.id.progress_bar);
    }


    /**
     * Tags map to screens: 1 check-register (uses bundle), 2 register, 3 home, 4 mobile, 5
     * complete (uses bundle). An unknown tag leaves currentFragment unchanged; since that fragment
     * is already in the manager, the call then does nothing.
     */
    public void showFragment(int tag, Bundle bundle, boolean hasMobile) {
        switch (tag) {
            case 1:
                phoneText.setVisibility(View.GONE);
                nameText.setText(getResources().getString(R.string.umoney));
                currentFragment = CheckRegisterFragment.newInstance(bundle);
                break;
            case 2:
                phoneText.setVisibility(View.GONE);
                nameText.setText(getResources().getString(R.string.u_Register));
                currentFragment = RegisterFragment2.newInstance();
                break;
            case 3:
                phoneText.setVisibility(View.VISIBLE);
                // For example, if the info response had no "name", the header falls back to the
                // user's profile name.
                if (TextUtils.isEmpty(displayName) && userInfo != null) {
                    displayName = userInfo.getName();
                }
                nameText.setText(displayName);
                currentFragment = UmoneyHomeFragment.newInstance();
                break;
            case 4:
                phoneText.setVisibility(View.GONE);
                nameText.setText(getResources().getString(R.string.u_Mobile));
                currentFragment = UmoneyMobileFragment.newInstance();
                break;
            case 5:
                phoneText.setVisibility(View.GONE);
                nameText.setText(getResources().getString(R.string.u_Mobile));
                currentFragment = UmoneyCompleteFragment.newInstance(bundle);
                break;
        }
        if (currentFragment != null) {
            if (!getSupportFragmentManager().getFragments().contains(currentFragment)) {
                try {
                    if (!currentFragment.isAdded()) {
                        // Replacement skips the back stack, so back navigation is handled only by
                        // onBackPressed. The state-loss commit lets network callbacks switch
                        // screens even after the activity's state has been saved.
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.frame_sc_umoney, currentFragment).commitAllowingStateLoss();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils2.hideKeyboard(this);
        // Home, register, check-register, or no screen at all counts as a root, so back closes the
        // activity; back from the mobile or complete screens returns to home.
        if (currentFragment instanceof UmoneyHomeFragment || currentFragment instanceof RegisterFragment2 || currentFragment instanceof CheckRegisterFragment || currentFragment == null) {
            finish();
        } else {
            // Builds a fresh home fragment; the phone line keeps the text set earlier by onEvent.
            showFragment(3, null, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BalanceEvent2 event) {
        if (phoneText != null) {
            // The text is always updated, but the line is made visible only on the home screen;
            // other screens keep it hidden until showFragment(3) reveals it.
            if (currentFragment instanceof UmoneyHomeFragment) {
                phoneText.setVisibility(View.VISIBLE);
            }
            // For example, phone P and balance 5000 display as "P - 5000 Kip".
            phoneText.setText(event.getPhoneNumber() + " - " + event.getBalance() + " Kip");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so events posted while stopped are missed, but
        // the sticky balance is redelivered on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
