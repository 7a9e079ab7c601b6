/*
 * Shows a configured web page in a WebView, either as a home tab or as a standalone module screen,
 * with a login gate, pull-to-refresh, back and forward buttons and fullscreen custom views.
 * onAttach caches the host activity and application, and with a ModuleActivity host it marks the
 * page to load right away. onCreateView resolves the tab item from the "id" argument and picks the
 * URL. It then either loads at once through pendingLoad or leaves the first load to
 * setUserVisibleHint when the tab is shown in HomeActivity. loadUrl is the only place that calls
 * webview.loadUrl, and hideLoginView calls it again once the login gate is gone.
 * CustomChromeClient swaps the page for a fullscreen view and back, and keeps currentUrl in step
 * with navigation.
 */
package com.jalrolix.mocha.fragment.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.ui.view.HeaderFrameLayout;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;

import java.util.HashMap;
import java.util.Map;

import app.fragment.BaseEmptyLoginFragment;

import bundle.BundleBuilder;

import app.contacts.HomeTabManager;

import refresh.RefreshDirection;

public class WapHomeFragment extends BaseEmptyLoginFragment {

    private static final String logTag = "WapHomeFragment";
    /**
     * Set in onResume and whenever the tab becomes visible, cleared in onPause and whenever it is
     * hidden; getCurrentInstance returns it.
     */
    private static WapHomeFragment currentInstance;
    /**
     * Callback received in onShowCustomView; onHideCustomView invokes it so the WebView learns the
     * fullscreen view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    Unbinder unbinder;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController appController;
    private String tabId;
    private ConfigTabHomeItem tabItem;
    /**
     * URL given to loadUrl; it starts as the tab link or a fixed override, then onProgressChanged
     * replaces it as pages load, so a refresh reloads the page the user is on rather than the
     * starting one.
     */
    private String currentUrl;
    /**
     * Decides whether onResume resumes the WebView; it is updated by setUserVisibleHint and forced
     * true outside HomeActivity by setupHeader.
     */
    private boolean userVisible = false;
    /**
     * Requests a load as soon as the view is built: set by onAttach for a ModuleActivity host, or
     * by setUserVisibleHint when visibility arrives before the view exists; onCreateView consumes
     * it.
     */
    private boolean pendingLoad = false;
    private CustomChromeClient chromeClient = null;
    /**
     * Non-null only while a fullscreen custom view is shown; it blocks a second show and tells
     * exitFullscreen whether there is anything to close.
     */
    private View customView;
    /**
     * Set on the first SSL error CustomWebViewClient receives.
     */
    private boolean sslErrorReported;
    /**
     * Set once the banner dialog has been shown.
     */
    private boolean bannerShown;
    /**
     * Set after the first load so that later visibility changes in setUserVisibleHint do not load
     * the page again.
     */
    boolean webviewLoaded;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.webview_swipy_layout)
    SwipyRefreshLayout webviewSwipyLayout;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;
    @BindView(R.id.bg_header)
    View bgHeader;
    @BindView(R.id.headerTop)
    HeaderFrameLayout headerTop;
    @BindView(R.id.statusBarHeight)
    View statusBarHeight;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.home_ab_title)
    TextView homeAbTitle;
    @BindView(R.id.headerController)
    LinearLayout headerController;
    @BindView(R.id.viewDivider)
    View viewDivider;
    @BindView(R.id.radius)
    View radius;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.rlContentView)
    RelativeLayout rlContentView;
    @BindView(R.id.custom_view_container)
    FrameLayout customViewContainer;
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.fabForward)
    ImageView fabForward;

    /**
     * Stores the tab id under the key "id", which onCreateView and showAppBanner read back.
     */
    public static Bundle createArguments(String id) {
        return new BundleBuilder()
          .put("id", id)
          .build();
    }

    /**
     * Both clients are installed so navigation, SSL errors, custom views and progress go through
     * the inner classes; zoom is supported but the on-screen zoom buttons are hidden.
     */
    private void setupWebView() {
        WebViewClient webViewClient = new CustomWebViewClient();
        webview.setWebViewClient(webViewClient);
        chromeClient = new CustomChromeClient();
        webview.setWebChromeClient(chromeClient);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Does nothing when the user is anonymous and the tab requires login, so a login-gated page is
     * never requested before hideLoginView() calls this again. Also does nothing while tabItem is
     * unset, as when the id did not resolve.
     */
    private void loadUrl() {
        if (appController != null && tabItem != null
          && !(appController.getAccountBusiness().isAnonymousLogin()
          && tabItem.isLogin())) {
            // The request URL is built from currentUrl by ListUtils.buildLoadUrl without
            // reassigning currentUrl, so each refresh rebuilds from the same stored value.
            String url = ListUtils.buildLoadUrl(currentUrl);
            Logger.logVerbose(logTag, "currentUrl: " + currentUrl);
            Logger.logDebug(logTag, "WebView.loadUrl: " + url);
            // webview is null after unbind in onDestroyView, so a call after that only logs.
            if (webview != null) {
                webview.loadUrl(url);
            }
        }
    }

    /**
     * The id travels in the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static Fragment newInstance(String id) {
        WapHomeFragment fragment = new WapHomeFragment();
        Bundle args = createArguments(id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null while no instance is resumed or visible.
     */
    public static WapHomeFragment getCurrentInstance() {
        return currentInstance;
    }

    /**
     * Hides the top header and shows the divider in both branches. Inside HomeActivity the back
     * arrow is hidden and the title gets a left margin. Any other host forces userVisible true so
     * onResume resumes the WebView, and it routes the back arrow to the activity's back handling.
     */
    private void setupHeader(){
        headerTop.setVisibility(View.GONE);
        radius.setVisibility(View.GONE);
        viewDivider.setVisibility(View.VISIBLE);
        if (activity instanceof HomeActivity){
            ivBack.setVisibility(View.GONE);
            ListUtils.setMargins(homeAbTitle,
              ListUtils.getDimensionPixelSize(R.dimen.v5_spacing_normal, activity.getResources()),
              homeAbTitle.getTop(), homeAbTitle.getRight(), homeAbTitle.getBottom());
        } else {
            userVisible = true;
            ivBack.setVisibility(View.VISIBLE);

            headerTop.setVisibility(View.GONE);
            radius.setVisibility(View.GONE);
            viewDivider.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            // Outside HomeActivity the title is restyled for a coloured bar: no padding, mixed
            // case, bold white text on the main colour.
            homeAbTitle.setPadding(0, 0, 0, 0);
            homeAbTitle.setAllCaps(false);
            homeAbTitle.setTypeface(homeAbTitle.getTypeface(), Typeface.BOLD);
            homeAbTitle.setTextColor(ContextCompat.getColor(appController, com.brarevio.R.color.white));
            headerController.setBackgroundColor(ContextCompat.getColor(appController, R.color.v5_main_color));
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void hideLoginView() {
        // The base class clears the gate first, so the loadUrl that follows passes its login
        // check.
        super.hideLoginView();
        loadUrl();
    }
    @Override
    protected String getLoginCategory() {
        return "TabWap";
    }

    public void showAppBanner() {
        // Only the fragment created with id "12" requests banner 13; the dialog appears later when
        // the listener fires.
        if ("12".equals(getArguments().getString("id"))) {
            BannerPopupHelper.INSTANCE.showBanner(13, new BannerAppListener() {
                @Override
                public void onBannerAppLoaded(BannerAppResponse response) {
                    bannerShown = true;
                    BannerAppDialog.Companion.newInstance(response)
                      .show(getChildFragmentManager(), "dialogAppBannerV2");
                }
            });
        }
    }

    /**
     * Returns true when an open fullscreen view was closed through the chrome client and false
     * when none was open; onPause calls it before pausing the WebView.
     */
    public boolean exitFullscreen() {
        if (customViewContainer != null && customView != null) {
            Logger.logVerbose(logTag, "mCustomViewContainer !null");
            chromeClient.onHideCustomView();
            return true;
        }
        return false;
    }

    public void logTabClick() {
        // Skipped until onAttach and onCreateView have set appController and tabItem, so an
        // unresolved id logs nothing.
        if (appController == null || tabItem == null) {
            return;
        }
        new WSOnMedia(appController).logClick(tabItem.getId(), null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so tabItem is already resolved; screens are tracked only for a
        // ModuleActivity host.
        if (tabItem != null && activity instanceof ModuleActivity ) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("tab_wap_name", tabItem.getName());
            ControllerUtil.trackScreen(appController, "tab_wap_click", properties);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSlidingFragmentActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (BaseSlidingFragmentActivity) getActivity();
        appController = (ApplicationController) activity.getApplication();
        // With a ModuleActivity host the page loads as soon as onCreateView finishes setup instead
        // of waiting for setUserVisibleHint.
        if (getActivity() instanceof ModuleActivity) {
            pendingLoad = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_wap, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // A missing bundle gives an empty id, which takes the error branch below.
        tabId = bundle != null ? bundle.getString("id") : "";
        Logger.logVerbose(logTag, "id: " + tabId);
        // An empty id shows an error toast and finishes a ModuleActivity host; inside HomeActivity
        // the fragment stays with no tabItem and loadUrl never loads anything.
        if (TextUtils.isEmpty(tabId)) {//ERROR
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            if (activity instanceof ModuleActivity) {
                activity.finish();
            }
        } else {
            // After the lookup, ids "12" and "-1" get locally built items whatever the lookup
            // returned.
            tabItem = appController.getValtelixBusiness().findTabById(tabId);

            switch (tabId){
                case "12":
                    tabItem = new ConfigTabHomeItem(HomeTabManager.TabType.tab_game, 1);
                    break;
                case "-1":
                    tabItem = new ConfigTabHomeItem(HomeTabManager.TabType.tab_wap, 1);
                    break;
            }

            // An id that resolves to no tab is handled the same way as an empty id.
            if (tabItem == null) {
                Logger.logVerbose(logTag, "tabwap null");
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                if (activity instanceof ModuleActivity) {
                    activity.finish();
                }
            } else {
                // The colour string must be one Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                if (!TextUtils.isEmpty(tabItem.getColor())) {
                    bgHeader.setBackgroundColor(Color.parseColor(tabItem.getColor()));
                } else {
                    bgHeader.setBackgroundResource(R.color.home_tab_more);
                }
                // Clients and settings are in place before the first loadUrl below.
                setupWebView();

                // The tab link is the default; id "12" takes the URL_TAB_GAME remote config value,
                // and id "-1" uses a fixed URL.
                currentUrl = tabItem.getLink();
                switch (tabId){
                    case "12":
                        // The assignment inside the condition stores the remote value first, so
                        // the built-in URL replaces it only when it is empty.
                        if(TextUtils.isEmpty(currentUrl = FirebaseRemoteConfig.getInstance().getString("URL_TAB_GAME"))){
                            currentUrl = "https://games.example/";
                        }
                        break;
                    case "-1":
                        currentUrl = "https://music.youtube.com/";
                        break;
                }

                Logger.logVerbose(logTag, "WebView.loadUrl: " + currentUrl);
                // Example: with a ModuleActivity host, pendingLoad is true from onAttach, so the
                // page loads here once, the click is logged, and webviewLoaded stops
                // setUserVisibleHint from loading it again.
                if (pendingLoad) {
                    loadUrl();
                    pendingLoad = false;
                    webviewLoaded = true;
                    logTabClick();
                }
                // The two special ids get fixed titles; any other tab shows its configured name.
                homeAbTitle.setText("12".equals(tabId) ? getString(R.string.game)
                  : "-1".equals(tabId)? getString(R.string.tab_music_valtelix)
                  : tabItem.getName());
                setupHeader();
                // Pull-to-refresh reloads currentUrl, and onPageFinished stops the spinner.
                webviewSwipyLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshDirection direction) {
                        loadUrl();
                    }
                });
            }
        }
        // Tabs that do not require login hide the login view; setupLogin runs on every path,
        // including the error branches.
        if (tabItem != null) {
            setLoginHidden(!tabItem.isLogin());
        }
        setupLogin(inflater, container, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null; loadUrl and onPageFinished check for
        // that.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        Logger.logVerbose(logTag, "onPause");
        super.onPause();
        // Any fullscreen view is closed before the WebView pauses, and this instance stops being
        // current.
        exitFullscreen();
        webview.onPause();
        currentInstance = null;
    }

    @Override
    public void onResume() {
        Logger.logVerbose(logTag, "onResume");
        super.onResume();
        currentInstance = this;
        // Inside HomeActivity a hidden tab leaves its WebView paused when the activity resumes.
        if (userVisible) {
            webview.onResume();
        }
    }

    /**
     * ivBack matches no case here; outside HomeActivity setupHeader replaces its listener with one
     * that calls onBackPressed.
     */
    @OnClick({R.id.ivBack, R.id.button_back, R.id.button_forward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_forward:
                if (webview != null && webview.canGoForward()) {
                    webview.goForward();
                }
                break;
            case R.id.button_back:
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logDebug(logTag, "setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && !bannerShown) {
            getArguments();
        }

        // Before attachment there is no activity yet, so the load is deferred to onCreateView
        // through pendingLoad.
        if(isVisibleToUser && getView() == null && getActivity() == null){
            pendingLoad = true;
            return;
        }
        if (isVisibleToUser && activity instanceof HomeActivity) {
            if (getView() == null){// fragment has not created yet
                pendingLoad = true;
            }
            else {
                bgHeader.setBackgroundResource(com.brarevio.R.color.white);
                if (!webviewLoaded) {
                    loadUrl();
                    webviewLoaded = true;
                }
            }
        }
        // Each show logs a click, on top of the one logged when a pendingLoad load runs in
        // onCreateView.
        if (webview != null) {
            if (isVisibleToUser) {
                webview.onResume();
                logTabClick();
            } else {
                webview.onPause();
            }
        }
        currentInstance = isVisibleToUser ? this : null;
    }

    /**
     * Lets ListUtils claim URLs first, keeps network URLs inside the WebView and cancels pages
     * with SSL errors.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logVerbose(logTag, "shouldOverrideUrlLoading currentUrl: " + currentUrl + "\nurl: " + url);
            // If ListUtils does not handle the URL, http and https load in the WebView and any
            // other scheme is blocked. Example: a "tel:" link that ListUtils does not handle
            // returns true here and is not loaded.
            if (ListUtils.handleOverrideUrl(activity, view, url)) {
                return true;
            } else return !URLUtil.isNetworkUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.logVerbose(logTag, "onPageFinished currentUrl: " + currentUrl + "\nurl: " + url);
            // Stops the spinner started by pull-to-refresh; the null check covers callbacks that
            // arrive after unbind.
            if (webviewSwipyLayout!=null && webviewSwipyLayout.isRefreshing()) {
                webviewSwipyLayout.setRefreshing(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logVerbose(logTag, "onPageStarted: "+ url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on every certificate error; the flag only records that
            // one occurred.
            handler.cancel();
            if (sslErrorReported) {
                return;
            }
            sslErrorReported = true;
        }

    }

    /**
     * Shows fullscreen custom views such as HTML5 video in place of the page content, and tracks
     * the page URL while it loads.
     */
    private class CustomChromeClient extends WebChromeClient {

        public CustomChromeClient() {

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a view is already shown is refused by reporting it hidden at
            // once.
            if(customView != null){
                callback.onCustomViewHidden();
                return;
            }
            Logger.logVerbose(logTag, "onshowcustomview");
            customView = view;
            // The normal content is hidden and the screen kept on while the custom view fills its
            // container; a HomeActivity or ModuleActivity host also switches to fullscreen.
            rlContentView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.setKeepScreenOn(true);
            customViewContainer.addView(view);
            customViewCallback = callback;
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).setFullscreenMode(true);
            } else if(activity instanceof ModuleActivity) {
                ((ModuleActivity) activity).setFullscreenMode(true);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: it restores the content, drops keep-screen-on, detaches
            // the view and notifies the WebView. Clearing customView last means exitFullscreen and
            // onShowCustomView then see no open view.
            if (customView != null) {
                rlContentView.setVisibility(View.VISIBLE);
                customViewContainer.setKeepScreenOn(false);
                customViewContainer.setVisibility(View.GONE);

                customView.setVisibility(View.GONE);

                customViewContainer.removeView(customView);
                customViewCallback.onCustomViewHidden();

                customView = null;
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).setFullscreenMode(false);
                } else if(activity instanceof ModuleActivity) {
                    ((ModuleActivity) activity).setFullscreenMode(false);
                }

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            //current url is changing
            if(newProgress >= 80 && !TextUtils.isEmpty(view.getUrl())) {
                currentUrl = ListUtils.formatCurrentUrl(TextHelper.normalizeUrl(view.getUrl()));
            }
        }
    }
}
