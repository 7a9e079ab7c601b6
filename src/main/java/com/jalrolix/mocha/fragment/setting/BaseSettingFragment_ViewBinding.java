package com.jalrolix.mocha.fragment.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Binding of the settings screens' base fragment, which binds no view itself; the screens'
 * bindings extend it and end their unbind() with this one.
 */
public class BaseSettingFragment_ViewBinding implements Unbinder {
  private BaseSettingFragment target;

  @UiThread
  public BaseSettingFragment_ViewBinding(BaseSettingFragment target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
