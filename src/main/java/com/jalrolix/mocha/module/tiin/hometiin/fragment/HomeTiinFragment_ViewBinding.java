/*
 * Binds HomeTiinFragment's list, loading and failure views and its two retry click handlers to a
 * root view, and clears them all on unbind.
 */
package com.jalrolix.mocha.module.tiin.hometiin.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment_ViewBinding;

public class HomeTiinFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HomeTiinFragment target;

    private View tvLoadFailView;
    private View imvRefreshView;

    @UiThread
    public HomeTiinFragment_ViewBinding(HomeTiinFragment target, View source) {
        super(target, source);

        this.target = target;

        // The findRequired lookups throw when an id is missing from the layout; the string
        // argument only names the field or method in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingFail = Utils.findRequiredView(source, R.id.loadingFail, "field 'loadingFail'");

        View view;
        view = Utils.findRequiredView(source, R.id.tvLoadFail, "method 'loadFailClick'");
        tvLoadFailView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start
        // two retries.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loadFailClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.imvRefresh, "method 'loadImageFailClick'");
        imvRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loadImageFailClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeTiinFragment target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
        target.loadingFail = null;

        // Listeners are removed so the views no longer reach the fragment through these anonymous
        // listeners.
        tvLoadFailView.setOnClickListener(null);
        tvLoadFailView = null;
        imvRefreshView.setOnClickListener(null);
        imvRefreshView = null;

        super.unbind();
    }
}
