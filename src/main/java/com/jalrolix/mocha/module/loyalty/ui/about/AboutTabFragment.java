/*
 * Shows one about page in a WebView, loading the url that AboutFragment.showAbout placed in its
 * arguments.
 */
package com.jalrolix.mocha.module.loyalty.ui.about;

import android.webkit.WebView;

import butterknife.BindView;

import com.halotel.superapp.R;

import app.base4.BaseFragment2;

public class AboutTabFragment extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_item;
    }


    @BindView(R.id.wv_about)
    WebView wvAbout;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Arguments must be set before the view is built. A missing url key leaves the WebView
        // blank, and trim strips surrounding whitespace.
        String url = getArguments().getString("PARAM_URL_KEY");
        if (url != null) {
            wvAbout.loadUrl(url.trim());
        }
    }
}
