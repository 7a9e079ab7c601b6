/*
 * Connects an SCServiceFragment to the views of its inflated layout. The constructor finds five
 * views by id in the source view and stores them in the fragment's fields, and unbind clears those
 * fields again, which may happen only once per binding.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class SCServiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SCServiceFragment target;

  @UiThread
  public SCServiceFragment_ViewBinding(SCServiceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // field name goes into that error message.
    target.btnBack =
        Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'",
            AppCompatImageView.class);
    target.tvTitle =
        Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'",
            AppCompatTextView.class);
    target.layoutBack =
        Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'",
            RelativeLayout.class);
    target.tabLayout =
        Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager =
        Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SCServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
