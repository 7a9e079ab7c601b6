/*
 * Binds CreateThreadChatHolder to its layout. The title view is optional and may stay null, while
 * the root view is required only to carry a debounced click listener that calls onClickItem.
 * unbind clears the title field and that listener, and a second call throws.
 */
package com.jalrolix.mocha.module.search.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class CreateThreadChatHolder_ViewBinding implements Unbinder {
    private CreateThreadChatHolder target;
    private View layoutRootView;

    @UiThread
    public CreateThreadChatHolder_ViewBinding(final CreateThreadChatHolder target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // No holder field receives the root view. It is stored in layoutRootView only so unbind
        // can detach the listener, but the lookup is still required, so a layout without
        // layout_root fails here.
        view = Utils.findRequiredView(source, R.id.layout_root, "method 'onClickItem'");
        layoutRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
    }

    @Override
    public void unbind() {
        CreateThreadChatHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        layoutRootView.setOnClickListener(null);
        layoutRootView = null;
    }
}
