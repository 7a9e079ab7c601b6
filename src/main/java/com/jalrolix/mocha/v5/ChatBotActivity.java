/*
 * Screen that loads a local chat page from the app's assets into a WebView with JavaScript and DOM
 * storage on, and shows a loading dialog while each page loads. Before loading, it exposes the
 * current account's jid number to the page's JavaScript through a UsernameBridge named
 * AndroidInterface.
 */
package com.jalrolix.mocha.v5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.AppLogger;

import app.ui.common.UsernameBridge;

public class ChatBotActivity extends BaseSlidingFragmentActivity {
    private WebView webView;

    public String buildAssetUrl(String path) {
        return "file:///android_asset/" + path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);

        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        // The page scripts and the bridge added below both need JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger.logInfo("ChatBot", "onPageStarted");
                // This is paired with dismissLoadingDialog in onPageFinished below.
                showLoading("", getString(R.string.loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.logInfo("ChatBot", "onPageFinished");
                dismissLoadingDialog();
            }
        });
        String username = ApplicationController.getInstance().getAccountBusiness().getJidNumber();
        // The interface is added before loadUrl so that it exists when the page is loaded.
        webView.addJavascriptInterface(new UsernameBridge(ChatBotActivity.this, username), "AndroidInterface");
        String urlAsset = buildAssetUrl("ipcc.html");
        webView.loadUrl(urlAsset);
    }
}
