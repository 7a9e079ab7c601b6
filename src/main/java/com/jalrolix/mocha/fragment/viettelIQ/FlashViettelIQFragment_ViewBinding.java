/*
 * Binds the waiting fragment's three view fields and sends clicks on the rules view to
 * onViewClicked, then undoes both on unbind.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class FlashViettelIQFragment_ViewBinding implements Unbinder {
  private FlashViettelIQFragment target;

  private View tvRuleView;

  @UiThread
  public FlashViettelIQFragment_ViewBinding(final FlashViettelIQFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitleCountDown = Utils.findRequiredViewAsType(source, R.id.tv_title_count_down, "field 'tvTitleCountDown'", TextView.class);
    target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
    // findRequiredView checks that the id exists, and castView then checks the type; each error
    // names the field and the click method.
    view = Utils.findRequiredView(source, R.id.tvRule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = Utils.castView(view, R.id.tvRule, "field 'tvRule'", RoundTextView.class);
    // The view is kept in its own field so unbind can still detach the listener after the
    // fragment's field has been cleared.
    tvRuleView = view;
    // DebouncingOnClickListener drops repeated clicks posted before the first one has been
    // handled, so a quick double tap opens the rules only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FlashViettelIQFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleCountDown = null;
    target.tvTimeCountDown = null;
    target.tvRule = null;

    // Detaching the listener drops the view's reference to the fragment, which the anonymous class
    // holds.
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
  }
}
