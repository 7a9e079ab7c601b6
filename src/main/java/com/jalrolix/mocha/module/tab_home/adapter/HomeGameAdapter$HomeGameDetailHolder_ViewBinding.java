/*
 * Connects a game holder to its root, cover and title views and releases them again. layout_root
 * is looked up as a required view, so binding throws when the layout lacks it. iv_cover and
 * tv_title are optional and stay null when they are missing. unbind clears all three fields.
 */
package com.jalrolix.mocha.module.tab_home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class HomeGameAdapter$HomeGameDetailHolder_ViewBinding implements Unbinder {
  private HomeGameAdapter.HomeGameDetailHolder target;

  @UiThread
  public HomeGameAdapter$HomeGameDetailHolder_ViewBinding(HomeGameAdapter.HomeGameDetailHolder target,
      View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
    target.ivCover = Utils.findOptionalViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGameAdapter.HomeGameDetailHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.ivCover = null;
    target.tvTitle = null;
  }
}
