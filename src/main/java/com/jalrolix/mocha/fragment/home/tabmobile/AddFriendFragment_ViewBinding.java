/*
 * Binds the fragment's annotated view fields from the inflated layout and wires the search button
 * to onViewClicked; unbind undoes both. The constructor must run before the fragment uses any
 * bound field.
 */
package com.jalrolix.mocha.fragment.home.tabmobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengSearchView;

public class AddFriendFragment_ViewBinding implements Unbinder {
    private AddFriendFragment target;

    /**
     * Kept so that unbind can remove the click listener from the search button.
     */
    private View btnSearchView;

    /**
     * Each lookup is required: a missing id or a view of the wrong type throws, and the message
     * names the field.
     */
    @UiThread
    public AddFriendFragment_ViewBinding(final AddFriendFragment target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", ReengSearchView.class);
        target.ivKeyboard = Utils.findRequiredViewAsType(source, R.id.iv_keyboard, "field 'ivKeyboard'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", TextView.class);
        btnSearchView = view;
        // The debouncing listener filters repeated rapid clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.llDefault, "field 'llDefault'", LinearLayout.class);
        target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'recyclerViewSearch'", RecyclerView.class);
        target.mPrbLoading = Utils.findRequiredViewAsType(source, R.id.empty_progress, "field 'mPrbLoading'", ProgressLoading.class);
    }

    @Override
    public void unbind() {
        AddFriendFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSearch = null;
        target.ivKeyboard = null;
        target.btnSearch = null;
        target.recyclerView = null;
        target.llDefault = null;
        target.recyclerViewSearch = null;
        target.mPrbLoading = null;

        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
