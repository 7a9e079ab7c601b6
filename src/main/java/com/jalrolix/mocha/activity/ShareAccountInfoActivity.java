/*
 * Shows a consent screen on which another app, started with the SHARE_ACCOUNT action and a
 * text/plain type, asks for the current user's profile. readShareData takes the requesting app's
 * id, name and icon from saved state or from the intent. It then binds the account at once if
 * application data is ready, or shows a spinner until onTransferReady. That callback arrives only
 * while the activity is resumed, because it registers with AppEventDispatcher in onResume and
 * removes itself in onPause. Accept returns the profile as JSON with RESULT_OK. Skip, a missing or
 * inactive account, or a JSON failure each log a tracking event labelled skip or error instead.
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.AppLogger;

import app.callback2.TransferReadyListener;

import org.json.JSONObject;

public class ShareAccountInfoActivity extends BaseSlidingFragmentActivity implements TransferReadyListener {
    private final String tag = ShareAccountInfoActivity.class.getSimpleName();
    /**
     * Starts empty, but intent extras or saved state can set it to null, so every tracking call
     * first maps null back to "".
     */
    private String appId = "";
    private String appName;
    private String appIcon;
    private TextView contentText;
    private Button skipButton;
    private Button acceptButton;
    private CircleImageView userAvatar;
    private ApplicationController application;
    private Resources resources;
    private ImageView backButton;
    private EllipsisTextView titleView;
    private ProgressLoading loadingProgress;
    private LinearLayout detailLayout;
    private LinearLayout buttonLayout;
    private CircleImageView otherAppIcon;
    /**
     * The user read at bind time; the accept button does not use this field but reads the current
     * user again when clicked.
     */
    private UserInfo2 account;
    /**
     * Created in onResume and cleared in onPause; onTransferReady posts account binding through
     * it.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_account);
        setStatusBarTransparent(true);
        application = (ApplicationController) getApplicationContext();
        resources = getResources();
        initViews();
        setListeners();
        // Must run after initViews, because it may call showLoading or bindAccountInfo, which both
        // touch the views found there.
        readShareData(savedInstanceState);
        onLogEvent(tag);
    }

    private void initViews() {
        // init tool bar
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mViewActionBar = inflater.inflate(R.layout.ab_title_center, null);

        setToolBar(findViewById(R.id.tool_bar));
        setCustomViewToolBar(mViewActionBar);
        skipButton = (Button) findViewById(R.id.btn_skip);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        contentText = (TextView) findViewById(R.id.share_account_content_txt);
        otherAppIcon = (CircleImageView) findViewById(R.id.other_app_icon);
        userAvatar = (CircleImageView) findViewById(R.id.user_mocha_avatar);
        loadingProgress = (ProgressLoading) findViewById(R.id.loading_progressbar);
        detailLayout = (LinearLayout) findViewById(R.id.share_acc_detail_ll);
        buttonLayout = (LinearLayout) findViewById(R.id.share_acc_btn_ll);

        backButton = (ImageView) mViewActionBar
                .findViewById(R.id.ab_back_btn);

        // Hidden, so the tool bar offers no back action and the user leaves through skip or
        // accept.
        backButton.setVisibility(View.GONE);

        // title
        titleView = (EllipsisTextView) mViewActionBar.findViewById(R.id.ab_title);
        titleView.setText(getString(R.string.title_share_account));
    }

    /**
     * Reached either straight from readShareData when data is ready or later through
     * onTransferReady; it reveals the detail and button rows before it checks the account.
     */
    private void bindAccountInfo() {
        showLoading(false);
        account = application.getAccountBusiness().getCurrentUser();
        // A null or inactive account logs an error event and opens login; this activity stays open
        // and binds nothing.
        if (account == null || !account.isActive()) {
            trackingEvent(resources.getString(R.string.ga_category_share_account), appId == null ? "" : appId,
                    resources.getString(R.string.ga_label_error));
            AppNavigator.openLogin(this, false);
            return;
        }
        AvatarBusiness avatarBusiness = application.getGroupFacade();
        avatarBusiness.setLastChangeAvatar(userAvatar, account);
        // The requesting app's icon is loaded from the URL given in the app_icon extra.
        avatarBusiness.setSystemAvatarFromUrl(otherAppIcon, appIcon);
        // The app name fills the msg_share_account format string; a null name is printed by
        // String.format as "null".
        contentText.setText(String.format(resources.getString(R.string.msg_share_account),appName));
    }

    private void readShareData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Saved state takes priority, so a recreated activity skips the action and type check and
        // reuses the values stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            appId = savedInstanceState.getString("app_id");
            appIcon = savedInstanceState.getString("app_icon");
            appName = savedInstanceState.getString("app_name");
        } else {
            if (intent != null) {
                // Both the custom action and the text/plain type must match; any other intent logs
                // an error and goes home.
                if ("com.jalrolix.mocha.SHARE_ACCOUNT".equals(intent.getAction())
                        && "text/plain".equals(intent.getType())) {
                    appId = intent.getStringExtra("app_id");
                    appIcon = intent.getStringExtra("app_icon");
                    appName = intent.getStringExtra("app_name");
                    AppLogger.logDebug(tag, "getdata other appId: " + appId + " appName: " + appName + " appIcon: " + appIcon);
                } else {
                    AppLogger.logDebug(tag, "getdata other app: else----------");
                    goHomeAndFinish();
                    return;
                }
            } else {
                // With no intent the method returns before binding or calling showLoading, so the
                // views keep their layout defaults.
                return;
            }
        }
        // bind user data here
        if (application.isDataReady()) {
            bindAccountInfo();
        } else {
            showLoading(true);
        }

    }

    private void goHomeAndFinish() {
        if (appId == null)
            appId = "";
        trackingEvent(resources.getString(R.string.ga_category_share_account), appId,
                resources.getString(R.string.ga_label_error));
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // The two flags are distinct single bits, so adding them equals OR-ing them: Home starts
        // as the root of a new task and the current task is cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithIntent(intent, false);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventDispatcher.getInstance().addLoadListener(this);
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventDispatcher.getInstance().removeLoadListener(this);
        handler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("app_id", appId);
        outState.putString("app_icon", appIcon);
        outState.putString("app_name", appName);
    }

    /**
     * Builds the result JSON: msisdn and gender always, name, birthday and status only when
     * non-null, and avatar_url only when non-empty. It is sent as a string in the reeng_account
     * extra.
     */
    private void returnAccountResult(UserInfo2 accountInfo) {
        Intent intent = new Intent();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msisdn", accountInfo.getMsisdn());
            if (accountInfo.getName() != null)
                jsonObject.put("name", accountInfo.getName());
            if (accountInfo.getBirthday() != null)
                jsonObject.put("birthdayStr", accountInfo.getBirthday());
            if (accountInfo.getStatus() != null)
                jsonObject.put("status", accountInfo.getStatus());

            // Avatar URL built at size 400 from the avatar, msisdn and avatar token.
            String url =  application.getGroupFacade().buildAvatarUrl(
                    accountInfo.getAvatar(), accountInfo.getMsisdn(), 400,
                    accountInfo.getAvatarToken());
            if (!TextUtils.isEmpty(url)) {
                jsonObject.put("avatar_url", url);
            }
            jsonObject.put("gender", accountInfo.getGender());

        } catch (Exception e) {
            // Any exception while building, including a null accountInfo, logs an error event and
            // finishes without setting a result.
            AppLogger.logError(tag, e);
            trackingEvent(resources.getString(R.string.ga_category_share_account), appId == null ? "" : appId,
                    resources.getString(R.string.ga_label_error));
            finish();
            return;
        }
        if (appId == null)
            appId = "";
        trackingEvent(resources.getString(R.string.ga_category_share_account), appId,
                resources.getString(R.string.ga_label_success));
        intent.putExtra("reeng_account", jsonObject.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (appId == null)
                    appId = "";
                trackingEvent(resources.getString(R.string.ga_category_share_account), appId,
                        resources.getString(R.string.ga_label_skip));
                finish();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the current user at click time, so the result reflects the account as it
                // is now, not as it was when bound.
                returnAccountResult(application.getAccountBusiness().getCurrentUser());
            }
        });
    }

    private void showLoading(boolean isLoading) {
        if (isLoading) {
            loadingProgress.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTransferReady() {
        // Posting to the handler created in onResume makes bindAccountInfo run on the main thread,
        // whatever thread delivers the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindAccountInfo();
            }
        });
    }
}
