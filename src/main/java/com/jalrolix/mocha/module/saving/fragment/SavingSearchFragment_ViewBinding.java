/*
 * Connects the search fragment's two date fields and five buttons to its click handlers and
 * assigns the two EditText fields, using ButterKnife's debouncing listener so that repeated taps
 * in quick succession call the handler once. The constructor finds each view by id as a required
 * view, so a layout missing any of these ids fails at bind time. The view references are held here
 * so that unbind can remove every listener and clear the fragment's fields.
 */
package com.jalrolix.mocha.module.saving.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SavingSearchFragment_ViewBinding implements Unbinder {
  private SavingSearchFragment target;

  /**
   * References are kept only so that unbind can detach the click listeners it set.
   */
  private View startDateView;
  private View endDateView;
  private View days7Button;
  private View days30Button;
  private View thisWeekButton;
  private View thisMonthButton;
  private View submitButton;

  @UiThread
  public SavingSearchFragment_ViewBinding(SavingSearchFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the EditText field and its click handler; castView fails if the view
    // is not an EditText.
    view = Utils.findRequiredView(source, R.id.edit_start_date, "field 'editStartDate' and method 'onStartDateClick'");
    target.editStartDate = Utils.castView(view, R.id.edit_start_date, "field 'editStartDate'", EditText.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartDateClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.edit_end_date, "field 'editEndDate' and method 'onEndDateClick'");
    target.editEndDate = Utils.castView(view, R.id.edit_end_date, "field 'editEndDate'", EditText.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndDateClick();
      }
    });

    // The shortcut buttons are bound only for clicks; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.button_7_days, "method 'on7DaysClick'");
    days7Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on7DaysClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_30_days, "method 'on30DaysClick'");
    days30Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.on30DaysClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_this_week, "method 'onThisWeekClick'");
    thisWeekButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThisWeekClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_this_month, "method 'onThisMonthClick'");
    thisMonthButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThisMonthClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onSubmitClick'");
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    SavingSearchFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.editStartDate = null;
    target.editEndDate = null;
    // Each listener is removed before its reference is dropped, so later taps no longer reach a
    // fragment whose view has been destroyed.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    days7Button.setOnClickListener(null);
    days7Button = null;
    days30Button.setOnClickListener(null);
    days30Button = null;
    thisWeekButton.setOnClickListener(null);
    thisWeekButton = null;
    thisMonthButton.setOnClickListener(null);
    thisMonthButton = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}
