/*
 * Links IntroChangeNumberFragment's single label to its view in the inflated layout, failing if
 * the id is missing or not a TextView. unbind nulls the label and throws if it is called twice.
 */
package com.jalrolix.mocha.fragment.changenumber;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class IntroChangeNumberFragment_ViewBinding implements Unbinder {
  private IntroChangeNumberFragment target;

  @UiThread
  public IntroChangeNumberFragment_ViewBinding(IntroChangeNumberFragment target, View source) {
    this.target = target;

    target.tvBackUpChangeNumber = Utils.findRequiredViewAsType(source, R.id.tvBackUpChangeNumber, "field 'tvBackUpChangeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroChangeNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBackUpChangeNumber = null;
  }
}
