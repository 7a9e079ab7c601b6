/*
 * Connects the dialog's annotated view fields to the views found by id in source. Clicks on the
 * close icon and both buttons go to onViewClicked, and those three views are kept so unbind can
 * detach their listeners. A required view that is missing or of the wrong type fails in the
 * constructor, not at first use. unbind clears the fields and the listeners and may run only once.
 */
package com.jalrolix.mocha.ui.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.halotel.superapp.R;
import com.rd.PageIndicatorView;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class PopupIntro_ViewBinding implements Unbinder {
  private PopupIntro target;

  /**
   * Kept apart from the target's fields so unbind can still reach the views after those fields are
   * set to null.
   */
  private View closeView;
  private View deeplinkView;
  private View deeplinkNextView;

  @UiThread
  public PopupIntro_ViewBinding(PopupIntro target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view;
    // The debouncing listener drops a click that follows another before it has been handled, so a
    // fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views take no clicks, so they are only found and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", LoopingViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PageIndicatorView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RoundRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDeeplink, "field 'btnDeeplink' and method 'onViewClicked'");
    target.btnDeeplink = Utils.castView(view, R.id.btnDeeplink, "field 'btnDeeplink'", RoundTextView.class);
    deeplinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeeplinkNext, "field 'btnDeeplinkNext' and method 'onViewClicked'");
    target.btnDeeplinkNext = Utils.castView(view, R.id.btnDeeplinkNext, "field 'btnDeeplinkNext'", RoundTextView.class);
    deeplinkNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PopupIntro target = this.target;
    // A second unbind call fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later call sees the bindings as already gone.
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.vpContent = null;
    target.indicator = null;
    target.rlContent = null;
    target.btnDeeplink = null;
    target.btnDeeplinkNext = null;

    // Each listener holds the dialog, so removing it stops the views from keeping the dialog
    // reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    deeplinkView.setOnClickListener(null);
    deeplinkView = null;
    deeplinkNextView.setOnClickListener(null);
    deeplinkNextView = null;
  }
}
