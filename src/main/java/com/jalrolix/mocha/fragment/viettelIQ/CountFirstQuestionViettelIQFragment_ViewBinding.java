/*
 * Binds the count-down fragment's two view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class CountFirstQuestionViettelIQFragment_ViewBinding implements Unbinder {
  private CountFirstQuestionViettelIQFragment target;

  @UiThread
  public CountFirstQuestionViettelIQFragment_ViewBinding(
      CountFirstQuestionViettelIQFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view has another type.
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.rootCountDown = Utils.findRequiredViewAsType(source, R.id.root_count_down, "field 'rootCountDown'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CountFirstQuestionViettelIQFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountDown = null;
    target.rootCountDown = null;
  }
}
