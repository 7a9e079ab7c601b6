/*
 * Connects a VideoDetailHolder to the views under a source view and removes those links on unbind.
 * The constructor looks up layout_root and iv_more as required views and attaches debounced click
 * listeners that call the holder's two click methods. The other fields are filled by optional
 * lookups, which may return null. The target and both clickable views are kept so unbind can clear
 * the holder's fields and detach both listeners.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class VideoDetailHolder_ViewBinding implements Unbinder {
    private VideoDetailHolder target;

    private View layoutRootView;
    private View moreView;

    @UiThread
    public VideoDetailHolder_ViewBinding(final VideoDetailHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot' and method 'onClickItem'");
        target.viewRoot = view;
        // Kept so unbind can remove the click listener from this view.
        layoutRootView = view;
        // Debouncing ignores repeat clicks that arrive before the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });

        // Optional lookups give null for missing ids, which matches the holder's @Nullable fields.
        target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvViewAll = Utils.findOptionalViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
        target.tvChannel = Utils.findOptionalViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvView = Utils.findOptionalViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
        target.tvCreateDate = Utils.findOptionalViewAsType(source, R.id.tv_created_date, "field 'tvCreateDate'", TextView.class);
        target.cvDuration = Utils.findOptionalViewAsType(source, R.id.cv_duration, "field 'cvDuration'", CardView.class);

        // iv_more is required even though the holder has no field for it, only a click method.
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
        VideoDetailHolder _target = target;
        // target is cleared first, so calling unbind a second time throws instead of clearing
        // again.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.viewRoot = null;
        _target.ivCover = null;
        _target.tvTitle = null;
        _target.tvDescription = null;
        _target.tvViewAll = null;
        _target.tvChannel = null;
        _target.tvDuration = null;
        _target.tvView = null;
        _target.tvCreateDate = null;
        _target.cvDuration = null;

        // Removing the listeners drops the views' references back to the holder.
        layoutRootView.setOnClickListener(null);
        layoutRootView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
