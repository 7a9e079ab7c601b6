/*
 * Binds TabVideoLibraryActivity's tab and pager fields to its layout and sends clicks on ivBack to
 * onViewClicked; unbind undoes this. The lookup throws if any of the three ids is missing from
 * source.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.videoLibrary;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class TabVideoLibraryActivity_ViewBinding implements Unbinder {
  private TabVideoLibraryActivity target;

  private View backButton;

  @UiThread
  public TabVideoLibraryActivity_ViewBinding(final TabVideoLibraryActivity target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TabVideoLibraryActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewPager = null;

    // Removing the listener drops the activity reference that the listener holds through the
    // captured target.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
