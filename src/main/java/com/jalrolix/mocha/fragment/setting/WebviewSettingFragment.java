/*
 * Shows a web page inside the settings screen. newInstance stores the URL and title resource in
 * the arguments, and initView reads them back to set the toolbar title and load the page with
 * JavaScript enabled. A null or empty URL loads nothing and closes the screen through the
 * activity's back handling instead.
 */
package com.jalrolix.mocha.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.halotel.superapp.R;

public class WebviewSettingFragment extends BaseSettingFragment {

    @BindView(R.id.webView)
    WebView webView;

    public static WebviewSettingFragment newInstance(String url, int titleRes){
        Bundle bundle = new Bundle();
        // These keys must match the ones initView reads; a mismatch leaves the URL null and closes
        // the screen.
        bundle.putString("url key", url);
        bundle.putInt("title key", titleRes);
        WebviewSettingFragment webviewSettingFragment = new WebviewSettingFragment();
        webviewSettingFragment.setArguments(bundle);

        return webviewSettingFragment;
    }

    @Override
    protected void initView(View view) {
        setToolbarTitle(getArguments().getInt("title key"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself, so navigation stays in
                // this screen.
                return false;
            }
        });
        if(!TextUtils.isEmpty(getArguments().getString("url key"))) {
            webView.loadUrl(getArguments().getString("url key"));
        } else {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        }

    }

    @Override
    public String getFragmentTag() {
        return "WebviewSettingFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview_setting_v5;
    }
}
