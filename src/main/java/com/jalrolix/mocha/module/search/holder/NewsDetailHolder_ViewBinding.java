/*
 * Attaches a NewsDetailHolder to its row view. It stores the root plus the optional cover, title,
 * description, source, date and dot views in the holder's fields, and wires clicks on the root and
 * on the more button to the holder's handlers. The two clickable views are required, so their
 * absence fails construction. Any optional view that is missing stays null, and bindData skips it.
 * unbind clears every field it set, detaches both listeners, and throws if called again.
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

public class NewsDetailHolder_ViewBinding implements Unbinder {
    private NewsDetailHolder target;
    private View rootView;
    private View moreView;

    @UiThread
    public NewsDetailHolder_ViewBinding(final NewsDetailHolder target, View source) {
        this.target = target;
        View view;
        // One lookup serves both the viewRoot field and the row click target.
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        rootView = view;
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvSource = Utils.findOptionalViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.tvCreatedDate = Utils.findOptionalViewAsType(source, R.id.tv_created_date, "field 'tvCreatedDate'", TextView.class);
        // The layout id is tv_fixed_dot while the field is tvDot; the description string passed to
        // the lookup uses the field name.
        target.tvDot = Utils.findOptionalViewAsType(source, R.id.tv_fixed_dot, "field 'tvDot'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickItemMore'");
        moreView = view;
        // Only this listener refers to the more button; the holder stores no field for it.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItemMore();
            }
        });
    }

    @Override
    public void unbind() {
        // Taken into a local before this.target is cleared, so the holder's fields can still be
        // reset afterwards.
        NewsDetailHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewRoot = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvSource = null;
        target.tvCreatedDate = null;
        target.tvDot = null;
        // Both listeners are removed so the row views stop calling into the holder.
        rootView.setOnClickListener(null);
        rootView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
