/*
 * Binds the single WebView of WebviewSettingFragment's layout into its webView field after the
 * base binding. unbind clears that field before the base class does its part, and a second unbind
 * throws.
 */
package com.jalrolix.mocha.fragment.setting;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class WebviewSettingFragment_ViewBinding extends BaseSettingFragment_ViewBinding {
  private WebviewSettingFragment c;

  @UiThread
  public WebviewSettingFragment_ViewBinding(WebviewSettingFragment c, View view) {
    super(c, view);
    this.c = c;

    // Fails at bind time, naming the field, if the layout has no WebView with this id.
    c.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebviewSettingFragment c = this.c;
    if (c == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.c = null;

    c.webView = null;

    super.unbind();
  }
}
