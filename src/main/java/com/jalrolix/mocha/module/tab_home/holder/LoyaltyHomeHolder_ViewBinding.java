/*
 * Binding for LoyaltyHomeHolder: the constructor looks up the required viewPager id as a classic
 * ViewPager into a local, so ButterKnife throws if absent or mistyped, and unbind always throws
 * IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class LoyaltyHomeHolder_ViewBinding implements Unbinder {

    @UiThread
    public LoyaltyHomeHolder_ViewBinding(LoyaltyHomeHolder target, View source) {
        ViewPager pager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
