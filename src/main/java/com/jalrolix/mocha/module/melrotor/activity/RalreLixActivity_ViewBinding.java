/*
 * ButterKnife binder for RalreLixActivity. The constructor looks up ten views in the given root
 * and writes them into the activity's package-private fields, and unbind sets those same fields
 * back to null. Each lookup is a required one, so the layout must contain every id listed here or
 * binding fails with a message that names the field. unbind clears the target reference, so a
 * second call throws IllegalStateException.
 */
package com.jalrolix.mocha.module.melrotor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;

public class RalreLixActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until the first unbind, and null after that.
   */
  private RalreLixActivity target;

  @UiThread
  public RalreLixActivity_ViewBinding(RalreLixActivity target, View view) {
    this.target = target;
    // The AsType variant also casts the found view to the given class, so the field gets the
    // declared widget type.
    target.appBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(view, R.id.tv_commission, "field 'tvCommission'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // btnHelp and btnBack are declared as plain View, so these lookups need no cast.
    target.btnHelp = Utils.findRequiredView(view, R.id.button_help, "field 'btnHelp'");
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnBack = Utils.findRequiredView(view, R.id.button_back, "field 'btnBack'");
  }

  @Override
  public void unbind() {
    RalreLixActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails the check above.
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvCommission = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnHelp = null;
    target.tvTitle = null;
    target.btnBack = null;
  }
}
