/*
 * Shows a privacy policy page built in code, with no layout file: a vertical container with a back
 * icon on top and, below it, a WebView loading the bundled privacy.html asset. Tapping the icon
 * finishes the activity.
 */
package com.jalrolix.mocha.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.ListUtils;

public class PolicyActivity extends BaseSlidingFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor("#FEF3DD"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        AppCompatImageView back = new AppCompatImageView(this);
        int padding = ListUtils.dpToPx(12);
        back.setPadding(padding, padding, padding, padding);
        back.setImageResource(R.drawable.ic_v5_back);
        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(ListUtils.dpToPx(50), ListUtils.dpToPx(50));
        layoutParamsImage.setMarginStart(ListUtils.dpToPx(4));
        back.setLayoutParams(layoutParamsImage);
        linearLayout.addView(back);
        WebView webView = new WebView(this);
        // Zero height with weight 1 makes the WebView take all the vertical space left under the
        // back icon.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        webView.setLayoutParams(lp);
        webView.getSettings().setSupportZoom(false);
        webView.loadUrl("file:///android_asset/privacy.html");
        linearLayout.addView(webView);
        // The method reference fits View.OnClickListener because onBackClicked takes the clicked
        // View as its only argument.
        back.setOnClickListener(this::onBackClicked);
        setContentView(linearLayout);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
