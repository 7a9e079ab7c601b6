/*
 * Binds AboutTabFragment's WebView when built over its root view and drops it on unbind, which may
 * run only once.
 */
package com.jalrolix.mocha.module.loyalty.ui.about;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class AboutTabFragment_ViewBinding implements Unbinder {
  private AboutTabFragment target;

  @UiThread
  public AboutTabFragment_ViewBinding(AboutTabFragment target, View source) {
    this.target = target;

    // Throws if wv_about is absent from the layout or is not a WebView.
    target.wvAbout = Utils.findRequiredViewAsType(source, R.id.wv_about, "field 'wvAbout'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field makes a repeat unbind fail fast instead of touching
    // a released fragment.
    this.target = null;

    target.wvAbout = null;
  }
}
