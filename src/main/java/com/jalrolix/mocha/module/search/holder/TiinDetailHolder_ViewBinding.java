/*
 * Connects TiinDetailHolder's fields and its two click targets to the row's views, and undoes this
 * on unbind. layout_root and iv_more are required and throw when missing; each sends taps through
 * a debouncing listener to onClickItem or onClickItemMore. The other views are optional and may be
 * null, and unbind() may run only once.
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

public class TiinDetailHolder_ViewBinding implements Unbinder {

    private TiinDetailHolder target;

    /**
     * The root and more views are kept so unbind can remove their listeners.
     */
    private View rootClickListener;
    private View moreClickListener;

    @UiThread
    public TiinDetailHolder_ViewBinding(TiinDetailHolder target, View source) {
        this.target = target;

        View view;

        // findRequiredView throws when the layout has no layout_root, naming the field and method
        // in the error.
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        rootClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });

        // Optional lookups return null when a view is missing and otherwise cast it to the given
        // class; the holder null-checks each one.
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvSource = Utils.findOptionalViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.tvCreatedDate = Utils.findOptionalViewAsType(source, R.id.tv_created_date, "field 'tvCreatedDate'", TextView.class);
        target.tvDot = Utils.findOptionalViewAsType(source, R.id.tv_fixed_dot, "field 'tvDot'", TextView.class);

        // iv_more has no field in the holder; it is looked up only to attach the onClickItemMore
        // listener, and the layout must contain it.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickItemMore'");
        moreClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItemMore();
            }
        });
    }

    @Override
    public void unbind() {
        TiinDetailHolder target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvSource = null;
        target.tvCreatedDate = null;
        target.tvDot = null;

        rootClickListener.setOnClickListener(null);
        rootClickListener = null;

        // Both listeners are removed so neither view calls back into the unbound holder.
        moreClickListener.setOnClickListener(null);
        moreClickListener = null;
    }

}
