/*
 * Assigns the fragment's view fields from the inflated layout and connects four clicks to its
 * handler methods, and unbind undoes all of it. The required lookups fail with the quoted field or
 * method description when an id is missing from the layout. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores repeated taps in quick succession.
 */
package com.jalrolix.mocha.module.chat.poll;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class PollDetailFragmentV3_ViewBinding implements Unbinder {
  private PollDetailFragmentV3 target;

  /**
   * These views are kept so unbind can remove their listeners.
   */
  private View voteView;
  private View addOptionView;
  private View showAddOptionView;
  private View closeInputView;

  @UiThread
  public PollDetailFragmentV3_ViewBinding(final PollDetailFragmentV3 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.rcvPoll = Utils.findRequiredViewAsType(source, R.id.rcv_poll, "field 'rcvPoll'", RecyclerView.class);
    // The vote view serves both as the tvVote field and as the onClickVote trigger.
    view = Utils.findRequiredView(source, R.id.tv_vote, "field 'tvVote' and method 'onClickVote'");
    target.tvVote = Utils.castView(view, R.id.tv_vote, "field 'tvVote'", RoundTextView.class);
    voteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVote();
      }
    });
    target.loadingViewSC = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingViewSC'", LoadingViewSC.class);
    target.layoutAddVote = Utils.findRequiredView(source, R.id.layout_input_option, "field 'layoutAddVote'");
    target.edtInputOption = Utils.findRequiredViewAsType(source, R.id.edt_input_option, "field 'edtInputOption'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_show_add_option, "field 'viewAddOption' and method 'onClickShowLayoutAdd'");
    target.viewAddOption = view;
    showAddOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShowLayoutAdd();
      }
    });
    // The add and close controls are bound only for clicks and get no field.
    view = Utils.findRequiredView(source, R.id.tv_add_option, "method 'onClickAddOption'");
    addOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_input, "method 'onClickCloseInput'");
    closeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseInput();
      }
    });
  }

  @Override
  public void unbind() {
    PollDetailFragmentV3 target = this.target;
    // target is cleared first, so a second unbind call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcvPoll = null;
    target.tvVote = null;
    target.loadingViewSC = null;
    target.layoutAddVote = null;
    target.edtInputOption = null;
    target.viewAddOption = null;

    voteView.setOnClickListener(null);
    voteView = null;
    showAddOptionView.setOnClickListener(null);
    showAddOptionView = null;
    addOptionView.setOnClickListener(null);
    addOptionView = null;
    closeInputView.setOnClickListener(null);
    closeInputView = null;
  }
}
