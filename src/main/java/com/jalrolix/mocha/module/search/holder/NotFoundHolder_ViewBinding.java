/*
 * Attaches a NotFoundHolder to its header view and routes clicks on the title area to onClickItem.
 * Unlike the other row bindings, every view here is required. unbind clears the holder's three
 * view fields and the click listener, and may run only once.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class NotFoundHolder_ViewBinding implements Unbinder {
    private NotFoundHolder target;

    private View layoutTitle;

    @UiThread
    public NotFoundHolder_ViewBinding(final NotFoundHolder target, View source) {
        this.target = target;
        // Required lookups, so a layout missing any of the three views fails at construction
        // rather than leaving a null field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        View view;
        // The title area gets only a click listener; the holder has no field for it.
        view = Utils.findRequiredView(source, R.id.layout_title, "method 'onClickItem'");
        layoutTitle = view;
        layoutTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws.
        NotFoundHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvName = null;
        target.line = null;

        layoutTitle.setOnClickListener(null);
        layoutTitle = null;
    }
}
