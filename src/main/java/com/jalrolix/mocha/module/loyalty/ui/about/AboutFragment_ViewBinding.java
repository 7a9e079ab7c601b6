/*
 * Fills AboutFragment's tab strip, pager and back image from the inflated view when constructed.
 * unbind nulls those fields so the fragment holds no view references, and it throws if it is
 * called a second time.
 */
package com.jalrolix.mocha.module.loyalty.ui.about;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Throws at once if the id is missing or the view has another type, naming the quoted field in
    // the error.
    target.tabAbout = Utils.findRequiredViewAsType(source, R.id.tab_about, "field 'tabAbout'", TabLayout.class);
    target.vpAbout = Utils.findRequiredViewAsType(source, R.id.vp_about, "field 'vpAbout'", ViewPager.class);
    target.imgBackHome = Utils.findRequiredViewAsType(source, R.id.img_back_home, "field 'imgBackHome'", ImageView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tabAbout = null;
    target.vpAbout = null;
    target.imgBackHome = null;
  }
}
