/*
 * Shows one guide article in a WebView with zoom and JavaScript enabled, using HTML passed in the
 * launching Intent. onCreate reads the GUIDE_CONTENT, GUIDE_ID and GUIDE_TITLE extras, binds views
 * through ButterKnife, starts a question check through GuidelineApi for the guide id, then sets up
 * the WebView and fills it. Back presses from the toolbar button or the hardware key first step
 * back through the WebView's history, and the activity only closes once there is none. The yes and
 * no buttons pass the guide id to ShareUtils with true or false, along with this activity as the
 * GuideView callback.
 */
package com.jalrolix.mocha.ui.guideline.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.ValueCheck;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.GsonBuilder;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.ShareUtils;

import api.guideline.GuidelineApi;

import guide.GuideView;

import guidemodel.GuideResponse;

public class WebViewGuideActivity extends BaseSlidingFragmentActivity implements GuideView {
    @BindView(R.id.progress_loading)
    ProgressBar progressBar;
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.viewHelpful)
    View viewHelpful;
    ApplicationController appController;
    GuidelineApi guideApi;
    /**
     * Set once in onCreate from Intent extras, and null for any extra the caller left out.
     */
    String guideTitle;
    String guideContent;
    String guideId;
    /**
     * Kept so that onDestroy can release the ButterKnife bindings.
     */
    Unbinder unbinder;

    private void loadGuideContent() {
        // Sends the current guideId, so this must run after onCreate has read that extra.
        guideApi.checkSubmitQuestion(guideId, new HttpCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                new StringBuilder().append("onFailure: ").append(message);
            }

            @Override
            public void onSuccess(String response) {
                ValueCheck.check(new GsonBuilder()
                        .create()
                        .fromJson(response, GuideResponse.class));
                throw null;
            }
        });

    }

    @Override
    public void setHelpfulViewVisible(boolean isVisible) {
        if (isVisible) {
            viewHelpful.setVisibility(View.GONE);
        } else {
            viewHelpful.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_back_home)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Returns to earlier pages the user opened inside the WebView before closing the activity.
        // onBackClick sends the toolbar button here as well.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_guide);
        GuideActivity.setupWindow(this);

        // Must come before any use of tvTitle, webView or the click handlers, because those fields
        // stay null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this);
        appController = ApplicationController.getInstance();
        guideApi = new GuidelineApi(appController);
        // getStringExtra returns null for a missing key, so a launch without GUIDE_TITLE leaves
        // the title empty.
        guideContent = getIntent().getStringExtra("GUIDE_CONTENT");
        guideId = getIntent().getStringExtra("GUIDE_ID");
        guideTitle = getIntent().getStringExtra("GUIDE_TITLE");

        tvTitle.setText(guideTitle);

        // Starts the request before the WebView is set up. The page text itself comes from the
        // Intent, not from this call.
        loadGuideContent();

        final WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); // enables viewport html meta tag
        webSettings.setDomStorageEnabled(true);
        // Turns off file and content URI access, so the guide HTML cannot load local files or
        // content-provider data.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Stops an https page from loading http resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Works with the default font size of 30 and the initial scale of 50 percent, so the page
        // opens zoomed out with enlarged text.
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setDefaultFontSize(30);

        webView.setInitialScale(50);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are ignored
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Unbind sets progressBar to null, so a page that finishes after onDestroy must
                // not touch it.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keep navigation inside this WebView
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                // Only http and https links load in this WebView. Any other scheme, or a null url,
                // is dropped because the method returns true in every case; for example, a tap on
                // mailto:x opens nothing.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        // Runs last, after the client is set, so that onPageFinished also hides the progress bar
        // for this first page.
        webView.loadDataWithBaseURL(null, guideContent, "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets webView and the other bound view fields to null, so nothing should use
        // them after this point.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key itself, so onBackPressed is never reached for it. When the WebView
        // has no history, this calls finish directly.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btnNo)
    public void onNoClick() {
        ShareUtils.shareArticleWithCallback(this, guideId, false, this);
    }

    @OnClick(R.id.btnYes)
    public void onYesClick() {
        ShareUtils.shareArticleWithCallback(this, guideId, true, this);
    }

    @OnClick(R.id.imgSearch)
    public void onSearchClick() {
        startActivity(new Intent(this, SearchGuideActivity.class));
    }
}
