/*
 * Connects WinViettelIQFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id and assigns it to the fragment, and unbind reverses this.
 * The two clickable views are kept here so unbind can detach their listeners; the fragment's
 * onDestroyView triggers that call.
 */
package com.jalrolix.mocha.fragment.viettelIQ;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class WinViettelIQFragment_ViewBinding implements Unbinder {
  private WinViettelIQFragment target;

  private View viewShareFacebook;

  private View viewRule;

  @UiThread
  public WinViettelIQFragment_ViewBinding(final WinViettelIQFragment target, View source) {
    this.target = target;

    View view;
    target.tvNumberWin = Utils.findRequiredViewAsType(source, R.id.tv_number_win, "field 'tvNumberWin'", TextView.class);
    target.tvTotalPrizeValue = Utils.findRequiredViewAsType(source, R.id.tv_total_prize_value, "field 'tvTotalPrizeValue'", TextView.class);
    target.winRecyclerView = Utils.findRequiredViewAsType(source, R.id.win_recycler_view, "field 'winRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_share_facebook, "field 'tvShareFacebook' and method 'onViewClicked'");
    target.tvShareFacebook = Utils.castView(view, R.id.tv_share_facebook, "field 'tvShareFacebook'", RoundTextView.class);
    viewShareFacebook = view;
    // The debouncing listener suppresses extra clicks that arrive before the first has been
    // handled. It then forwards the clicked view to the fragment's onViewClicked, which switches
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNextTimeEvent = Utils.findRequiredViewAsType(source, R.id.tvNextTimeEvent, "field 'tvNextTimeEvent'", TextView.class);
    target.rootInfo = Utils.findRequiredViewAsType(source, R.id.root_info, "field 'rootInfo'", Space.class);
    view = Utils.findRequiredView(source, R.id.tvRule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = Utils.castView(view, R.id.tvRule, "field 'tvRule'", RoundTextView.class);
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rlAction, "field 'rlAction'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WinViettelIQFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulled fields are what the fragment's showWinners checks before touching the list.
    target.tvNumberWin = null;
    target.tvTotalPrizeValue = null;
    target.winRecyclerView = null;
    target.tvShareFacebook = null;
    target.tvNextTimeEvent = null;
    target.rootInfo = null;
    target.tvRule = null;
    target.rlAction = null;

    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
  }
}
