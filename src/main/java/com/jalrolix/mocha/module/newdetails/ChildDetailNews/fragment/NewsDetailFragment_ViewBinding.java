/*
 * Looks up NewsDetailFragment's recycler, loading and retry views in the inflated layout and sends
 * retry taps to onRetryClick. The base binding runs first in the constructor, and unbind undoes
 * this binding once and then calls the base unbind.
 */
package com.jalrolix.mocha.module.newdetails.ChildDetailNews.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment_ViewBinding;

public class NewsDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    private NewsDetailFragment target;

    private View viewRetry;

    @UiThread
    public NewsDetailFragment_ViewBinding(final NewsDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.retryLayout = Utils.findRequiredView(source, R.id.retry_layout, "field 'retryLayout'");

        viewRetry = Utils.findRequiredView(source, R.id.retry, "method 'onRetryClick'");
        // A debouncing listener drops taps that come in quick succession, so a rapid double tap
        // starts only one retry.
        viewRetry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRetryClick();
            }
        });

    }

    @Override
    public void unbind() {
        NewsDetailFragment target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of clearing
        // the fields again.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
        target.retryLayout = null;

        // Removing the listener drops the anonymous class's captured reference to the fragment,
        // which the view would otherwise keep.
        viewRetry.setOnClickListener(null);
        viewRetry = null;

        super.unbind();
    }
}
