/*
 * Connects TopMoneyUploadFragment's view fields to views in an inflated layout, and routes taps on
 * the back arrow to onViewClicked. The constructor fills the fields, and unbind clears them along
 * with the click listener; unbind may run only once.
 */
package com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class TopMoneyUploadFragment_ViewBinding implements Unbinder {
    private TopMoneyUploadFragment target;

    private View ivBackView;

    @UiThread
    public TopMoneyUploadFragment_ViewBinding(final TopMoneyUploadFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the view is missing or has the wrong type; the optional
        // lookups below leave the field null instead.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // Plain findViewById lookups with no type check, so these fields may also be null.
        target.progressEmpty = source.findViewById(R.id.empty_progress);
        target.tvEmpty = Utils.findOptionalViewAsType(source, R.id.empty_text, "field 'tvEmpty'", TextView.class);
        target.tvEmptyRetry1 = Utils.findOptionalViewAsType(source, R.id.empty_retry_text1, "field 'tvEmptyRetry1'", TextView.class);
        target.tvEmptyRetry2 = Utils.findOptionalViewAsType(source, R.id.empty_retry_text2, "field 'tvEmptyRetry2'", TextView.class);
        target.btnEmptyRetry = Utils.findOptionalViewAsType(source, R.id.empty_retry_button, "field 'btnEmptyRetry'", ImageView.class);
        target.viewEmpty = source.findViewById(R.id.empty_layout);
        target.progressLoading = source.findViewById(R.id.progress_loading);
    }

    @Override
    public void unbind() {
        TopMoneyUploadFragment target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivBack = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.progressEmpty = null;
        target.tvEmpty = null;
        target.tvEmptyRetry1 = null;
        target.tvEmptyRetry2 = null;
        target.btnEmptyRetry = null;
        target.viewEmpty = null;
        target.progressLoading = null;

        // ivBackView is kept only so its listener, which holds the fragment through onViewClicked,
        // can be cleared here.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
