/*
 * Binds SocialFriendFragment's views and routes clicks on ivBack and ivSearch to onViewClicked
 * through DebouncingOnClickListener, which drops rapid repeated clicks. The clicked views are kept
 * in their own fields so that unbind can remove their listeners as well as null the bound fields.
 * unbind may run only once.
 */
package com.jalrolix.mocha.fragment.contact;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class SocialFriendFragment_ViewBinding implements Unbinder {
    private SocialFriendFragment target;

    private View viewIvBack;
    private View viewIvSearch;

    @UiThread
    public SocialFriendFragment_ViewBinding(final SocialFriendFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the typed field and the click listener; the message names the
        // field and the method for the missing-view error.
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'"), R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivSearch = Utils.castView(view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'"), R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SocialFriendFragment target = this.target;
        // A second unbind throws, since the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivSearch = null;
        target.tabLayout = null;
        target.viewPager = null;

        // The listeners are removed so the views no longer hold the fragment through the listener
        // objects.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
    }
}
