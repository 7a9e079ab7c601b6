/*
 * Binds ConfigTabHomeFragment's rvTabHome to R.id.recyclerViewConfig, and routes clicks on
 * R.id.icOption to onViewClicked through a DebouncingOnClickListener, which drops rapid repeat
 * clicks. Construction throws if either view is missing. unbind detaches the click listener, sets
 * both view references to null, and throws IllegalStateException on a second call; the superclass
 * binding handles the base fragment's views.
 */
package com.jalrolix.mocha.fragment.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class ConfigTabHomeFragment_ViewBinding extends BaseSettingFragment_ViewBinding {
  private ConfigTabHomeFragment target;

  private View viewIcOption;

  @UiThread
  public ConfigTabHomeFragment_ViewBinding(final ConfigTabHomeFragment target, View source) {
    super(target, source);
    this.target = target;

    target.rvTabHome = Utils.findRequiredViewAsType(source, R.id.recyclerViewConfig, "field 'rvTabHome'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.icOption, "method 'onViewClicked'");
    viewIcOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigTabHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTabHome = null;

    viewIcOption.setOnClickListener(null);
    viewIcOption = null;

    super.unbind();
  }
}
