/*
 * Binding for HomeSlideBannerHolder: the constructor looks up the required viewPager as a
 * ViewPager2 into a local, so ButterKnife throws if it is absent or mistyped, and unbind always
 * throws IllegalStateException.
 */
package com.jalrolix.mocha.module.tab_home.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HomeSlideBannerHolder_ViewBinding implements Unbinder {

    @UiThread
    public HomeSlideBannerHolder_ViewBinding(HomeSlideBannerHolder target, View source) {
        ViewPager2 viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
