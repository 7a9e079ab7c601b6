/*
 * Binds the search activity's result area, tabs, pager, search box, buttons, history list and
 * no-history view to its fields, and sends taps on the back and clear buttons to the activity's
 * onClickView. The constructor looks up each view by id inside the given source view, and every
 * lookup is required. The two button views are also kept here so that unbind can detach their
 * listeners. unbind clears the activity's fields and listeners, and it may run only once for each
 * binding.
 */
package com.jalrolix.mocha.module.search.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class SearchAllActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SearchAllActivity target;

    private View btnBackView;
    private View btnClearView;

    @UiThread
    public SearchAllActivity_ViewBinding(SearchAllActivity target, View source) {
        this.target = target;

        target.viewResult = Utils.findRequiredView(source, R.id.layout_result, "field 'viewResult'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
        btnBackView = Utils.findRequiredView(source, R.id.button_back, "field 'btnBack' and method 'onClickView'");
        target.btnBack = btnBackView;
        // The debouncing listener drops taps that follow each other too closely, so a double tap
        // does not call onClickView twice.
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clip) {
                target.onClickView(clip);
            }
        });
        btnClearView = Utils.findRequiredView(source, R.id.button_clear, "field 'btnClear' and method 'onClickView'");
        target.btnClear = btnClearView;
        btnClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clip) {
                target.onClickView(clip);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.viewNoHistory = Utils.findRequiredView(source, R.id.layout_no_history_search, "field 'viewNoHistory'");
    }

    @Override
    public void unbind() {
        SearchAllActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target first, so a repeated unbind throws instead of running again.
        this.target = null;

        target.viewResult = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.editSearch = null;
        target.btnBack = null;
        target.btnClear = null;
        target.recyclerView = null;
        target.viewNoHistory = null;

        // Removes the listener so the button no longer holds the anonymous listener, which refers
        // to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnClearView.setOnClickListener(null);
        btnClearView = null;
    }
}
