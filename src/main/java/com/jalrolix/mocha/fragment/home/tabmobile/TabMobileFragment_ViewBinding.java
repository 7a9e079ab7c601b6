/*
 * Binds a tab fragment's fields to views looked up in its layout and routes clicks on six views to
 * the fragment's single onViewClicked method, which tells them apart by the view passed in. The
 * constructor does all lookups and listener wiring at once, so the layout must contain every id
 * used here. unbind() reverses this by nulling the fragment's fields and removing the click
 * listeners, and it can run only once per binding.
 */
package com.jalrolix.mocha.fragment.home.tabmobile;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class TabMobileFragment_ViewBinding implements Unbinder {
    /**
     * Target fragment; set to null by unbind(), and that null is how a second unbind() call is
     * detected.
     */
    private TabMobileFragment fragment;

    /**
     * Kept apart from the fragment's own fields so unbind() can still reach these views and detach
     * their listeners after the fragment's references have been cleared.
     */
    private View ivMoreView;
    private View ivSearchView;
    private View tvTimeRemainCalloutView;
    private View tvSavingShortCutView;

    private View headerCancelDeleteView;
    private View checkboxLayoutView;

    @UiThread
    public TabMobileFragment_ViewBinding(TabMobileFragment fragment, View source) {
        this.fragment = fragment;

        View view;
        // The content area is a ViewStub, so the fragment gets the stub itself and nothing inside
        // it is bound here.
        fragment.viewSubContent = Utils.findRequiredViewAsType(source, R.id.viewSubContent, "field 'viewSubContent'", ViewStub.class);

        fragment.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressLoading.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

        // The description string is used only in the failure message when the id is missing from
        // the layout; the lookup fails instead of returning null.
        view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
        fragment.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
        ivMoreView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // call onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        fragment.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_time_remain_callout, "field 'tvTimeRemainCallout' and method 'onViewClicked'");
        fragment.tvTimeRemainCallout = Utils.castView(view, R.id.tv_time_remain_callout, "field 'tvTimeRemainCallout'", RoundTextView.class);
        tvTimeRemainCalloutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_saving_short_cut, "field 'tvSavingShortCut' and method 'onViewClicked'");
        fragment.tvSavingShortCut = Utils.castView(view, R.id.tv_saving_short_cut, "field 'tvSavingShortCut'", RoundTextView.class);
        tvSavingShortCutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });

        // These two headers are bound as plain View because only their visibility or layout is
        // needed, not any subtype API.
        fragment.headerTabEvent = Utils.findRequiredView(source, R.id.header_tab_event, "field 'headerTabEvent'");
        fragment.headerTabMobile = Utils.findRequiredView(source, R.id.header_tab_mobile, "field 'headerTabMobile'");
        fragment.headerCheckbox = Utils.findRequiredViewAsType(source, R.id.ivCheckbox, "field 'headerCheckbox'", ImageView.class);

        // Same pattern as the earlier clickable views: the looked-up view is cast for the field,
        // kept for unbind(), and wired to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tvw_cancel_delete, "field 'headerCancelDelete' and method 'onViewClicked'");
        fragment.headerCancelDelete = Utils.castView(view, R.id.tvw_cancel_delete, "field 'headerCancelDelete'", TextView.class);
        headerCancelDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
        fragment.headerDeleteTitle = Utils.findRequiredViewAsType(source, R.id.tvw_delete_title, "field 'headerDeleteTitle'", TextView.class);

        // Bound only for its click; the fragment has no field for this layout, so the kept view is
        // its only reference here.
        view = Utils.findRequiredView(source, R.id.checkbox_layout, "method 'onViewClicked'");
        checkboxLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        TabMobileFragment target = this.fragment;
        // Guard against unbinding twice: the first call nulls the field, so any later call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            this.fragment = null;

            // Nulling the fragment's view fields lets the views be collected after the fragment's
            // view is destroyed while the fragment itself lives on.
            target.viewSubContent = null;
            target.progressLoading = null;
            target.tvTitle = null;
            target.ivMore = null;
            target.ivSearch = null;
            target.tvTimeRemainCallout = null;
            target.tvSavingShortCut = null;

            //header
            target.headerTabEvent = null;
            target.headerTabMobile = null;
            target.headerCheckbox = null;
            target.headerCancelDelete = null;
            target.headerDeleteTitle = null;

            // Each listener is removed before its reference is dropped, because the anonymous
            // listener holds the fragment and would otherwise keep it reachable from the view.
            ivMoreView.setOnClickListener(null);
            ivMoreView = null;

            ivSearchView.setOnClickListener(null);
            ivSearchView = null;

            tvTimeRemainCalloutView.setOnClickListener(null);
            tvTimeRemainCalloutView = null;

            tvSavingShortCutView.setOnClickListener(null);
            tvSavingShortCutView = null;


            // header
            headerCancelDeleteView.setOnClickListener(null);
            headerCancelDeleteView = null;

            checkboxLayoutView.setOnClickListener(null);
            checkboxLayoutView = null;


        }
    }
}
