/*
 * Binds FirewallSettingFragment's views: tv_description becomes tvDesc, and button_setting becomes
 * btnSetting. The same button is also routed to onSettingClick through a debouncing listener that
 * drops rapid repeated taps. unbind nulls both fields and removes the listener; calling it twice
 * throws.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class FirewallSettingFragment_ViewBinding implements Unbinder {
  private FirewallSettingFragment target;

  private View settingButtonView;

  @UiThread
  public FirewallSettingFragment_ViewBinding(final FirewallSettingFragment target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDesc'", TextView.class);
    // A single lookup serves both the field and the click method. castView then checks that the
    // view is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.button_setting, "field 'btnSetting' and method 'onSettingClick'");
    target.btnSetting = Utils.castView(view, R.id.button_setting, "field 'btnSetting'", TextView.class);
    settingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
  }

  @Override
  public void unbind() {
    FirewallSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.btnSetting = null;

    // Removing the listener stops a tap from reaching the fragment after unbind.
    settingButtonView.setOnClickListener(null);
    settingButtonView = null;
  }
}
