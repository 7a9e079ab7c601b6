/*
 * Connects DateOfBirthFragment to its layout. The constructor looks up each view by id in source,
 * stores it in the matching fragment field and routes clicks on five views to onViewClicked. The
 * clickable views are also kept in this object's own fields, so unbind() can still detach their
 * listeners after it has cleared the fragment's fields. Construction is marked for the UI thread,
 * and unbind() may run only once.
 */
package com.jalrolix.mocha.v5.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public class DateOfBirthFragment_ViewBinding implements Unbinder {
  private DateOfBirthFragment target;

  private View viewContinue;
  private View viewDob;
  private View viewBack;
  private View viewGenderMale;
  private View viewGenderFemale;

  @UiThread
  public DateOfBirthFragment_ViewBinding(final DateOfBirthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description when the id is missing from
    // source, so every id used here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", RoundTextView.class);
    viewContinue = view;
    // Each click is passed through a DebouncingOnClickListener, which collapses rapid repeated
    // clicks before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tilDOB, "field 'tilDOB' and method 'onViewClicked'");
    target.tilDOB = Utils.castView(view, R.id.tilDOB, "field 'tilDOB'", TextInputLayout.class);
    viewDob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGenderTitle = Utils.findRequiredViewAsType(source, R.id.tvGenderTitle, "field 'tvGenderTitle'", TextView.class);
    target.ivBgMale = Utils.findRequiredViewAsType(source, R.id.ivBgMale, "field 'ivBgMale'", CircleImageView.class);
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.ivMale, "field 'ivMale'", ImageView.class);
    target.tvGenderMale = Utils.findRequiredViewAsType(source, R.id.tvGenderMale, "field 'tvGenderMale'", AppCompatTextView.class);
    target.ivBgFemale = Utils.findRequiredViewAsType(source, R.id.ivBgFemale, "field 'ivBgFemale'", CircleImageView.class);
    target.ivFemale = Utils.findRequiredViewAsType(source, R.id.ivFemale, "field 'ivFemale'", ImageView.class);
    target.tvGenderFemale = Utils.findRequiredViewAsType(source, R.id.tvGenderFemale, "field 'tvGenderFemale'", AppCompatTextView.class);
    // ivBack, llGenderMale and llGenderFemale fill no fragment field; they only get click
    // listeners.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGenderMale, "method 'onViewClicked'");
    viewGenderMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGenderFemale, "method 'onViewClicked'");
    viewGenderFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DateOfBirthFragment target = this.target;
    // A second call throws, because target is cleared on the first call, so the cleanup never runs
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the fragment drop its views once its view is
    // destroyed.
    target.btnContinue = null;
    target.tilDOB = null;
    target.tvGenderTitle = null;
    target.ivBgMale = null;
    target.ivMale = null;
    target.tvGenderMale = null;
    target.ivBgFemale = null;
    target.ivFemale = null;
    target.tvGenderFemale = null;

    // Listeners are removed from the saved views so the detached views no longer call back into
    // the fragment.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewDob.setOnClickListener(null);
    viewDob = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGenderMale.setOnClickListener(null);
    viewGenderMale = null;
    viewGenderFemale.setOnClickListener(null);
    viewGenderFemale = null;
  }
}
