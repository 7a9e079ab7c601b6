/*
 * Shows one news item. 300 ms after activity creation it takes the NewsModel stored under "DATA"
 * in the fragment arguments, sets the host title to the item's title when the host is
 * SecurityActivity, and loads the item's HTML content into the WebView. A WebChromeClient toggles
 * the progress bar as the page loads. Without a NewsModel argument the page stays empty.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.share.R;
import com.jalrolix.mocha.module.security.activity.SecurityActivity;
import com.jalrolix.mocha.module.security.model.NewsModel;

import java.io.Serializable;

import app.base3.BaseFragment2;

/**
 * Xem chi tiet tin tuc
 */
public class NewsDetailFragment extends BaseFragment2 {
    private Unbinder unbinder;

    @BindView(com.halotel.superapp.R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Set only from the arguments in loadNewsContent.
     */
    private NewsModel newsModel;

    @Override
    public String getScreenName() {
        return NewsDetailFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return com.halotel.superapp.R.layout.fragment_security_news;
    }

    /**
     * Starts with an empty bundle. SecurityActivity.showFragment merges the intent extras into it
     * before the fragment is added, and a "DATA" value would arrive that way.
     */
    public static NewsDetailFragment newInstance() {
        Bundle args = new Bundle();
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handler() posts to the looper of the calling thread. If the view is destroyed within the
        // 300 ms, webView is null and the resulting exception is caught and printed in
        // loadNewsContent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNewsContent();
            }
        }, 300);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadNewsContent() {
        try {
            Bundle arg = getArguments();
            if (arg != null) {
                Serializable seri = arg.getSerializable("DATA");
                // instanceof also rejects null, so a missing or wrongly typed "DATA" leaves
                // newsModel unset and the method returns.
                if (seri instanceof NewsModel) {
                    newsModel = (NewsModel) seri;
                }
            }
            if (newsModel == null) {
                return;
            }
            if (activity instanceof SecurityActivity) {
                ((SecurityActivity) activity).setTitleText(newsModel.getTitle());
            }
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // The HTML is passed to loadDataWithBaseURL as-is, with UTF-8 declared both in the MIME type and
            // as the encoding.
            webView.loadDataWithBaseURL(null, newsModel.getContent(), "text/html; charset=utf-8", "utf-8", null);
            webView.setWebChromeClient(new ProgressChromeClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progressBar below 90 percent and hides it from 90 up. For example, 45 shows the bar
     * and 95 hides it.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            if (progress >= 90) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    }
}
