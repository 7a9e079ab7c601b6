/*
 * Binds MVDetailHolder to its layout. The root view is required, both as the viewRoot field and as
 * a debounced click target for onClickItem. The cover, title, description and view-all views are
 * optional and may be null. The more button is required only as a debounced click target for
 * onClickItemMore. unbind nulls the five fields and detaches both listeners, and a second call
 * throws.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class MVDetailHolder_ViewBinding implements Unbinder {
    private MVDetailHolder target;
    private View layoutRootView;
    /**
     * Held only so unbind can remove the more button's listener; no holder field refers to that
     * view.
     */
    private View moreView;

    @UiThread
    public MVDetailHolder_ViewBinding(final MVDetailHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        layoutRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvViewAll = Utils.findOptionalViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
        // The lookup is required, so a layout without iv_more throws IllegalStateException here
        // even though the holder keeps no field for it.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickItemMore'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItemMore();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading and then clearing target first means a repeated unbind throws before touching
        // any field or listener.
        MVDetailHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvViewAll = null;

        layoutRootView.setOnClickListener(null);
        layoutRootView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
