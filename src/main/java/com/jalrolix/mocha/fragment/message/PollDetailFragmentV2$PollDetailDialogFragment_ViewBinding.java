/*
 * Stores the tab strip and pager of the inflated voter sheet in the sheet fragment's fields when
 * constructed, and nulls them again on unbind.
 */
package com.jalrolix.mocha.fragment.message;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

/**
 * ButterKnife binding of PollDetailDialogFragment: its @BindView fields, and the taps that its @OnClick
 * methods take.
 */
public class PollDetailFragmentV2$PollDetailDialogFragment_ViewBinding implements Unbinder {
    private PollDetailFragmentV2.PollDetailDialogFragment target;

    @UiThread
    public PollDetailFragmentV2$PollDetailDialogFragment_ViewBinding(final PollDetailFragmentV2.PollDetailDialogFragment target, View source) {
        this.target = target;
        // Each lookup throws when the id is absent or the view has another type, so the bind fails
        // at once rather than leaving a null field.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PollDetailFragmentV2.PollDetailDialogFragment target = this.target;
        // A repeated unbind fails here, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
