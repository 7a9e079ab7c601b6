/*
 * Shows data-pack details for the account in a WebView, with a toolbar installed in the settings
 * activity. setupViews places a custom toolbar and disables JavaScript, and bindWebView wires back
 * navigation, a progress bar, URL handling and the VIP button. loadDetail then builds a signed URL
 * from account data and loads it when the network is up; otherwise it shows a static text. The
 * WebView is destroyed in onDestroy.
 */
package app.room.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import app.backend.BackendReporter;
import app.backend.SecurityUtils;

public class PackDataDetailFragment extends Fragment {
    private static final String TAG = "j";
    private ApplicationController application;
    private Resources resources;
    private SettingActivity activity;
    //view
    private Button unlockVipButton;
    private View toolbarView;
    private EllipsisTextView toolbarTitle;
    private ImageView toolbarBack;
    private ImageView toolbarMore;
    private WebView webView;
    private TextView detailText;
    private ProgressLoading progressBar;

    //region lifecycle
    public static PackDataDetailFragment newInstance() {
        PackDataDetailFragment fragment = new PackDataDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews must run before bindWebView and loadDetail because both use the views it
        // binds.
        View root = inflater.inflate(R.layout.fragment_pack_data_detail, container, false);
        setupViews(root, inflater);
        bindWebView();
        loadDetail();
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a SettingActivity; resources and
        // application are read from it for later use.
        this.activity = (SettingActivity) activity;
        resources = this.activity.getResources();
        application = (ApplicationController) this.activity.getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Destroying the WebView releases its native resources. The field is set to null so no
        // later code uses a destroyed instance.
        if (webView != null) {
            // giai phong webview ngay khi destroy
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    //endregion

    //region protected method
    private void setupViews(View root, LayoutInflater inflater) {
        // The toolbar is inflated with no parent and handed to the activity. Its child views are
        // then looked up through getToolBar(), which relies on setCustomViewToolBar having
        // installed it.
        View customVToolbar = inflater.inflate(R.layout.ab_detail, null);
        activity.setCustomViewToolBar(customVToolbar);
        toolbarView = activity.getToolBar();
        toolbarTitle = toolbarView.findViewById(R.id.ab_title);
        toolbarBack = toolbarView.findViewById(R.id.ab_back_btn);
        toolbarMore = toolbarView.findViewById(R.id.ab_more_btn);
        detailText = root.findViewById(R.id.text_detail);
        progressBar = root.findViewById(R.id.progressbar_loading);
        webView = root.findViewById(R.id.webview);
        unlockVipButton = root.findViewById(R.id.button_un_vip);

        toolbarMore.setVisibility(View.GONE);
        toolbarTitle.setText(resources.getString(R.string.setting_data_pack_info));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
    }

    /**
     * The msisdn is encoded and a current timestamp taken. The account secret key (held in
     * username) is appended after the encoded msisdn and the user id, followed by the timestamp,
     * and that string is signed with the same secret key and encoded. The endpoint template is
     * filled with timestamp, signature and encoded msisdn in that order, so it must hold three
     * placeholders in that order.
     */
    private String buildDetailUrl() {
        AccountBusiness account = application.getAccountBusiness();
        // encode msisdn
        String encryptMsisdn = SecurityUtils.encode(account.getMsisdn());
        String now = String.valueOf(TimeHelper.now());
        String userId = application.getValtelixBusiness().getUserInfo().getMsisdn();
        String username = account.getSecretKey();
        String rawHashSig = encryptMsisdn + userId + username + now;
        String sig = SecurityUtils.encode(SecurityUtils.sign(application, rawHashSig, account.getSecretKey()));
        String finalUrl = DomainConfig.getInstance(application).getApiUrl(AppConstants.ApiEndpoint.GET_PACK_DATA_INFO);

        String baseUrl = String.format(finalUrl, now, sig, encryptMsisdn);

        // Appended with a leading "&", which assumes the formatted template already contains a
        // query string.
        String cmd = "&cmd=" + SecurityUtils.encode(userId);

        baseUrl += cmd;

        AppLogger.logDebug(TAG, "getUrlSubscriptionDetail: " + baseUrl);
        return baseUrl;
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    /**
     * Reports with the service id, the msisdn and a fixed source tag only when the network is
     * available; offline it shows a toast instead.
     */
    private void onVipClick(View view) {
        if (NetworkHelper.isNetworkAvailable(application)) {
            BackendReporter.confirmAndSendWithFlag(application, activity,
                    application.getValtelixBusiness().getUserInfo().getServiceId(),
                    application.getValtelixBusiness().getUserInfo().getMsisdn(),
                    "chi_tiet_goi_cuoc", true);
        } else {
            activity.showToastResAsync(R.string.error_internet_disconnect);
        }
    }

    /**
     * The back key first steps back through the page history. Returning false when there is no
     * history lets the activity handle back as usual.
     */
    private boolean onWebKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The VIP button is shown only when the network is available and the account is a VIP account.
     * Offline, the progress bar is hidden as well and the explanatory text is shown instead of a
     * page.
     */
    private void loadDetail() {
        if (NetworkHelper.isNetworkAvailable(application)) {
            String baseUrl = buildDetailUrl();
            AppLogger.logVerbose(TAG, "WebView.loadUrl: " + baseUrl);
            webView.loadUrl(baseUrl);
            if (application.getAccountBusiness().isVipAccount()) {
                unlockVipButton.setVisibility(View.VISIBLE);
            } else {
                unlockVipButton.setVisibility(View.GONE);
            }
        } else {
            unlockVipButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
        }
    }

    private void bindBackClick() {
        toolbarBack.setOnClickListener(this::onBackClick);
    }

    private void bindVipClick() {
        unlockVipButton.setOnClickListener(this::onVipClick);
    }

    private void bindWebView() {
        bindBackClick();

        webView.setOnKeyListener(this::onWebKey);

        // Progress below 20 is drawn as 20, so a report of 5 shows 20. From 95 up the bar becomes
        // INVISIBLE, which keeps its layout space.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // progress nho nhat hien thi la 20
                if (newProgress < 20)
                    newProgress = 20;
                progressBar.setProgress(newProgress);
                if (newProgress >= 95) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.logVerbose(TAG, "onPageFinished url: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // ListUtils.handleWebUrl decides the navigation; a true result means the WebView does
            // not load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.logVerbose(TAG, "shouldOverrideUrlLoading url: " + url);
                return ListUtils.handleWebUrl(activity, view, url);
            }
        });

        bindVipClick();
    }
    //endregion
}
