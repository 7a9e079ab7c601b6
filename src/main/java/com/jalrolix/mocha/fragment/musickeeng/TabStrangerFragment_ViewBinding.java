/*
 * Copies view references from an inflated layout into a tab fragment's fields and later clears
 * them. The constructor looks up each required view by id in the source view and casts it to the
 * field's type. unbind nulls those fields and the stored target, so it must follow construction
 * and can run only once.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class TabStrangerFragment_ViewBinding implements Unbinder {
    private TabStrangerFragment target;

    @UiThread
    public TabStrangerFragment_ViewBinding(TabStrangerFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, and the
        // quoted field name goes into that error message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.ivAddFriend = Utils.findRequiredViewAsType(source, R.id.ivAddFriend, "field 'ivAddFriend'", AppCompatImageView.class);
        target.ivPhoneStranger = Utils.findRequiredViewAsType(source, R.id.ivPhoneStranger, "field 'ivPhoneStranger'", AppCompatImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.icBack = Utils.findRequiredViewAsType(source, R.id.icBackToolbar, "field 'icBack'", AppCompatImageView.class);
        target.tvTabTitle = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        TabStrangerFragment target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.ivAddFriend = null;
        target.ivPhoneStranger = null;
        target.ivMore = null;
        target.tabLayout = null;
        target.icBack = null;
        target.tvTabTitle = null;
    }
}
